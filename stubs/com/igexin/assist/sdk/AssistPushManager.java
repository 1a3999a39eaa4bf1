// Stand-in for the igexin "assist" vendor bridge: forwards push switches to the brand push manager of AssistSdk.
package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        AbstractPushManager manager = supportedManager();
        if (manager != null) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int startHour, int endHour) {
        AbstractPushManager manager = supportedManager();
        if (manager != null) {
            manager.setSilentTime(context, startHour, endHour);
        }
    }

    private static AbstractPushManager supportedManager() {
        AbstractPushManager manager = AssistSdk.getInstance().pushManager;
        return manager != null && manager.isSupport() ? manager : null;
    }
}
