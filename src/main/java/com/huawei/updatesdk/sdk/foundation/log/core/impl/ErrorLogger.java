/*
 * Static log helpers that forward to UpdateLog. The info, log and logMessage entry points all
 * behave the same and log at info level. The error forms with a throwable put the stack trace
 * after a newline.
 */
package com.huawei.updatesdk.sdk.foundation.log.core.impl;

import android.util.Log;

import com.huawei.updatesdk.log.UpdateLog;

/**
 * The update SDK's log calls, written through {@link UpdateLog}.
 */
public final class ErrorLogger {
    public static void info(String tag, String message) {
        UpdateLog.info(tag, message);
    }

    public static void log(String tag, String message) {
        UpdateLog.info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        UpdateLog.info(tag, message);
    }

    public static void error(String tag, String message) {
        UpdateLog.error(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        // The trace becomes part of the message text, so a single UpdateLog.error call carries
        // both.
        UpdateLog.error(tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
