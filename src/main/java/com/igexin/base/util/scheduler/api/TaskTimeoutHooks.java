package com.igexin.base.util.scheduler.api;

/**
 * Timeout and release hooks of a delayed task.
 */
public interface TaskTimeoutHooks {

    void onTimeout();

    void release();
}
