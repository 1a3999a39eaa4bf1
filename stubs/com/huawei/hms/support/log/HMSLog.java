// Stand-in for the log facade of Huawei's HMS base SDK (not on Maven Central): hands each line to the
// SDK's log writer com.huawei.hms.base.log.a.
package com.huawei.hms.support.log;

import com.huawei.hms.base.log.a;

public final class HMSLog {
    private static final a WRITER = new a();

    public static void i(String tag, String message) {
        WRITER.a(4, tag, message);
    }

    public static void w(String tag, String message) {
        WRITER.a(5, tag, message);
    }

    public static void e(String tag, String message) {
        WRITER.a(6, tag, message);
    }
}
