package com.igexin.push.schedule;

import com.igexin.scheduler.DelayedTask;

/**
 * A one-shot action run by the push scheduler on its worker threads; subclasses give
 * {@link #execute()}.
 */
public abstract class TimedAction extends DelayedTask {

    public static final int TYPE_ID = -2030;

    public TimedAction() {
        super(0);
        // actions may block on I/O: the scheduler hands them to its worker threads
        done = true;
    }

    @Override
    public int getPriority() {
        return TYPE_ID;
    }

    /** Cancels the action: it is taken out of the scheduler if it has not run yet. */
    @Override
    public void finish() {
        aborted = true;
        if (manager != null) {
            manager.taskQueue.removeItem(this);
        }
    }
}
