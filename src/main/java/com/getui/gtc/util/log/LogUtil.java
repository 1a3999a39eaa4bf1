package com.getui.gtc.util.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * Shared logger of the gtc components.
 */
public final class LogUtil {
    public final Logger logger;

    private LogUtil() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag("GTC");
        logger.setFileEnableProperty("gtc");
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix("gtc");
        // the static helpers below add one frame between the caller and the logger
        logger.setStackOffset(1);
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
