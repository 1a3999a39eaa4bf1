package com.getui.gtc.base.log;

/**
 * Final sink of a formatted log line (logcat, file, ...).
 */
public interface ILogDestination {

    void log(int priority, String tag, String msg);
}
