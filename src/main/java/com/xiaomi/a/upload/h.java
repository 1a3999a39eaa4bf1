package com.xiaomi.a.upload;

/** Writes the pending performance records to the cache files once the delayed task fires. */
final class h implements Runnable {
    public final g a;

    public h(g task) {
        this.a = task;
    }

    @Override
    public final void run() {
        b.e(this.a.a);
    }
}
