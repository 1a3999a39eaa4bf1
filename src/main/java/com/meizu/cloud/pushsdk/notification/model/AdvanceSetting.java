/*
 * Reads a message's alert flags from JSON into a NotifyType holder; a null object gives null,
 * which callers must check for.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** How a notification alerts: sound, lights and vibration. */
public class AdvanceSetting {

    /**
     * Created with every instance, so getNotifyType never returns null; on an instance made with
     * new, all three flags start false.
     */
    private final NotifyType notifyType = new NotifyType();

    public static AdvanceSetting fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdvanceSetting setting = new AdvanceSetting();
        // Each flag falls back to true when its key is absent, e.g. {"sound":false} gives sound
        // off with lights and vibration on.
        setting.notifyType.setSound(json.optBoolean("sound", true));
        setting.notifyType.setLights(json.optBoolean("lights", true));
        setting.notifyType.setVibrate(json.optBoolean("vibrate", true));
        return setting;
    }

    public NotifyType getNotifyType() { return notifyType; }

    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        public boolean isSound() { return sound; }
        public void setSound(boolean sound) { this.sound = sound; }
        public boolean isLights() { return lights; }
        public void setLights(boolean lights) { this.lights = lights; }
        public boolean isVibrate() { return vibrate; }
        public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    }
}
