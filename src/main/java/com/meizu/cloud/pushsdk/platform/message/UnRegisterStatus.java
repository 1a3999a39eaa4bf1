/*
 * Reads one success flag from a status's value object; a missing key or no value object leaves it
 * false.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {

    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        unRegisterSuccess = value.optBoolean("success");
    }

    public boolean isUnRegisterSuccess() { return unRegisterSuccess; }
}
