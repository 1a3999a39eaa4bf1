package com.xiaomi.a.upload;

/** Writes the pending performance records to the cache files once the delayed task fires. */
final class PerfFlushTask implements Runnable {
    public final PerfFlushJob a;

    public PerfFlushTask(PerfFlushJob task) {
        this.a = task;
    }

    @Override
    public final void run() {
        StatsManager.flushPerf(this.a.a);
    }
}
