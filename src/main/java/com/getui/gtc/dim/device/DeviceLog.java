/*
 * Sends this module's debug, warning and error messages to a single Logger, whose instance
 * LoggerHolder builds once and every static method reaches through getInstance.
 */
package com.getui.gtc.dim.device;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DeviceLog {
    private Logger logger = new Logger(GtcProvider.context());

    /**
     * Sets up the shared logger once: a fixed global tag, file-enable property and file-name
     * suffix, logcat output turned off, and a stack offset of 1.
     */
    private DeviceLog() {
        this.logger.setGlobalTag(H1e7ab8b2._se_v1("").intern());
        this.logger.setFileEnableProperty(H1e7ab8b2._se_v1("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(H1e7ab8b2._se_v1("").intern());
        this.logger.setStackOffset(1);
    }

    public static void debug(String s) {
        LoggerHolder.getInstance().logger.d(s);
    }

    public static void error(Throwable error) {
        LoggerHolder.getInstance().logger.e(error);
    }

    public static void warn(Throwable error) {
        LoggerHolder.getInstance().logger.w(error);
    }

    public static void warnText(String message) {
        LoggerHolder.getInstance().logger.w(message);
    }

    public static final class LoggerHolder {

        /**
         * Built during LoggerHolder's class initialization, so GtcProvider.context() must be
         * available by the first logging call.
         */
        private static DeviceLog instance = new DeviceLog();

        public static DeviceLog getInstance() {
            return instance;
        }
    }
}
