/*
 * Signs strings with a private key held in the platform KeyStore and hands out the matching public
 * key, creating the key pair when its alias is missing. The constructor loads the store and then
 * creates the pair. sign and getPublicKey read the entry back by alias and cache the keys in
 * static fields shared by every instance. hasAlias and the getters repeat store loading or key
 * creation when that state is absent, so a later call can recover if the constructor's setup
 * failed. Failures are logged and turned into null or false instead of exceptions.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.util.LogUtil;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyPairSigner implements Signer {
    /**
     * The store, the subject and both cached keys are static, so every instance reuses whatever
     * the first one loaded; the cached keys are only ever assigned non-null values here.
     */
    private static X500Principal subject;
    private static KeyStore keyStore;
    private static PublicKey publicKey;
    private static PrivateKey privateKey;
    /**
     * Needed only when the key pair must be created; a null context makes key creation and
     * private-key lookup give up without a key.
     */
    private Context context;

    public KeyPairSigner(Context context) {
        this.context = context;
        try {
            // Store loading must come first because createKeyPair puts the subject field that
            // initKeyStore sets into the key spec.
            initKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Generates a pair under the fixed alias only when the store lacks it; the value returned by
     * generateKeyPair is dropped, and later lookups read the pair back from keyStore by the same
     * alias.
     */
    private static void createKeyPair(Context context) {
        String mAlias = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        try {
            if (context == null) {
                LogUtil.debug(tag, "");
                return;
            }
            if (!hasAlias(mAlias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The validity runs from the current moment to the same moment 999 calendar years
                // later.
                end.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(mAlias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                // If the named algorithm or provider is unavailable, getInstance throws, the catch
                // logs it and no pair is created.
                KeyPairGenerator kpGenerator = KeyPairGenerator
                        .getInstance(H1e7ab8b2._se_v1("").intern(),
                                H1e7ab8b2._se_v1("").intern());
                kpGenerator.initialize(spec);
                //生成
                kpGenerator.generateKeyPair();
            } else {
                LogUtil.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Returns the cached private key, or else reads it from the store under the alias, creating
     * the pair first if the alias is absent. Only a PrivateKeyEntry is accepted. Any other entry
     * type, a null context or an exception returns null and leaves the cache empty, so the next
     * call tries again.
     */
    private static PrivateKey getPrivateKey2(Context context) {
        String mAlias = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
                return null;
            }
            if (!hasAlias(mAlias)) {
                createKeyPair(context);
            }

            //得到私钥
            KeyStore.Entry entry = keyStore.getEntry(mAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Loads the store with no input stream and builds the certificate subject; on failure keyStore
     * or subject can stay null, and hasAlias repeats this call while keyStore is null.
     */
    private static void initKeyStore() {
        try {
            //创建KeyStore对象
            keyStore = KeyStore.getInstance(H1e7ab8b2._se_v1("").intern());
            keyStore.load(null);
            subject = new X500Principal(H1e7ab8b2._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Reports whether the alias exists, loading the store on demand. A null or empty alias, or any
     * store error, counts as absent, which leads callers to attempt key creation.
     */
    private static boolean hasAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the Base64 signature of the input's bytes as one line, since NO_WRAP adds no line
     * breaks. Null or empty input, a missing private key or any signing error gives null. The key
     * lookup runs twice, but the second call returns the static cache set by the first.
     */
    @Override
    public final String sign(String input) {
        String tag = H1e7ab8b2._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(input)
                    || getPrivateKey2(context) == null) {
                return null;
            }
            byte[] dataBytes = input.getBytes(H1e7ab8b2._se_v1("").intern());
            PrivateKey key = getPrivateKey2(context);
            Signature signer = Signature.getInstance(H1e7ab8b2._se_v1("").intern());
            signer.initSign(key);
            signer.update(dataBytes);
            byte[] signature = signer.sign();
            String signBase64 = Base64.encodeToString(signature, Base64.NO_WRAP);
            // Only the input's hash code is logged next to the signature, not the input text.
            LogUtil.debug(tag, input.hashCode() + H1e7ab8b2._se_v1("").intern() + signBase64);
            return signBase64;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Takes the public key from the certificate of the private-key entry and caches it statically.
     * It returns null if the entry is missing, is not a PrivateKeyEntry, or cannot be read. The
     * context is used only to create a missing pair.
     */
    @Override
    public final PublicKey getPublicKey() {
        String mAlias = H1e7ab8b2._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(mAlias)) {
                createKeyPair(context);
            }

            //获取公钥
            KeyStore.Entry entry = keyStore.getEntry(mAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                Certificate cert = ((KeyStore.PrivateKeyEntry) entry).getCertificate();
                publicKey = cert.getPublicKey();
                return publicKey;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Checks the signature over data against the key passed in; this parameter shadows the static
     * publicKey field. Any exception, such as a rejected key or a malformed signature, yields
     * false, so false does not tell a bad signature from an error.
     */
    @Override
    public final boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        try {
            Signature verifyFunction = Signature.getInstance(H1e7ab8b2._se_v1("").intern());
            verifyFunction.initVerify(publicKey);
            verifyFunction.update(data);
            return verifyFunction.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        return false;
    }
}
