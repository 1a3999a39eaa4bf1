// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): shows its screens; no UI is drawn here, it keeps the screen last asked for.
package com.tencent.bugly.beta.ui;

public final class UiManager {
    public static BaseFrag shown;

    public static void show(BaseFrag fragment, boolean cancelable, boolean fromNotification, long delay) {
        shown = fragment;
    }
}
