// Stand-in for the stream helpers of Huawei's HMS base SDK (not on Maven Central).
package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // a stream that fails to close is dropped
            }
        }
    }
}
