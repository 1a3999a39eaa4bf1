/*
 * Encrypts and decrypts device data with a single AES/GCM key per app, reached through a lazily
 * created singleton. key() resolves the key once, on first use. It first asks the Android key
 * store for the alias and creates a 256-bit GCM key there if it is missing. On any failure it
 * falls back to a 32-byte key kept as Base64 in private preferences, which needs GtcProvider's
 * context to be set. encrypt lets the cipher choose the IV and prefixes it with its length;
 * decrypt reads that prefix back, so both depend on the same layout and the same key.
 */
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data kept on the device with an AES key of this app: the key lives in the Android key
 * store, or, where that store is not available, in the app's private preferences.
 * Output layout: one byte IV length, the IV, then the AES/GCM cipher text.
 */
public final class SecureCryptTools {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "gtc_secure_key";
    private static final String PREFS_NAME = "gtc_secure";
    private static final String PREFS_KEY = "k";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * This is the tag length in bits that decrypt declares for the GCM check.
     */
    private static final int TAG_BITS = 128;

    private static volatile SecureCryptTools instance;

    /**
     * The field is volatile so the double-checked lock in key() never hands out a partly published
     * value.
     */
    private volatile SecretKey key;

    private SecureCryptTools() {
    }

    public static SecureCryptTools getInstance() {
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // No parameters were passed to init, so the cipher generates the IV itself and every
        // output carries its own IV.
        byte[] iv = cipher.getIV();
        byte[] body = cipher.doFinal(data);
        // With a 12-byte IV and a 16-byte tag, 5 bytes of data give a 21-byte body and an output
        // of 1 + 12 + 21 = 34 bytes.
        byte[] out = new byte[1 + iv.length + body.length];
        // A single length byte limits the IV to 255 bytes; decrypt reads it back with & 0xff so
        // lengths above 127 are not negative.
        out[0] = (byte) iv.length;
        System.arraycopy(iv, 0, out, 1, iv.length);
        System.arraycopy(body, 0, out, 1 + iv.length, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        // Rejects null input, empty input, and input shorter than its declared IV. For example, a
        // first byte of 12 needs at least 13 bytes. A wrong key or altered body fails later, in
        // doFinal.
        if (data == null || data.length < 1 || data.length < 1 + (data[0] & 0xff)) {
            throw new GeneralSecurityException("bad cipher text");
        }
        int ivLength = data[0] & 0xff;
        byte[] iv = Arrays.copyOfRange(data, 1, 1 + ivLength);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
        // Only the bytes after the prefix are decrypted, starting at offset 1 + ivLength.
        return cipher.doFinal(data, 1 + ivLength, data.length - 1 - ivLength);
    }

    private SecretKey key() throws GeneralSecurityException {
        if (key == null) {
            synchronized (this) {
                if (key == null) {
                    SecretKey k;
                    try {
                        // Any Throwable from the key store, not only GeneralSecurityException,
                        // switches to the preference key.
                        k = keyStoreKey();
                    } catch (Throwable e) {
                        k = preferenceKey();
                    }
                    // Whichever key is chosen on first use is kept for the rest of the process. If
                    // preferenceKey throws, the field stays null and the next call tries again.
                    key = k;
                }
            }
        }
        return key;
    }

    private static SecretKey keyStoreKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android key store is loaded with a null parameter because it takes no stream or
        // password.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            // An existing alias is reused, so data encrypted in earlier launches can still be
            // decrypted.
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null)).getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    private static SecretKey preferenceKey() throws GeneralSecurityException {
        Context context = GtcProvider.context();
        if (context == null) {
            // Until GtcProvider.setContext has run, this exception leaves both encrypt and decrypt
            // failing whenever the key store path also fails.
            throw new GeneralSecurityException("no context for the key");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREFS_KEY, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        byte[] raw = new byte[32];
        new SecureRandom().nextBytes(raw);
        // commit writes synchronously before the key is returned, so later launches read back this
        // same key.
        prefs.edit().putString(PREFS_KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        return new SecretKeySpec(raw, "AES");
    }
}
