/*
 * Wraps android.util.Log. A static debugMode flag gates debug, d and log, while warnings and
 * errors are always written. The app-facing methods use the app's package name as the log tag.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/**
 * 推送的日志: 调试信息在调试模式下输出, 警告与错误总是输出; 给应用的日志带上应用包名.
 */
public final class LogUtil {
    /**
     * Static, so it is shared by all callers; false until setDebugMode(true) is called.
     */
    private static boolean debugMode;

    private LogUtil() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void debug(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }

    /**
     * d and log are plain aliases of debug, so all three follow the debug flag.
     */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /**
     * Logged at info level, tagged with the package name instead of a class tag.
     */
    public static void logInfoToApp(Context context, String message) {
        Log.i(context.getPackageName(), message);
    }

    public static void logWithContext(Context context, String message) {
        logInfoToApp(context, message);
    }

    public static void logErrorToApp(Context context, String message) {
        Log.e(context.getPackageName(), message);
    }
}
