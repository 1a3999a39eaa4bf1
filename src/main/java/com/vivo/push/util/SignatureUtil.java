package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.crypto.d;

import java.security.PublicKey;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    /** Checks a signature with the app's signer. */
    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        return d.a(PushManager.getInstance().getContext()).a().verify(data, publicKey, signature);
    }
}
