// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the upgrade dialog, whose button shows the download's state.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public final class UpgradeDialog extends BaseFrag {
    public static UpgradeDialog instance;
    public int shownStatus = -1;

    public void updateBtn(DownloadTask task) {
        shownStatus = task.getStatus();
    }
}
