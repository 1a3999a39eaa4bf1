package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

public final class PublicKeyUtil {
    private PublicKeyUtil() {
    }

    /** The key in Base64, null without a key. */
    public static String toBase64(PublicKey key) {
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
