/*
 * Wraps one Logger that is shared by the whole process and created the first time any static
 * method reaches InstanceHolder. The constructor reads GtcProvider.context(), so that context has
 * to be available before the first log call. Logcat output is turned off.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class GtcLog {

    private Logger logger;

    private GtcLog(){
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(H1e7ab8b2._se_v1("").intern());
        logger.setFileEnableProperty(H1e7ab8b2._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(H1e7ab8b2._se_v1("").intern());
        logger.setStackOffset(1);

    }

    public static Logger getLogger(){
        return GtcLog.InstanceHolder.getInstance().logger;
    }

    public static void logError(String msg){
        GtcLog.InstanceHolder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable throwable){
        GtcLog.InstanceHolder.getInstance().logger.w(throwable);
    }

    public static void logError(Throwable throwable){
        GtcLog.InstanceHolder.getInstance().logger.e(throwable);
    }

    public static class InstanceHolder{
        /**
         * The JVM initialises this field once and thread-safely when InstanceHolder is first used,
         * so only one GtcLog and one Logger are ever built.
         */
        private static GtcLog instance = new GtcLog();
        public static GtcLog getInstance(){
            return instance;
        }
    }

}
