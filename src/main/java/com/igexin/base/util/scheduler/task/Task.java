package com.igexin.base.util.scheduler.task;

/**
 * A unit the scheduler hands to its handlers: its priority picks the dispatch rule,
 * its handler key picks the handler (0 = any).
 */
public interface Task {

    int getPriority();

    boolean isFinished();

    void setActive(boolean active);

    long getHandlerKey();
}
