package com.igexin.base.util.scheduler.api;

/**
 * Callback a delayed task carries.
 */
public interface TaskCallback {

    final class Status {
        public static int value;

        private Status() {
        }
    }
}
