package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Receives the result of an asynchronous route query.
 */
public interface ResultCallback {
    void onSuccess(GrsResponse response);

    void onFailure();
}
