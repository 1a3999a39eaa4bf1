package com.xiaomi.a.upload;

/** Writes the pending events to the cache files once the delayed task fires. */
final class EventFlushTask implements Runnable {
    public final EventFlushJob a;

    public EventFlushTask(EventFlushJob task) {
        this.a = task;
    }

    @Override
    public final void run() {
        StatsManager.flushEvents(this.a.a);
    }
}
