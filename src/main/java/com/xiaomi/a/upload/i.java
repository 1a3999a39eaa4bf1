package com.xiaomi.a.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** Runs the event upload job once, soon, when its last run is older than its interval. */
final class i extends k.a {
    public final StatsManager manager;
    public final an task;

    public i(StatsManager manager, an task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final String a() {
        return i.class.getName();
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
