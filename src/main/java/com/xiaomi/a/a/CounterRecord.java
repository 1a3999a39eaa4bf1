/*
 * Counter record that adds a, count and duration to the base JSON object; count and duration stay
 * -1 until assigned.
 */
package com.xiaomi.a.a;

import apkmanager.stringen.v1.H1e7ab8b2;

import org.json.JSONException;
import org.json.JSONObject;

public final class CounterRecord extends BaseRecord {
    public int a;
    public long count = -1L;
    public long duration = -1L;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // A null base object means serialization already failed, so the null is passed on.
            if (json == null) {
                return null;
            }
            json.put(H1e7ab8b2._se_v1("").intern(), this.a);
            json.put(H1e7ab8b2._se_v1("").intern(), this.count);
            json.put(H1e7ab8b2._se_v1("").intern(), this.duration);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        // super.toJsonString calls toJson virtually, so its output includes the three counter
        // keys.
        return super.toJsonString();
    }
}
