package com.huawei.hms.availableupdate;

/**
 * Fetches an available update and reports its progress and result to a listener.
 */
public interface UpdateRequester {
    void cancel();

    void request(UpdateListener listener, UpdateResult result);
}
