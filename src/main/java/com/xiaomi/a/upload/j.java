package com.xiaomi.a.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the performance upload job once, soon, when its last run is older than its interval. */
final class j extends k.a {
    public final StatsManager a;
    public final ao b;

    public j(StatsManager manager, ao task) {
        this.a = manager;
        this.b = task;
    }

    @Override
    public final String a() {
        return j.class.getName();
    }

    @Override
    public final void run() {
        this.b.run();
    }
}
