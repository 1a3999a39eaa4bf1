package com.getui.gtc.base.log;

/**
 * Decides whether a log call goes through, and forwards it when it does.
 */
public interface ILogController {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String msg, Throwable tr);
}
