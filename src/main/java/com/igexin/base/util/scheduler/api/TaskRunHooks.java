package com.igexin.base.util.scheduler.api;

/**
 * Hooks around one run of a delayed task.
 */
public interface TaskRunHooks {

    void beforeRun();

    void afterRun();
}
