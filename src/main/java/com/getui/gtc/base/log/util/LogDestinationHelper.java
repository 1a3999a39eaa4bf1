package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;

/**
 * Helpers for the log chain.
 */
public final class LogDestinationHelper {
    /** Longest piece handed to a destination at once (logcat cuts longer lines). */
    public static final int MAX_CHUNK = 4000;

    private LogDestinationHelper() {
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Wraps a destination so that long messages are written in pieces and a failing destination
     * never breaks the caller.
     */
    public static ILogDestination wrap(final ILogDestination destination) {
        checkNotNull(destination);
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String msg) {
                try {
                    if (msg == null || msg.length() <= MAX_CHUNK) {
                        destination.log(priority, tag, msg);
                        return;
                    }
                    for (int i = 0; i < msg.length(); i += MAX_CHUNK) {
                        destination.log(priority, tag, msg.substring(i, Math.min(msg.length(), i + MAX_CHUNK)));
                    }
                } catch (Throwable e) {
                    ;
                }
            }
        };
    }
}
