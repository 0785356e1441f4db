/*
 * Reads and writes text files encoded with a position-keyed XOR scheme plus a two-byte checksum
 * trailer, and can gzip an existing file into a new path. writeEncryptedText encodes a string's
 * bytes with xorEncode and replaces the file. readEncryptedText reads the whole file, checks and
 * decodes it with xorDecode, then drops one trailing newline. Both use the same key array, so a
 * file written by one can be read by the other. Most failures are logged and reported as null,
 * false or the unchanged path.
 */
package com.uc.crashsdk.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class EncryptedFileUtil {
  // placeholder values; each key must hold 8 entries
  private static final int[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
  private static final int[] checkKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
  private static final int[] legacyKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

  /**
   * 读取数据
   *
   * @param path 文件路径
   * @return 数据
   */

  public static String readEncryptedText(final String path) {
    final File file = new File(path);
    if (!file.exists()) {
      return null;
    }

    byte[] buffer = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // The buffer is sized to the whole file, so the file length must fit in an int.
      buffer = new byte[(int)file.length()];
      fis.read(buffer);
      // Closing and nulling the stream here releases the file before decoding; the finally block
      // still closes it if reading threw.
      IoUtils.closeQuietly(fis);
      fis = null;

      // Null here means the file was shorter than two bytes or a checksum trailer byte did not
      // match.
      final byte[] decodeData = xorDecode(buffer, key);
      if (decodeData != null && decodeData.length > 0) {
        String text;
        final int len = decodeData.length;
        // Byte 10 is a newline, and only one is removed, so encoded "ab\n\n" reads back as "ab\n".
        if (decodeData[len - 1] == 10) {
          // 末尾是换行，将其去除
          text = new String(decodeData, 0, len - 1);
        } else {
          // Both branches decode with the platform default charset, matching text.getBytes() in
          // writeEncryptedText.
          text = new String(decodeData);
        }
        return text;
      }
      return null;
    } catch (Exception e) {
      IoUtils.logException(e);
      return null;
    } finally {
      IoUtils.closeQuietly(fis);
    }
  }

  /**
   * 压缩文件
   *
   * @param path     文件路径
   * @param text     追加到文件路径后的后缀
   * @param compress 是否压缩
   * @return 成功时返回压缩后的文件路径，否则返回原路径
   */
  public static String compressFile(String path, final String text, final boolean compress) {
    // With compress false, every later step is skipped and the input path is returned unchanged.
    if (!compress) {
      return path;
    }
    if (IoUtils.isEmpty(path)) {
      return path;
    }
    final File file = new File(path);
    if (!file.exists()) {
      return path;
    }

    final long length = file.length();
    // The limit is 3 * 1024 * 1024 = 3145728 bytes; larger files are returned uncompressed.
    if (length > 3 * 1024 * 1024) {
      // 超过3M
      return path;
    }

    final byte[] data = IoUtils.readBytes(file);
    if (data == null || data.length <= 0) {
      return path;
    }

    byte[] ctt = data;
    boolean flag = true;

    String tofile = path;
    if (compress) {
      ByteArrayOutputStream bos = null;
      GZIPOutputStream gzip = null;
      try {
        bos = new ByteArrayOutputStream();
        gzip = new GZIPOutputStream(bos);
        gzip.write(ctt);
        bos.flush();
      } catch (Throwable e) {
        IoUtils.logException(e);
      } finally {
        IoUtils.closeQuietly(bos);
        IoUtils.closeQuietly(gzip);
      }
      try {
        ctt = bos.toByteArray();
      } catch (Throwable e) {
        IoUtils.logException(e);
        flag = false;
      }
      // A failed toByteArray or an empty gzip result abandons compression and returns the original
      // path.
      if (!flag || ctt == null || ctt.length <= 0) {
        return path;
      }
      tofile = androidx.appcompat.view.a_2.a(path, text);
    }
    if (flag) {
      boolean rename = false;
      String dstPath = tofile;
      // When the target equals the source file's name, the bytes are written to a path built from
      // tofile and ".tmp". The source is then deleted and the temporary file renamed onto it.
      if (tofile.equals(file.getName())) {
        rename = true;
        dstPath = androidx.appcompat.view.a_2.a(tofile, ".tmp");
      }
      final File dst = new File(dstPath);
      final boolean ret = IoUtils.writeBytes(dst, ctt);
      if (!ret) {
        flag = false;
      } else if (rename) {
        file.delete();
        dst.renameTo(file);
      }
    }
    // The new path is returned only when the write succeeded; otherwise the caller gets the
    // original path back.
    if (flag) {
      path = tofile;
    }
    return path;
  }

  /**
   * xorEncode
   * 每个字节xor key，所有字节的xor值再分别与key[0]、key[1] xor后追加到末尾。
   *
   * @param src 原来字符
   * @param key 密码，必须是8个字符
   * @return 加密结果，长度为(src.length + 2)，失败时返回null
   */
  private static byte[] xorEncode(byte[] src, int[] key) {
    // Exactly 8 key entries are required because byte i is XORed with key[i % 8], so byte 9 uses
    // key[1].
    if (src == null || key == null || key.length != 8) {
      return null;
    }

    byte[] output = null;
    final int countBytes = src.length;
    try {
      output = new byte[countBytes + 2];
    } catch (Exception e) {
      IoUtils.logException(e);
      output = null;
    }
    if (output == null) {
      return null;
    }

    // sum is the XOR of all plain bytes. For 0x01, 0x02, 0x04 it is 0x07, the trailer bytes become
    // key[0] ^ 0x07 and key[1] ^ 0x07, and the output is 5 bytes long.
    int sum = 0;
    for (int i = 0; i < countBytes; ++i) {
      final byte x = src[i];
      sum ^= x;
      output[i] = (byte)(x ^ key[i % 8]);
    }
    output[countBytes] = (byte)((byte)key[0] ^ (byte)sum);
    output[countBytes + 1] = (byte)((byte)key[1] ^ (byte)sum);
    return output;
  }

  /**
   * xorDecode
   *
   * @param src 加密的字符
   * @param key 密码，必须是8个字符
   * @return 解密结果，长度为(src.length - 2)，解密或校验失败时返回null
   */
  private static byte[] xorDecode(byte[] src, int[] key) {
    final int srcOffset = 0;
    final int srcCount = src.length;
    // The two trailer bytes must be present; a 2-byte input decodes to an empty array if its
    // trailer matches.
    if (srcCount - srcOffset < 2 || key == null || key.length != 8) {
      return null;
    }

    byte[] output = null;
    final int countBytes = srcCount - 2 - srcOffset;
    try {
      output = new byte[countBytes];
    } catch (Exception e) {
      IoUtils.logException(e);
      output = null;
    }
    if (output == null) {
      return null;
    }

    // The checksum is rebuilt from the decoded bytes, so changing one body byte under the same key
    // changes sum and fails both trailer checks.
    int sum = 0;
    for (int i = 0; i < countBytes; ++i) {
      final byte y = (byte)(src[i + srcOffset] ^ key[i % 8]);
      output[i] = y;
      sum ^= y;
    }
    byte b = (byte)((byte)key[0] ^ (byte)sum);
    if (src[countBytes + srcOffset] != b) {
      return null;
    }
    b = (byte)((byte)key[1] ^ (byte)sum);
    if (src[countBytes + 1 + srcOffset] != b) {
      return null;
    }
    return output;
  }

  /**
   * 写入数据
   *
   * @param path 文件路径
   * @param text 需要写入的文件
   * @return true表示成功，否则失败
   */
  public static boolean writeEncryptedText(final String path, final String text) {

    FileOutputStream fout = null;
    try {
      final File file = new File(path);
      // 如果文件存在则删除
      if (file.exists()) {
        file.delete();
      }
      fout = new FileOutputStream(file);
    } catch (Throwable e) {
      IoUtils.logException(e);
      fout = null;
    }
    if (fout == null) {
      return false;
    }

    // Uses the platform default charset, which readEncryptedText also uses to rebuild the string.
    final byte[] src = text.getBytes();
    final byte[] dst = xorEncode(src, key);
    // The stream is closed before returning false; by then the file has already been recreated
    // empty by the open.
    if (dst == null) {
      IoUtils.closeQuietly(fout);
      return false;
    }

    boolean ret = false;
    try {
      fout.write(dst);
      ret = true;
    } catch (Throwable e) {
      IoUtils.logException(e);
      ret = false;
    } finally {
      IoUtils.closeQuietly(fout);
    }
    return ret;
  }
}
