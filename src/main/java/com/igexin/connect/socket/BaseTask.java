package com.igexin.connect.socket;

import com.igexin.base64.ChainLink;
import com.igexin.scheduler.DelayedTask;

/**
 * Base of the tasks that work on the push socket (connect, read loop, write loop): the scheduler
 * runs {@link #execute()}; when the run is released, {@link #finish()} reports the outcome kept
 * in {@link #state} to the task's listener.
 */
public abstract class BaseTask extends DelayedTask {

    /** The codec chain the task reads or writes with; null for the connect task. */
    public ChainLink codec;
    /** Outcome of the socket work (hides the scheduler's queue-order field of the same name). */
    public volatile TaskState state;
    public String errorMessage;
    /** Set once the task's body has returned. */
    public volatile boolean finished;

    public BaseTask(int type, ChainLink codec) {
        super(type);
        this.codec = codec;
        // socket work blocks: the scheduler hands these tasks to its worker threads
        done = true;
    }

    /** The scheduler's dispatch key of the task: negative for the socket tasks. */
    public abstract int getType();

    @Override
    public int getPriority() {
        return getType();
    }

    @Override
    public void execute() {
        finished = false;
        errorMessage = null;
        if (state != TaskState.CANCELLED) {
            state = TaskState.RUNNING;
        }
    }

    @Override
    public void finish() {
        finished = true;
        running = false;
    }

    @Override
    public void release() {
        // the worker is set for the length of one run: report that run's outcome once
        if (worker != null) {
            finish();
        }
        super.release();
    }

    /** Marks the task cancelled; a task still working ends at its next check. */
    public void cancel() {
        state = TaskState.CANCELLED;
    }

    public void stop() {
        running = false;
        cancel();
    }

    public final boolean isCancelled() {
        return state == TaskState.CANCELLED;
    }
}
