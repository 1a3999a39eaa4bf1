/*
 * Static forwarding methods that each pass their one argument to one level of the shared LogUtil
 * logger. debug, logDebug, logDetail and logMessage go to d, logInfo goes to i and logWarn goes to
 * w. error, logError, logException and logThrowable go to e.
 */
package com.getui.gtc.util.log;

import com.getui.gtc.base.log.Logger;

/**
 * Static log helpers of the gtc components; they write through the shared {@link LogUtil} logger.
 */
public final class LogHelper {

    private LogHelper() {
    }

    /**
     * Fetched on every call instead of being cached, so the first log call here is what creates
     * LogUtil's single instance.
     */
    private static Logger logger() {
        return LogUtil.Holder.getInstance().logger;
    }

    public static void debug(String msg) {
        logger().d(msg);
    }

    public static void debug(Throwable tr) {
        logger().d(tr);
    }

    public static void logDebug(String msg) {
        logger().d(msg);
    }

    public static void logDebug(Throwable tr) {
        logger().d(tr);
    }

    public static void logDetail(String msg) {
        logger().d(msg);
    }

    public static void logMessage(String msg) {
        logger().d(msg);
    }

    public static void logInfo(String msg) {
        logger().i(msg);
    }

    public static void logWarn(Throwable tr) {
        logger().w(tr);
    }

    public static void error(Throwable tr) {
        logger().e(tr);
    }

    public static void logError(String msg) {
        logger().e(msg);
    }

    public static void logError(Throwable tr) {
        logger().e(tr);
    }

    public static void logException(Throwable tr) {
        logger().e(tr);
    }

    public static void logThrowable(Throwable tr) {
        logger().e(tr);
    }
}
