package com.huawei.hms.framework.network.grs.request;

/**
 * Receives the response of each single server request of a route query.
 */
public interface ResponseListener {
    void onResponse(GrsResponse response);
}
