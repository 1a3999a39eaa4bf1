// Stand-in for the Xiaomi push SDK's event upload job (not served by any reachable registry):
// uploads the event store's cache files and notes the time.
package com.xiaomi.push;

import android.content.Context;

public class an extends k.a {
    protected final Context context;

    public an(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return "event_upload";
    }

    protected com.xiaomi.a.c.f store() {
        return com.xiaomi.a.upload.StatsManager.getInstance(context).eventStore;
    }

    @Override
    public void run() {
        com.xiaomi.a.c.f store = store();
        if (store != null) {
            store.c();
            at.a(context).a(a(), a(), System.currentTimeMillis());
        }
    }
}
