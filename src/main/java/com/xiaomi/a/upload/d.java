package com.xiaomi.a.upload;

/** Adds a performance record to the perf store on the manager's thread. */
final class d implements Runnable {
    public final b a;
    public final com.xiaomi.a.a.CounterRecord perf;

    public d(b manager, com.xiaomi.a.a.CounterRecord perf) {
        this.a = manager;
        this.perf = perf;
    }

    @Override
    public final void run() {
        b.a(this.a, this.perf);
    }
}
