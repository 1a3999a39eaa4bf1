/*
 * Keeps two flags in a private SharedPreferences file named after this class. Each getInstance
 * call returns a new wrapper over the same file, so all instances share the values. Debug defaults
 * to off and push to on until something is written.
 */
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送服务给应用的设置: 调试开关与推送开关.
 */
public final class ClientConfigManagerImpl {
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_ENABLE_PUSH = "enable_push";
    private final SharedPreferences preferences;

    private ClientConfigManagerImpl(Context context) {
        this.preferences = context.getSharedPreferences(ClientConfigManagerImpl.class.getName(), Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public boolean isDebug() {
        return this.preferences.getBoolean(KEY_DEBUG, false);
    }

    /** Keeps the debug status the push service sent (1 = on) and answers it. */
    public boolean isDebug(int status) {
        // apply writes in the background, but the in-memory value changes at once, so isDebug()
        // called right after sees it. Any status other than 1, including 0 and negatives, stores
        // off.
        this.preferences.edit().putBoolean(KEY_DEBUG, status == 1).apply();
        return status == 1;
    }

    public boolean isEnablePush() {
        return this.preferences.getBoolean(KEY_ENABLE_PUSH, true);
    }

    public void clearPush() {
        // Clears both flags, so push reads as enabled again afterwards.
        this.preferences.edit().clear().apply();
    }
}
