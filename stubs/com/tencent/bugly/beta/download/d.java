// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): a download's network listener; stops the download when the network is lost and resumes it when
// Wi-Fi comes back (or any network, when the task may use mobile data).
package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

public final class d {
    private final int type;
    private final DownloadTask task;
    private final boolean mobileAllowed;
    private final NetNotifyDialog dialog;

    public d(int type, DownloadTask task, boolean mobileAllowed, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.mobileAllowed = mobileAllowed;
        this.dialog = dialog;
    }

    public synchronized void a(int oldStatus, int newStatus) {
        if (oldStatus == newStatus) {
            return;
        }
        if (newStatus == 0 || (newStatus == 2 && !mobileAllowed)) {
            if (task.getStatus() == 2) {
                task.stop();
            }
        } else if (task.getStatus() == 3) {
            task.download();
        }
    }
}
