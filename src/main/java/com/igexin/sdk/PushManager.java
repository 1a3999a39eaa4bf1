package com.igexin.sdk;

import android.content.Context;

import com.igexin.push.core.PushConfig;

/** The app's entry to the push SDK. */
public class PushManager {
    /** Read by getui's app-info report, which takes its presence as the push SDK being there. */
    public static int a_4;

    protected PushManager() {
    }

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The version of the push SDK, as its settings give it. */
    public String getVersion(Context context) {
        return PushConfig.sdkVersion;
    }
}
