// Stand-in for the logger of Huawei's HMS network framework-common library (not on Maven Central): writes to logcat.
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;

public final class Logger {
    private static void println(int level, String tag, String msg, Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            msg = msg + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        } else if (args != null && args.length > 0) {
            msg = msg + ' ' + Arrays.deepToString(args);
        }
        Log.println(level, tag, msg);
    }

    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }
}
