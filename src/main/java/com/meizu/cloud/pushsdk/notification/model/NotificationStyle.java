package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** Which notification layout a message asks for: a base style and a layout inside it. */
public class NotificationStyle {

    private int baseStyle;
    private int innerStyle;

    public static NotificationStyle fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NotificationStyle style = new NotificationStyle();
        style.baseStyle = json.optInt("base");
        style.innerStyle = json.optInt("inner");
        return style;
    }

    public int getBaseStyle() { return baseStyle; }
    public int getInnerStyle() { return innerStyle; }
}
