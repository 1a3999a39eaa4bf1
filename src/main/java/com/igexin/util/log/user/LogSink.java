package com.igexin.util.log.user;

import com.igexin.sdk.IUserLoggerInterface;

/**
 * Where the SDK's user log lines go: to the app's {@link IUserLoggerInterface} once one is set,
 * kept until then.
 */
public interface LogSink {

    /** Hands the kept lines to the user logger, if one is set. */
    void flush();

    void setUserLogger(IUserLoggerInterface loggerInterface);

    /** Logs one line (the kept lines go first). */
    void log(String line);

    /** Keeps a message for the user logger without handing anything over. */
    void append(String message);
}
