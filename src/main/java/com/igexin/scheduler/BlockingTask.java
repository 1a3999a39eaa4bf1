package com.igexin.scheduler;

/**
 * Base of the tasks that run one blocking exchange (an HTTP request) on the scheduler's worker
 * threads: {@link #runExchange()} is the body, {@link #taskPriority()} the dispatch key, {@link #releaseExchange()} frees the
 * exchange's resources and {@link #endTask()} ends the task.
 */
public abstract class BlockingTask extends DelayedTask {

    public BlockingTask(int kind) {
        super(kind);
        // blocking work: the scheduler hands the task to its worker threads
        done = true;
    }

    /** The body of the task; subclasses call this first. */
    public void runExchange() {
        startTime = System.currentTimeMillis();
    }

    public abstract int taskPriority();

    public abstract void releaseExchange();

    public abstract void endTask();

    @Override
    public final void execute() {
        runExchange();
    }

    @Override
    public int getPriority() {
        return taskPriority();
    }

    @Override
    public final void finish() {
        releaseExchange();
        endTask();
    }

    @Override
    public void release() {
        // the worker is set for the length of one run: the run is over
        if (worker != null) {
            finish();
        }
        super.release();
    }
}
