// Stand-in for the response header of Huawei's HMS base SDK (not on Maven Central).
package com.huawei.hms.common.internal;

public class ResponseErrorCode {
    private final int errorCode;

    private final String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
