/*
 * Holds byte and hex helpers plus symmetric and RSA key handling for the push core. A 128-bit key
 * made by generateAndStoreKey goes into PushConfig.cipherKey and, passed through
 * CryptoHelper.encryptDefault and hex-encoded, into SharedPrefs. getStoredKey rebuilds
 * PushConfig.cipherKey from such a preference on first use with Rc4 and PushConfig.storageKey,
 * then returns the cached array. bytesToHex and hexToBytes convert between raw bytes and the text
 * form kept in preferences.
 */
package com.igexin.push.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.crypto.Rc4;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CipherUtil {

    public static final String DEFAULT_VALUE = "";
    private static final String PLACEHOLDER = "";

    /**
     * Returns the character's position in a decoded lookup string; a character not found gives -1,
     * cast to byte.
     */
    private static byte hexCharToByte(char c) {
        return (byte) StringDecoder._se_v1("").intern().indexOf(c);
    }

    /**
     * A 128-bit key is 16 bytes, so the result is 32 hex characters.
     */
    private static String generateKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        return bytesToHex(secretKey.getEncoded());
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase digits, so 0x0A gives "0a" and -1
     * gives "ff"; null or empty input returns null, not "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder("");
        if ((bytes == null) || (bytes.length <= 0)) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            String digit = Integer.toHexString(bytes[i] & 0xFF);
            if (digit.length() < 2) {
                hex.append(0);
            }
            hex.append(digit);
        }
        return hex.toString();
    }

    // Cuts the file down to a multiple of 16 bytes
    private static void trimToBlockSize(RandomAccessFile file) throws IOException {
        // For a length of 37 the excess is 5, so the file is cut to 32; a length already divisible
        // by 16 is left alone.
        long excess = (int) (file.length() % 16L);
        if ((excess < 16L) && (excess > 0L)) {
            file.setLength(file.length() - excess);
        }
    }

    /**
     * Parses an X.509 public key from a decoded Base64 string and encrypts the text's bytes in one
     * doFinal call; the raw ciphertext is returned, not hex.
     */
    private static byte[] rsaEncrypt(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(StringDecoder._se_v1("").intern(), 0);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(text.getBytes(StringDecoder._se_v1("").intern()));
        bytesToHex(encrypted);
        return encrypted;
    }

    private static RSAPublicKey loadRsaPublicKey(String encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Flag 0 is Base64.DEFAULT; malformed key bytes surface as InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(encodedKey, 0);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        // The raw key is published to PushConfig before the encrypted copy is stored, so
        // in-process callers see it even if the preference write fails.
        PushConfig.cipherKey = secretKey.getEncoded();
        Context context = PushConfig.appContext;
        String encryptedKeyHex = bytesToHex(CryptoHelper.encryptDefault(PushConfig.cipherKey));
        String prefKey = StringDecoder._se_v1("").intern();
        SharedPrefs.put(context, prefKey, encryptedKeyHex);
        SharedPrefs.get(PushConfig.appContext, prefKey, "");
    }

    // Loads the stored key once and decrypts it
    private static byte[] getStoredKey() {
        if (PushConfig.cipherKey == null) {
            String storedHex = (String) SharedPrefs.get(PushConfig.appContext, StringDecoder._se_v1("").intern(), "");
            if (!TextUtils.isEmpty(storedHex)) {
                // Odd-length hex loses its last character in hexToBytes.
                byte[] encryptedKey = hexToBytes(storedHex);
                PushConfig.cipherKey = Rc4.applyRc4(encryptedKey, PushConfig.storageKey);
                return PushConfig.cipherKey;
            }
            return null;
        }
        return PushConfig.cipherKey;
    }

    /**
     * Every two characters become one byte: the first character's position in the lookup string
     * gives the high four bits, the second's the low bits. Input is uppercased first, and a
     * trailing odd character is ignored; null or "" returns null.
     */
    private static byte[] hexToBytes(String hex) {
        if ((hex == null) || (hex.equals(""))) {
            return null;
        }
        String upperHex = hex.toUpperCase();
        int length = upperHex.length() / 2;
        char[] chars = upperHex.toCharArray();
        byte[] bytes = new byte[length];
        for (int j = 0; j < length; j++) {
            int k = j * 2;
            String digits = StringDecoder._se_v1("").intern();
            int high = (byte) digits.indexOf(chars[k]) << 4;
            bytes[j] = (byte) ((byte) digits.indexOf(chars[k + 1]) | high);
        }
        return bytes;
    }
}
