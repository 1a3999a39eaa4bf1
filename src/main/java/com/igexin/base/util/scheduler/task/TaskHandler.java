package com.igexin.base.util.scheduler.task;

/**
 * Receives the tasks the scheduler dispatches; returns true when it took the task.
 */
public interface TaskHandler {

    long getKey();

    boolean handle(Task task);
}
