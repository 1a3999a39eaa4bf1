// Stand-in for the push service client of Huawei's HMS push SDK (a device service, not rebuilt).
package com.huawei.hms.aaid.task;

import android.content.Context;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
