package com.xiaomi.a.a;

import android.os.Build;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    public int e;
    public String f;
    public int g;
    public String h;
    public String i;
    private String a;
    private String b_3;

    public d() {
        this.a = Build.VERSION.RELEASE + H1e7ab8b2._se_v1("").intern() + Build.VERSION.INCREMENTAL;
        this.b_3 = ib.c();
    }

    public JSONObject a() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.e);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.g);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.f);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.a);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.b_3);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.h);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.i);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    public String b() {
        JSONObject json = a();
        if (json == null) {
            return "";
        }
        return json.toString();
    }
}
