/*
 * Appends lines to the file set through Builder. The enabled flag can be switched at run time, and
 * the first failed write turns logging off until enableLog(true) is called again.
 */
package com.igexin.base.api;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes log lines to a file while it is enabled.
 */
public final class Logger {

    private final String path;

    /**
     * It is volatile so a change from enableLog is seen by threads in log without locking.
     */
    private volatile boolean enabled;

    private Logger(Builder builder) {
        path = builder.path;
        enabled = builder.enabled;
    }

    public void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * It is synchronized so lines from different threads don't interleave. Each call opens the
     * file in append mode and closes it.
     */
    public synchronized void log(String line) {
        if (!enabled || path == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            // A failed write disables later logging instead of failing again on every line.
            enabled = false;
        }
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
