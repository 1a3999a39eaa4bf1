/*
 * Keeps one symmetric key for encryption and decryption in the platform KeyStore, generating it
 * when its alias is absent and otherwise reading it back. The constructor loads the store and then
 * resolves the key into a field. hasKey chooses between generating and reading, and it reloads the
 * store if the store is still null. Failures are logged and leave the key null rather than
 * throwing.
 */
package com.vivo.push.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.util.LogUtil;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Secret key kept in the platform KeyStore.
 */
public final class SecretKeyHolder implements KeyProvider {
    /**
     * Stays null if loading failed; hasKey retries the load in that case.
     */
    private KeyStore keyStore;
    /**
     * Cached once resolved; it stays null if generation or reading failed.
     */
    private SecretKey secretKey;

    public SecretKeyHolder() {
        loadKeyStore();
        // The returned key is ignored here because obtainSecretKey also stores it in secretKey.
        obtainSecretKey();
    }

    private void loadKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H1e7ab8b2._se_v1("").intern());
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    private SecretKey obtainSecretKey() {
        try {
            if (secretKey != null) {
                return secretKey;
            }
            // With no key under the alias, a new 256-bit key is generated under it for both
            // encrypt and decrypt purposes, with block mode and padding fixed by the spec.
            if (!hasKey()) {
                KeyGenerator keyGenerator = KeyGenerator
                        .getInstance(H1e7ab8b2._se_v1("").intern(),
                                H1e7ab8b2._se_v1("").intern());
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(
                                H1e7ab8b2._se_v1("").intern(),
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(H1e7ab8b2._se_v1("").intern())
                                .setEncryptionPaddings(H1e7ab8b2._se_v1("").intern())
                                .setKeySize(256)
                                .build());
                secretKey = keyGenerator.generateKey();
            } else {
                secretKey = readSecretKey();
            }
            return secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * A store error counts as no key, which leads obtainSecretKey to generate a new key under the
     * alias.
     */
    private boolean hasKey() {
        try {
            if (keyStore == null) {
                loadKeyStore();
            }
            return keyStore.containsAlias(H1e7ab8b2._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return false;
    }

    /**
     * If the alias has no entry, getEntry returns null, and a non-secret entry fails the cast;
     * both fail inside the try and return null.
     */
    private SecretKey readSecretKey() {
        try {
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore
                    .getEntry(H1e7ab8b2._se_v1("").intern(), null);
            return secretKeyEntry.getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

}
