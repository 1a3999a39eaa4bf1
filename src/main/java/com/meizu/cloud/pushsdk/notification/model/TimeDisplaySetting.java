/*
 * Reads the display flag and the start and end of the show window from a message's JSON; the
 * bounds stay strings, so a caller must parse them.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The time window, in epoch milliseconds, in which a message may show. */
public class TimeDisplaySetting {

    private boolean timeDisplay;
    private String startShowTime;
    private String endShowTime;

    public static TimeDisplaySetting fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TimeDisplaySetting setting = new TimeDisplaySetting();
        setting.timeDisplay = json.optBoolean("display");
        // With no fallback given, optString returns an empty string for a missing key, and
        // optBoolean above returns false.
        setting.startShowTime = json.optString("start");
        setting.endShowTime = json.optString("end");
        return setting;
    }

    public boolean isTimeDisplay() { return timeDisplay; }
    public String getStartShowTime() { return startShowTime; }
    public String getEndShowTime() { return endShowTime; }
}
