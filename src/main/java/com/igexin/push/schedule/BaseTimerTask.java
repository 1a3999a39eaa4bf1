package com.igexin.push.schedule;

import com.igexin.scheduler.DelayedTask;
import com.igexin.scheduler.TaskScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Base of the push timers: a task of the push scheduler that runs when its delay is over and
 * is put back for its next run with {@link #schedule(long, TimeUnit)}.
 */
public abstract class BaseTimerTask extends DelayedTask {

    /** Set by {@link #finishTask()}: the timer is not put back after its run. */
    public volatile boolean cancelled;
    /** When the timer last ran. */
    public volatile long lastTickTime;

    public BaseTimerTask(long delay, byte kind) {
        super(kind);
        // the first run is due once the delay is over
        expireTime = System.currentTimeMillis() + delay;
    }

    /** The timer's dispatch key in the scheduler. */
    public abstract int getTaskId();

    @Override
    public int getPriority() {
        return getTaskId();
    }

    /** Sets the next run of the timer to the given delay from now; queues the timer if it is not. */
    public final void schedule(long delay, TimeUnit unit) {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        cancelled = false;
        if (scheduleDelay(delay, unit) == -1 && worker == null) {
            // neither queued nor running: queue it again for the new time
            pending = false;
            scheduler.submitTask(this, false);
        }
    }

    /** Called after each run of the timer. */
    public void onTick() {
        lastTickTime = System.currentTimeMillis();
    }

    /** Called when the timer is finished; a finished timer runs no more until scheduled again. */
    public void onStop() {
        periodic = false;
    }

    /** Takes the timer out of the scheduler. */
    public final void finishTask() {
        cancelled = true;
        if (manager != null) {
            manager.taskQueue.removeItem(this);
        }
        onStop();
    }

    @Override
    public void finish() {
        finishTask();
    }

    @Override
    public void beforeRun() {
        // a finished timer that was queued again runs as a live timer
        cancelled = false;
        super.beforeRun();
    }

    @Override
    public void release() {
        // the worker is set for the length of one run: the run is over
        if (worker != null) {
            onTick();
            if (cancelled) {
                pending = true;
            }
        }
        super.release();
    }
}
