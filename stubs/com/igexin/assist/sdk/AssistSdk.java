// Stand-in for the igexin "assist" vendor bridge SDK: holds the push manager of the device's brand, if any.
package com.igexin.assist.sdk;

import com.igexin.assist.control.AbstractPushManager;

public final class AssistSdk {
    private static final AssistSdk INSTANCE = new AssistSdk();

    /** The brand push manager in use; null when no vendor bridge is set. */
    public volatile AbstractPushManager pushManager;

    private AssistSdk() {
    }

    public static AssistSdk getInstance() {
        return INSTANCE;
    }
}
