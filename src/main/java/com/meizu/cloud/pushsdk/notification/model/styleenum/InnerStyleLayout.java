/*
 * Four inner layouts, each tied to a fixed integer code from 0 to 3, returned by getCode.
 */
package com.meizu.cloud.pushsdk.notification.model.styleenum;

public enum InnerStyleLayout {
    EXPANDABLE_STANDARD(0), EXPANDABLE_TEXT(1), EXPANDABLE_PIC(2), EXPANDABLE_VIDEO(3);

    private final int code;

    InnerStyleLayout(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
