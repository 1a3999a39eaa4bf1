package com.xiaomi.a.upload;

/** Adds a logged event to the event store on the manager's thread. */
final class AddEventTask implements Runnable {
    public final StatsManager manager;
    public final com.xiaomi.a.a.EventRecord event;

    public AddEventTask(StatsManager manager, com.xiaomi.a.a.EventRecord event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        StatsManager.addEvent(this.manager, this.event);
    }
}
