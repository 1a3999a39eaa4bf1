package com.igexin.scheduler;

/**
 * Base of the tasks that run one blocking exchange (an HTTP request) on the scheduler's worker
 * threads: {@link #b_()} is the body, {@link #c()} the dispatch key, {@link #e()} frees the
 * exchange's resources and {@link #f()} ends the task.
 */
public abstract class f extends DelayedTask {

    public f(int kind) {
        super(kind);
        // blocking work: the scheduler hands the task to its worker threads
        done = true;
    }

    /** The body of the task; subclasses call this first. */
    public void b_() {
        startTime = System.currentTimeMillis();
    }

    public abstract int c();

    public abstract void e();

    public abstract void f();

    @Override
    public final void execute() {
        b_();
    }

    @Override
    public int getPriority() {
        return c();
    }

    @Override
    public final void finish() {
        e();
        f();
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
