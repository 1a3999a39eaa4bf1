// Stand-in for the Xiaomi push SDK's performance upload job (not served by any reachable registry).
package com.xiaomi.push;

import android.content.Context;

public class ao extends an {
    public ao(Context context) {
        super(context);
    }

    @Override
    public String a() {
        return "perf_upload";
    }

    @Override
    protected com.xiaomi.a.c.f store() {
        return com.xiaomi.a.upload.StatsManager.getInstance(context).perfStore;
    }
}
