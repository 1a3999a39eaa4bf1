// Stand-in for the igexin "assist" vendor bridge SDK: holds the push manager of the device's brand, if any.
package com.igexin.assist.sdk;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.oppo.OppoPushManager;
import com.igexin.assist.control.xiaomi.XiaomiPushManager;

import java.util.Locale;

public final class AssistSdk {
    private static final AssistSdk INSTANCE = new AssistSdk();

    /** The brand push manager in use; null when no vendor bridge is set. */
    public volatile AbstractPushManager pushManager;

    private AssistSdk() {
    }

    public static AssistSdk getInstance() {
        return INSTANCE;
    }

    /** Picks the push manager of the device's brand and, where its channel can be used, registers the app. */
    public void init(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        AbstractPushManager manager = maker.equals(XiaomiPushManager.BRAND) ? new XiaomiPushManager(context)
                : maker.equals(OppoPushManager.BRAND) ? new OppoPushManager(context) : null;
        pushManager = manager;
        if (manager != null && manager.isSupport()) {
            manager.register(context);
        }
    }
}
