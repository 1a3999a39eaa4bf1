/*
 * Builds an action bean from a JSON string. fromJson reads up to three string fields into the
 * inherited setters, then turns a delay given in seconds into milliseconds. Each key is checked
 * with has before it is read, so a missing key leaves that field at its BaseActionBean default
 * instead of failing.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionEntry extends BaseActionBean {
    private long delayMillis;

    private long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Returns null for a null or empty string. Malformed JSON, or a present key whose value can't
     * be read as a string or double, throws JSONException to the caller.
     */
    private static ActionEntry fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ActionEntry action = new ActionEntry();
        JSONObject obj = new JSONObject(json);

        String key = H1e7ab8b2._se_v1("").intern();
        if (obj.has(key)) {
            action.setActionId(obj.getString(key));
        }

        key = H1e7ab8b2._se_v1("").intern();
        if (obj.has(key)) {
            action.setType(obj.getString(key));
        }

        key = H1e7ab8b2._se_v1("").intern();
        if (obj.has(key)) {
            action.setDoActionId(obj.getString(key));
        }

        // Delay is read in seconds and stored in milliseconds; 200 ms when absent or not positive
        key = H1e7ab8b2._se_v1("").intern();
        if (obj.has(key)) {
            double delay = obj.getDouble(key);
            if (!(delay <= 0)) {
                // For example, 1.5 becomes 1500 ms; the cast truncates, so 0.0005 becomes 0 ms.
                action.setDelayMillis((long) (delay * 1000));
            } else {
                action.setDelayMillis(200L);
            }
        } else {
            action.setDelayMillis(200L);
        }

        return action;
    }

    private void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
