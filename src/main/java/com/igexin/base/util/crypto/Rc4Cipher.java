/*
 * Implements RC4. The key schedule permutes a 256-entry state from the key, and each output byte
 * is the input XORed with a keystream byte, so the same call both encrypts and decrypts.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
  private static void swap(int[] s, int x, int y) {
    int a = s[x];
    s[x] = s[y];
    s[y] = a;
  }

  /**
   * Accepts keys of 1 to 256 bytes that contain the byte value 14 at most three times; a fourth
   * such byte rejects the key.
   */
  public static boolean isValidKey(byte[] key) {
    int len = key.length;
    if (len <= 0 || len > 256) {
      return false;
    }
    int count = 0;
    for (byte keyByte : key) {
      if ((keyByte & 0xFF) == 14) {
        count++;
        if (count > 3) {
          return false;
        }
      }
    }
    return true;
  }

  public static byte[] rc4Crypt(byte[] data, byte[] key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }
    if (data.length <= 0) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }
    int[] s = new int[256];
    for (int i = 0; i < 256; i++) {
      s[i] = i;
    }
    int i = 0;
    for (int j = 0; j < 256; j++) {
      // Key bytes are masked to 0..255 and reused cyclically, so a 5-byte key supplies key[0]
      // again at j=5.
      i = (i + s[j] + (key[j % key.length] & 0xFF)) % 256;
      swap(s, j, i);
    }
    int x = 0;
    int y = 0;
    byte[] decrypted = new byte[data.length];
    for (int m = 0; m < decrypted.length; m++) {
      x = (x + 1) % 256;
      y = (y + s[x]) % 256;
      // x 与 y 交换
      swap(s, x, y);
      decrypted[m] = (byte) (data[m] ^ s[(s[x] + s[y]) % 256]);
    }
    return decrypted;
  }
}
