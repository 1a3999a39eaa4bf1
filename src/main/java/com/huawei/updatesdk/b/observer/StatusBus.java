package com.huawei.updatesdk.b.observer;

import com.huawei.updatesdk.intent.wrap.IntentWrapper;

/**
 * Hands each state to the registered listeners.
 */
public interface StatusBus {
    void dispatch(int status, IntentWrapper wrapper);

    void register(StatusListener listener);

    void unregister(StatusListener listener);
}
