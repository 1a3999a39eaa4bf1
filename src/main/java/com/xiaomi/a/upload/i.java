package com.xiaomi.a.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** Runs the event upload job once, soon, when its last run is older than its interval. */
final class i extends k.a {
    public final StatsManager a;
    public final an b;

    public i(StatsManager manager, an task) {
        this.a = manager;
        this.b = task;
    }

    @Override
    public final String a() {
        return i.class.getName();
    }

    @Override
    public final void run() {
        this.b.run();
    }
}
