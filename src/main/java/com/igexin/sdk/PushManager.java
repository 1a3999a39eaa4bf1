package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.util.log.user.LogServiceClient;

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

    /**
     * Starts the app's push service: a service of its own that extends {@link PushService}, else the SDK's;
     * the intent carries the enable extra under the hidden key {@link PushDispatcher#handleEnableIntent} reads.
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, PushDispatcher.getServiceClass(app))
                .putExtra(H1e7ab8b2._se_v1("").intern(), true));
    }

    /** Hands the SDK's log lines, also those the push service keeps, to the app's logger. */
    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        LogServiceClient.getInstance().init(context, logger);
    }

    /** The version of the push SDK, as its settings give it. */
    public String getVersion(Context context) {
        return PushConfig.sdkVersion;
    }
}
