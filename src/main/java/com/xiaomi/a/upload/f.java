package com.xiaomi.a.upload;

/** Writes the pending events to the cache files once the delayed task fires. */
final class f implements Runnable {
    public final e a;

    public f(e task) {
        this.a = task;
    }

    @Override
    public final void run() {
        b.b(this.a.a);
    }
}
