package com.xiaomi.a.upload;

/** Adds a logged event to the event store on the manager's thread. */
final class c implements Runnable {
    public final b a;
    public final com.xiaomi.a.a.EventRecord event;

    public c(b manager, com.xiaomi.a.a.EventRecord event) {
        this.a = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        b.a(this.a, this.event);
    }
}
