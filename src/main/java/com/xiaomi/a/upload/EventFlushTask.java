package com.xiaomi.a.upload;

/** Writes the pending events to the cache files once the delayed task fires. */
final class EventFlushTask implements Runnable {
    public final EventFlushJob job;

    public EventFlushTask(EventFlushJob task) {
        this.job = task;
    }

    @Override
    public final void run() {
        StatsManager.flushEvents(this.job.manager);
    }
}
