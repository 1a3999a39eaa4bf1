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
        this.osVersion = Build.VERSION.RELEASE + H1e7ab8b2._se_v1("").intern() + Build.VERSION.INCREMENTAL;
        this.buildDisplay = ib.c();
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.e);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.g);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.f);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.osVersion);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.buildDisplay);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.packageName);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.i);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        if (json == null) {
            return "";
        }
        return json.toString();
    }
}
