package com.getui.gtc.base.util.io;

import android.util.Base64;

/**
 * Byte helpers for data sent over the wire.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** Base64 of the bytes, with the {@link Base64} flags given. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
