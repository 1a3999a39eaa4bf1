// Stand-in for the Xiaomi push SDK's logger (not served by any reachable registry); hands on to logger.b.
package com.xiaomi.channel.commonutils.logger;

public final class Logger {
    private Logger() {
    }

    public static void logException(Throwable throwable) {
        b.a(throwable);
    }

    public static void log(Throwable throwable) {
        b.a(throwable);
    }

    public static void logError(String message, Throwable throwable) {
        b.d(message);
        b.a(throwable);
    }

    public static void logWarning(String message) {
        b.d(message);
    }

    public static void warn(String message) {
        b.d(message);
    }

    public static void logInfo(String message) {
        b.c(message);
    }

    public static void info(String message) {
        b.c(message);
    }
}
