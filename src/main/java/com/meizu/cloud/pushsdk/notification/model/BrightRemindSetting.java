package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** Whether a message waits for the screen to be on before it shows. */
public class BrightRemindSetting {

    private boolean brightRemind;

    public static BrightRemindSetting fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BrightRemindSetting setting = new BrightRemindSetting();
        setting.brightRemind = json.optBoolean("remind");
        return setting;
    }

    public boolean getIsBrightRemind() { return brightRemind; }
}
