package com.xiaomi.a.upload;

/** Writes the pending performance records to the cache files once the delayed task fires. */
final class PerfFlushTask implements Runnable {
    public final PerfFlushJob job;

    public PerfFlushTask(PerfFlushJob task) {
        this.job = task;
    }

    @Override
    public final void run() {
        StatsManager.flushPerf(this.job.manager);
    }
}
