/*
 * Maps the Logger priority constants onto logcat levels and prints one line through Log.println.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.Logger;

/**
 * Writes log lines to logcat.
 */
public class ConsoleLogDestination implements ILogDestination {

    @Override
    public void log(int priority, String tag, String msg) {
        int level;
        // Only the low four bits are checked, so 0x12 becomes 2, which is DEBUG. Every other
        // value, including 5 and 0, prints as ERROR.
        switch (priority & 0xf) {
            case Logger.VERBOSE:
                level = Log.VERBOSE;
                break;
            case Logger.DEBUG:
                level = Log.DEBUG;
                break;
            case Logger.INFO:
                level = Log.INFO;
                break;
            case Logger.WARN:
                level = Log.WARN;
                break;
            default:
                level = Log.ERROR;
                break;
        }
        // A null message is printed as an empty line.
        Log.println(level, tag, msg == null ? "" : msg);
    }
}
