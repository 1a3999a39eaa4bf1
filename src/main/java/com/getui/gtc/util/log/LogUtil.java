/*
 * Wraps the logger returned by GtcLog.getLogger in one instance, created on the first
 * Holder.getInstance call. The static info, warn, error and logException methods each pass their
 * argument to the i, w or e level of that logger.
 */
package com.getui.gtc.util.log;

import com.getui.gtc.base.log.Logger;
import com.getui.gtc.dyc.log.GtcLog;

/**
 * Shared logger of the gtc components: hands on to {@link GtcLog}'s logger.
 */
public final class LogUtil {
    /**
     * Read once, in the private constructor, so later changes in GtcLog do not reach this field.
     */
    public final Logger logger;

    private LogUtil() {
        logger = GtcLog.getLogger();
    }

    public static void info(String msg) {
        Holder.getInstance().logger.i(msg);
    }

    public static void warn(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void error(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void logException(Throwable tr) {
        Holder.getInstance().logger.e(tr);
    }

    public static final class Holder {
        private static final LogUtil instance = new LogUtil();

        public static LogUtil getInstance() {
            return instance;
        }
    }
}
