/*
 * Splits the first 16 bytes off as the CBC IV, decrypts the remaining bytes with the given AES key
 * and strips the PKCS5 padding before returning the plain bytes.
 */
package com.getui.gtc.util.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of cached values; the cipher text starts with its 16-byte IV.
 */
public final class CipherUtil {
    private static final int IV_LENGTH = 16;

    private CipherUtil() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // Sixteen bytes hold an IV and no cipher block, so data of that length is rejected along
        // with null and shorter data.
        if (data == null || data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
