/*
 * Holds three integer limits (count, interval and timeout), read from a JSON object by fromJson
 * and carried between components as a Parcelable. fromJson starts from a default instance with
 * every field at zero and sets only the fields whose keys are present and non-null. The Parcel
 * constructor and writeToParcel must agree on field order.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class Limits implements Parcelable {

    /**
     * These three fields start at 0 and stay 0 until fromJson or a setter assigns them.
     */
    private int count;
    private int interval;
    private int timeout;
    
    public static final Creator<Limits> CREATOR = new Creator<Limits>() {
        public Limits createFromParcel(Parcel source) {
            return new Limits(source);
        }

        public Limits[] newArray(int size) {
            return new Limits[size];
        }
    };

    public Limits() {}

    /**
     * Reads count, interval and timeout in the order writeToParcel writes them; if one order
     * changes and the other does not, values land in the wrong fields.
     */
    public Limits(Parcel in) {
        this.count = in.readInt();
        this.interval = in.readInt();
        this.timeout = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Never returns null: a null object is only logged and yields all zeros. Fields are read in
     * the order count, interval, timeout, and a JSONException stops the reads at the failing key
     * while earlier fields keep their values. For example, countKey = 3 and intervalKey = "x"
     * gives count 3, interval 0 and timeout 0.
     */
    public static Limits fromJson(JSONObject jsonObject) {
        String timeoutKey = H1e7ab8b2._se_v1("").intern();
        String intervalKey = H1e7ab8b2._se_v1("").intern();
        String countKey = H1e7ab8b2._se_v1("").intern();
        Limits limits = new Limits();
        if (jsonObject == null) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        } else {
            try {
                // isNull is true for both an absent key and a JSON null, so either case leaves the
                // field at 0 rather than throwing.
                if (!jsonObject.isNull(countKey)) {
                    limits.setCount(jsonObject.getInt(countKey));
                }
                if (!jsonObject.isNull(intervalKey)) {
                    limits.setInterval(jsonObject.getInt(intervalKey));
                }
                if (!jsonObject.isNull(timeoutKey)) {
                    limits.setTimeout(jsonObject.getInt(timeoutKey));
                }
            } catch (JSONException e) {
                DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
            }
        }
        return limits;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.interval);
        dest.writeInt(this.timeout);
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + this.count + H1e7ab8b2._se_v1("").intern() + this.interval + H1e7ab8b2._se_v1("").intern() + this.timeout + "";
    }
}
