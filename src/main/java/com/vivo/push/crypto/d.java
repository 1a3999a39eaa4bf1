package com.vivo.push.crypto;

import android.content.Context;

/**
 * 持有应用的签名器 (KeyStore 中的密钥对).
 */
public final class d {
    private static d instance;
    private final Signer signer;

    private d(Context context) {
        this.signer = new KeyPairSigner(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }

    public final Signer a() {
        return this.signer;
    }
}
