/*
 * Holds a grid of bytes stored by row, addressed by x column and y row, with setters that narrow
 * ints or booleans to bytes. It renders as text where cells 0 and 1 print as digits and other
 * values print blank.
 */
package bytes;

public final class ByteMatrix 
{
    public final byte[][] bytes;
    public final int height;
    public final int width;
  
    public ByteMatrix(int width, int height) 
    {
        // Rows come first, so a 3-wide, 2-tall matrix allocates bytes[2][3] and cell (x, y) lives
        // at bytes[y][x].
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }
  
    public byte getValue(int x, int y)
    {
        return this.bytes[y][x];
    }
  
    public void setValue(int x, int y, int value)
    {
        // Only the low 8 bits are kept, so 257 is stored as 1.
        this.bytes[y][x] = ((byte)value);
    }
  
    public void setFlag(int x, int y, boolean flag)
    {
        this.bytes[y][x] = ((byte)(flag ? 1 : 0));
    }
  
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(2 + 2 * this.width * this.height);
        // The loop exits only by returning once every row has been appended, each row ending in a
        // newline.
        for (int i = 0; ; i++)
        {
            if (i >= this.height) {
                return builder.toString();
            }
            for (int j = 0; j < this.width; j++) 
            {
                switch (this.bytes[i][j])
                {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    default:
                        builder.append("  ");
                        break;
                }
            }
            builder.append('\n');
        }
    }
}
