package com.huawei.updatesdk.b.observer;

import com.huawei.updatesdk.intent.wrap.IntentWrapper;

/**
 * Receives the download and install states (0 failed, 1 started, 2 completed).
 */
public interface StatusListener {
    void onStatusChanged(int status, IntentWrapper wrapper);
}
