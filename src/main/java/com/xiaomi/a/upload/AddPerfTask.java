package com.xiaomi.a.upload;

/** Adds a performance record to the perf store on the manager's thread. */
final class AddPerfTask implements Runnable {
    public final StatsManager a;
    public final com.xiaomi.a.a.CounterRecord perf;

    public AddPerfTask(StatsManager manager, com.xiaomi.a.a.CounterRecord perf) {
        this.a = manager;
        this.perf = perf;
    }

    @Override
    public final void run() {
        StatsManager.addPerf(this.a, this.perf);
    }
}
