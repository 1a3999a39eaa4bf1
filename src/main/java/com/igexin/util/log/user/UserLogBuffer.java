/*
 * Forwards log lines to an IUserLoggerInterface once one is set, and keeps them in a capped
 * StringBuffer until then. Before each new line is forwarded, log flushes the buffered text, so
 * earlier lines come out first. flushBuffer splits the buffer on a separator, prefixes each piece
 * and clears the buffer.
 */
package com.igexin.util.log.user;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class UserLogBuffer implements LogSink {
    public static final String EMPTY = "";
    private final StringBuffer buffer = new StringBuffer();
    private IUserLoggerInterface userLogger;

    private void flushBuffer() {
        if (buffer.length() > 0) {
            String separator = StringDecoder._se_v1("").intern();
            boolean multiLine = buffer.toString().contains(separator);
            String prefix = StringDecoder._se_v1("").intern();
            if (multiLine) {
                String[] lines = buffer.toString().split(separator);
                for (String line : lines) {
                    if (userLogger != null) {
                        userLogger.log(prefix + line);
                    }
                }
            } else {
                userLogger.log(prefix + buffer.toString());
            }
            // Resets the buffer so the same lines are not forwarded twice.
            buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {
        if (userLogger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setUserLogger(IUserLoggerInterface loggerInterface) {
        // A null argument is ignored, so a logger set earlier stays in place.
        if (loggerInterface != null) {
            userLogger = loggerInterface;
        }
    }

    @Override
    public final void log(String line) {
        if (userLogger != null) {
            flushBuffer();
            userLogger.log(StringDecoder._se_v1("").intern() + line);
        } else if (line.length() + buffer.length() < 5120) {
            // Without a user logger, lines are kept in a buffer of about 5120 characters
            buffer.append(line).append(StringDecoder._se_v1("").intern());
        } else if (buffer.length() <= 5120 && (buffer.length() + 135) > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public final void append(String message) {
        // Unlike log, this only buffers, even after a user logger is set. It uses the same 5120
        // cap and overflow marker rule.
        if (message.length() + buffer.length() < 5120) {
            buffer.append(message).append(StringDecoder._se_v1("").intern());
        } else if (buffer.length() <= 5120 && (buffer.length() + 135) > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
        }
    }
}
