/*
 * Lazily builds one KeyPairSigner for the whole process. Only the first call's context is used,
 * and later contexts are ignored. The synchronized getInstance keeps two threads from creating two
 * signers.
 */
package com.vivo.push.crypto;

import android.content.Context;

/**
 * 持有应用的签名器 (KeyStore 中的密钥对).
 */
public final class SignerHolder {
    private static SignerHolder instance;
    private final Signer signer;

    private SignerHolder(Context context) {
        this.signer = new KeyPairSigner(context);
    }

    public static synchronized SignerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new SignerHolder(context);
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
