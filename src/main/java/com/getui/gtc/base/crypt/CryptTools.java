/*
 * Static wrappers over the JCA. Each call looks up a fresh MessageDigest, KeyGenerator, KeyFactory
 * or Cipher by name, so no engine object is shared between calls or threads. All encrypt and
 * decrypt overloads end in doFinal, which initialises the cipher with or without parameters and
 * processes the whole input in one shot. Unknown names or bad keys surface to the caller as
 * NoSuchAlgorithmException or GeneralSecurityException.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Thin helpers over the JCA: digests, keys and one-shot encryption/decryption.
 */
public final class CryptTools {

    private CryptTools() {
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    /** Digest of the data as lower-case hex. */
    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        byte[] d = digest(algorithm, data);
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) {
            // The masks undo Java's signed bytes. For byte 0xAB (-85), -85 >> 4 is -6, and & 0xf
            // gives 10, written as 'a'; -85 & 0xf gives 11, written as 'b'. The string is always
            // twice the digest length.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static SecretKey generateKey(String algorithm, int keySize) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // keySize is in bits, for example 128 for AES. The generator draws on its own default
        // source of randomness.
        generator.init(keySize);
        return generator.generateKey();
    }

    /** Wraps raw key bytes as a secret key of the given algorithm. */
    public static SecretKey wrapperKey(String algorithm, byte[] keyBytes) {
        // Neither the length nor the algorithm is checked here; a mismatch only shows when a
        // cipher is initialised with the key.
        return new SecretKeySpec(keyBytes, algorithm);
    }

    /** Parses a Base64 X.509 encoded public key. */
    public static PublicKey parsePublicKey(String algorithm, String base64Key) throws GeneralSecurityException {
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure for KeyFactory to
        // accept them.
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(String transformation, Key key, byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, transformation, key, null, data);
    }

    public static byte[] encrypt(String transformation, Key key, AlgorithmParameterSpec params, byte[] data)
            throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, transformation, key, params, data);
    }

    public static byte[] decrypt(String transformation, Key key, byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, transformation, key, null, data);
    }

    public static byte[] decrypt(String transformation, Key key, AlgorithmParameterSpec params, byte[] data)
            throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, transformation, key, params, data);
    }

    private static byte[] doFinal(int mode, String transformation, Key key, AlgorithmParameterSpec params, byte[] data)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        // Without params, a mode that needs an IV makes its own when encrypting, and this helper
        // does not return it. Decrypting such data therefore needs the overload that takes params.
        if (params == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, params);
        }
        return cipher.doFinal(data);
    }
}
