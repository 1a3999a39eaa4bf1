package com.igexin.base.util;

import java.io.Closeable;

/** Stream helpers. */
public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the stream if there is one; a failure to close is of no use to the caller and is dropped. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
