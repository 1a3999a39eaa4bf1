package com.igexin.push.policy.task;

import com.igexin.scheduler.DelayedTask;

/**
 * A task that starts or ends the push scheduler's work; the scheduler drops its ready tasks
 * when one is handed to it.
 */
public abstract class ControlTask extends DelayedTask {

    private final int typeId;

    public ControlTask(int typeId) {
        super(0);
        this.typeId = typeId;
    }

    @Override
    public int getPriority() {
        return typeId;
    }

    @Override
    public void finish() {
        release();
    }
}
