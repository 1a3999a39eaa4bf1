/*
 * Reads the ringtone title from a message's JSON; a null object gives null.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The ringtone, by title, that a notification plays. */
public class AdvanceSettingEx {

    private String soundTitle;

    public static AdvanceSettingEx fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdvanceSettingEx setting = new AdvanceSettingEx();
        // The null fallback leaves soundTitle null, not an empty string, when the key is absent.
        setting.soundTitle = json.optString("soundTitle", null);
        return setting;
    }

    public String getSoundTitle() { return soundTitle; }
    public void setSoundTitle(String soundTitle) { this.soundTitle = soundTitle; }
}
