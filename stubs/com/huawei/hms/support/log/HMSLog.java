// Stand-in for the log facade of Huawei's HMS base SDK (not on Maven Central): hands each line to the
// SDK's log writer com.huawei.hms.base.log.LogWriter.
package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.LogWriter;

public final class HMSLog {
    private static final LogWriter WRITER = new LogWriter();

    public static void i(String tag, String message) {
        WRITER.println(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        WRITER.println(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        WRITER.println(Log.ERROR, tag, message);
    }
}
