package com.xiaomi.a.upload;

/** Adds a logged event to the event store on the manager's thread. */
final class AddEventTask implements Runnable {
    public final StatsManager a;
    public final com.xiaomi.a.a.EventRecord event;

    public AddEventTask(StatsManager manager, com.xiaomi.a.a.EventRecord event) {
        this.a = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        StatsManager.addEvent(this.a, this.event);
    }
}
