// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the dialog that asks before downloading on a mobile network.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public final class NetNotifyDialog extends BaseFrag {
    public DownloadTask task;
}
