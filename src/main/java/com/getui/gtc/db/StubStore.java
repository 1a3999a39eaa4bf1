package com.getui.gtc.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the gtc components kept across runs, each under a number; the ids are loaded into
 * fields, and a value is saved before its field is updated.
 */
public class StubStore {
    public static final int KEY_REMOTE_ID = 4;
    public static final int KEY_GENERATED_ID = 9;

    private static final String PREFS_NAME = "gtc_store";

    private final SharedPreferences prefs;

    /** Id handed out by the server. */
    public String remoteId;
    /** Id generated on this device while no server id is known. */
    public String generatedId;

    public StubStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        remoteId = getString(KEY_REMOTE_ID);
        generatedId = getString(KEY_GENERATED_ID);
    }

    public final synchronized boolean save(int key, String value) {
        return prefs.edit().putString(name(key), value).commit();
    }

    public final synchronized boolean save(int key, long value) {
        return prefs.edit().putLong(name(key), value).commit();
    }

    protected final String getString(int key) {
        try {
            return prefs.getString(name(key), null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    protected final long getLong(int key) {
        try {
            return prefs.getLong(name(key), 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    private static String name(int key) {
        return "k" + key;
    }
}
