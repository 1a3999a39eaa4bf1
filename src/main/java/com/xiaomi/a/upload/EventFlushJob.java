/*
 * Delayed job that, when it fires and events are pending, queues a write of the event store onto
 * the manager's single-thread executor; a() gives its fixed job name.
 */
package com.xiaomi.a.upload;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.k;

final class EventFlushJob extends k.a {
    public final StatsManager manager;

    public EventFlushJob(StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (StatsManager.pendingEventCount(this.manager) > 0) {
            StatsManager.getExecutor(this.manager).execute(new EventFlushTask(this));
        }
    }
}
