package com.igexin.base.util.scheduler.api;

/**
 * Group a delayed task belongs to.
 */
public interface TaskExecutor {
}
