package com.igexin.scheduler;

import com.igexin.base.util.scheduler.task.Task;

/**
 * Base of the delayed tasks: the scheduler prepares and runs them through these hooks.
 */
public abstract class SchedulerTask implements Task {

    public volatile boolean active;

    public long handlerKey;

    public abstract void beforeRun();

    public abstract void execute();

    public final void prepare() {
        beforeRun();
    }

    public final void runBody() {
        execute();
    }

    @Override
    public boolean isFinished() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getHandlerKey() {
        return handlerKey;
    }
}
