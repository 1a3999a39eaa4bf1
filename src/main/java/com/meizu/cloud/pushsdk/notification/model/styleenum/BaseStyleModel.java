/*
 * Three base styles, each with a fixed integer code from 0 to 2, returned by getCode.
 */
package com.meizu.cloud.pushsdk.notification.model.styleenum;

public enum BaseStyleModel {
    FLYME(0), PURE_PICTURE(1), ANDROID(2);

    private final int code;

    BaseStyleModel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
