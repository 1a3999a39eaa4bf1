package com.xiaomi.a.upload;

/** Adds a performance record to the perf store on the manager's thread. */
final class AddPerfTask implements Runnable {
    public final StatsManager manager;
    public final com.xiaomi.a.a.CounterRecord perf;

    public AddPerfTask(StatsManager manager, com.xiaomi.a.a.CounterRecord perf) {
        this.manager = manager;
        this.perf = perf;
    }

    @Override
    public final void run() {
        StatsManager.addPerf(this.manager, this.perf);
    }
}
