package com.xiaomi.a.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the performance upload job once, soon, when its last run is older than its interval. */
final class j extends k.a {
    public final StatsManager manager;
    public final ao task;

    public j(StatsManager manager, ao task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final String a() {
        return j.class.getName();
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
