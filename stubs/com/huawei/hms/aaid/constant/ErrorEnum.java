// Stand-in for the push error codes of Huawei's HMS push SDK (not on Maven Central).
package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "unknown error"),
    ERROR_ARGUMENTS_INVALID(1, "arguments invalid");

    private final int code;

    private final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, message));
    }
}
