/*
 * An event record that adds four fields to the JSON object built by BaseRecord and serialises
 * through the base class's toJsonString.
 */
package com.xiaomi.a.a;

import apkmanager.stringen.v1.H1e7ab8b2;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public int eventType;
    public String data;
    public String a;
    public long time;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // When the base builds no JSON, this returns null as well.
            if (json == null) {
                return null;
            }
            json.put(H1e7ab8b2._se_v1("").intern(), this.a);
            json.put(H1e7ab8b2._se_v1("").intern(), this.eventType);
            json.put(H1e7ab8b2._se_v1("").intern(), this.time);
            // A null data is written as an empty string, unlike the other fields.
            json.put(H1e7ab8b2._se_v1("").intern(), this.data == null ? "" : this.data);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
