/*
 * Base statistics record: on construction it captures the OS release and incremental build plus a
 * value from ib.c(), and toJson writes these with the public fields into one JSON object that
 * subclasses extend with their own keys.
 */
package com.xiaomi.a.a;

import android.os.Build;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public int e;
    public String f;
    public int g;
    public String packageName;
    public String i;
    private String osVersion;
    private String buildDisplay;

    public BaseRecord() {
        // The release and incremental build strings are joined with a fixed separator.
        this.osVersion = Build.VERSION.RELEASE + H1e7ab8b2._se_v1("").intern() + Build.VERSION.INCREMENTAL;
        this.buildDisplay = ib.c();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(H1e7ab8b2._se_v1("").intern(), this.e);
            json.put(H1e7ab8b2._se_v1("").intern(), this.g);
            json.put(H1e7ab8b2._se_v1("").intern(), this.f);
            json.put(H1e7ab8b2._se_v1("").intern(), this.osVersion);
            json.put(H1e7ab8b2._se_v1("").intern(), this.buildDisplay);
            json.put(H1e7ab8b2._se_v1("").intern(), this.packageName);
            json.put(H1e7ab8b2._se_v1("").intern(), this.i);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        if (json == null) {
            // Callers get an empty string instead of null when serialization failed.
            return "";
        }
        return json.toString();
    }
}
