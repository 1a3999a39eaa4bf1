package com.xiaomi.a.a;

import apkmanager.stringen.v1.H1e7ab8b2;

import org.json.JSONException;
import org.json.JSONObject;

public final class b extends d {
    public int b_4;
    public String d;
    public String a;
    public long c;

    @Override
    public final JSONObject a() {
        try {
            JSONObject json = super.a();
            if (json == null) {
                return null;
            }
            json.put(H1e7ab8b2._se_v1("").intern(), this.a);
            json.put(H1e7ab8b2._se_v1("").intern(), this.b_4);
            json.put(H1e7ab8b2._se_v1("").intern(), this.c);
            json.put(H1e7ab8b2._se_v1("").intern(), this.d == null ? "" : this.d);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String b() {
        return super.b();
    }
}
