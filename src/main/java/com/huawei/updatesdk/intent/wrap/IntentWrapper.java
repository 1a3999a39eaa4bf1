/*
 * Wraps an Intent that may be null and exposes its action and extras with fallback values. Callers
 * get a default instead of a null dereference when the intent is absent. An exception while
 * reading an extra is logged and answered with that default.
 */
package com.huawei.updatesdk.intent.wrap;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.log.UpdateLog;

public final class IntentWrapper {
    /**
     * May be null; every accessor except getIntent checks hasIntent before using it.
     */
    private Intent intent;

    private IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public static IntentWrapper wrap(Intent intent) {
        return new IntentWrapper(intent);
    }

    public int getInt(String key, int defaultValue) {
        int value = defaultValue;
        if (!hasIntent()) {
            return value;
        }
        try {
            // Any exception here is logged and answered with defaultValue, the same value returned
            // when there is no intent.
            return this.intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return value;
        }
    }

    public String getAction() {
        String action;
        if (hasIntent() && (action = this.intent.getAction()) != null) {
            return action;
        }
        return "";
    }

    public String getString(String key) {
        if (!hasIntent()) {
            return "";
        }
        try {
            // getStringExtra returns null for an absent key, so this can still return null even
            // though a missing intent yields an empty string.
            return this.intent.getStringExtra(key);
        } catch (Exception e) {
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return "";
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (!hasIntent()) {
            return value;
        }
        try {
            return this.intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return value;
        }
    }

    /**
     * The int default is widened to long, e.g. 5 becomes 5L, and serves both as the fallback and
     * as getLongExtra's default.
     */
    public long getLong(String key, int i) {
        long value = (long) i;
        if (!hasIntent()) {
            return value;
        }
        try {
            return this.intent.getLongExtra(key, value);
        } catch (Exception e) {
            UpdateLog.error("", H1e7ab8b2._se_v1("").intern());
            return value;
        }
    }

    /**
     * Returns null both when there is no intent and when the intent carries no extras.
     */
    public Bundle getExtras() {
        if (hasIntent()) {
            return this.intent.getExtras();
        }
        return null;
    }

    /**
     * Returns the wrapped intent as stored, which may be null.
     */
    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
