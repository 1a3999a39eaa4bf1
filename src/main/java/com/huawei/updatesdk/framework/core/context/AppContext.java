package com.huawei.updatesdk.framework.core.context;

import android.content.Context;

/**
 * The application context the update SDK works in, set when the SDK starts.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }

    // The directory downloads go to.
    public String getCacheRoot() {
        return getContext().getCacheDir().getAbsolutePath();
    }
}
