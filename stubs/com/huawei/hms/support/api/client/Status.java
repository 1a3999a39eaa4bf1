// Stand-in for the call status of Huawei's HMS base SDK (not on Maven Central).
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;

    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
