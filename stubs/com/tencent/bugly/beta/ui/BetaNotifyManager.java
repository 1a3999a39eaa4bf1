// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the download notification's state (the task it shows and the action its buttons send).
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public final class BetaNotifyManager {
    public static BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter;
    public DownloadTask task;
    public BaseFrag fragment;
}
