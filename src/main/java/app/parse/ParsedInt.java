package app.parse;

public class ParsedInt {

   public long value;
   public int stopPos;

   public ParsedInt(long value, int endPos) {
      this.value = value;
      stopPos = endPos;
   }

   // Parses a base-10 integer in the 32-bit signed range, starting at pos and stopping before end.
   //  - Returns null instead of throwing NumberFormatException
   //  - Returns null when there are no digits
   //  - Overflow results in a null return value
   public static ParsedInt parseInt(String input, int pos, int end, boolean allowSign) {
      // An empty range returns null before charAt is reached, so pos == end is safe even at the
      // end of the string.
      if (pos >= end) return null;

      long num = 0;
      int sign = 0;
      int digitCount = 0;

      char c;
      if (allowSign) {
         c = input.charAt(pos);
         switch (c) {
            case '+':
               ++pos;
               break;
            case '-':
               sign = -1;
               ++pos;
               break;
         }
      }

      for (int i=pos; i < end; i++) {
         c = input.charAt(i);
         if (c < '0' || c > '9')
            break;
         if (sign != 0) {
            // A negative number is built with negative digits, so -2147483648 is reachable even
            // though its magnitude is above Integer.MAX_VALUE.
            num = num * 10L + (c - '0') * sign;
            if (num < Integer.MIN_VALUE)
               return null;
         } else {
            num = num * 10L + (c - '0');
            if (num > Integer.MAX_VALUE)
               return null;
         }
         ++digitCount;
      }

      if (digitCount == 0)
         return null;
      // pos was already moved past any sign, so this is the index just after the last digit.
      return new ParsedInt(num, pos+digitCount);
   }

}
