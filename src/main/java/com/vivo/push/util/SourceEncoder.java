/*
 * Encodes a command source as UTF-8 Base64 on one line. getInstance ignores its context and always
 * returns the same instance.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 指令来源的编码 (Base64).
 */
public final class SourceEncoder {
    private static final SourceEncoder INSTANCE = new SourceEncoder();

    private SourceEncoder() {
    }

    public static SourceEncoder getInstance(Context context) {
        return INSTANCE;
    }

    public final String encode(String source) {
        // null stays null, and NO_WRAP leaves out line breaks, so "ab" becomes "YWI=".
        return source == null ? null : Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
