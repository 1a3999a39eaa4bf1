/*
 * Checks a signature over data against a public key, using the signer that SignerHolder provides
 * for PushManager's context.
 */
package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.crypto.SignerHolder;

import java.security.PublicKey;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    /** Checks a signature with the app's signer. */
    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        return SignerHolder.getInstance(PushManager.getInstance().getContext()).getSigner().verify(data, publicKey, signature);
    }
}
