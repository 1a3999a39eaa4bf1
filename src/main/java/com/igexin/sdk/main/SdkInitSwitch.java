package com.igexin.sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's switch that lets the push SDK start although its own settings have not turned it on;
 * kept in the app's preferences so that it holds across restarts.
 */
public final class SdkInitSwitch {
    private static final String PREFS = "getui_sdk_init_switch";
    private static final String KEY_ON = "switch_on";

    private final SharedPreferences prefs;

    public SdkInitSwitch(Context context) {
        Context app = context.getApplicationContext();
        this.prefs = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean(KEY_ON, false);
    }

    public void setSwitchOn(boolean on) {
        prefs.edit().putBoolean(KEY_ON, on).apply();
    }
}
