package com.getui.gtc.base.log;

/**
 * Turns a log call into a line and hands it to its destination.
 */
public interface ILogFormatter {

    void log(int priority, String tag, String msg, Throwable tr);
}
