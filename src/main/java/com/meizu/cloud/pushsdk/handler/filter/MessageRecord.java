/*
 * Holds one record of a push message, made of a PushEnvelope, a key and an int count, and can
 * travel between Android components as a Parcelable. The string constructor reads the count from a
 * JSON title string and builds the envelope from the other strings.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecord implements Parcelable {
    private PushEnvelope info;

    private int count;

    private String key;

    public PushEnvelope getInfo() {
        return info;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    /**
     * Fields are read in the same order writeToParcel writes them (envelope, key, count); both
     * sides must change together.
     */
    public MessageRecord(Parcel in) {
        info = in.readParcelable(PushEnvelope.class.getClassLoader());
        key = in.readString();
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + info
                + H1e7ab8b2._se_v1("").intern() + key + ""
                + H1e7ab8b2._se_v1("").intern() + count + "";
    }

    public MessageRecord(String title, String key, String envelope, String options, String count) {
        // count stays 0 when the title JSON lacks this key, holds null for it, or is not valid
        // JSON. A parse error is only logged.
        final String countKey = H1e7ab8b2._se_v1("").intern();
        this.key = key;
        try {
            JSONObject jsonObject = new JSONObject(title);
            if (!jsonObject.isNull(countKey)) {
                this.count = jsonObject.getInt(countKey);
            }
        } catch (JSONException e) {
            DebugLogger.e(
                H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }
        // The count string parameter is passed to PushEnvelope unchanged and is separate from the
        // int count parsed from the title.
        this.info = new PushEnvelope(envelope, options, count);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeParcelable(info, flags);
        dest.writeString(key);
        dest.writeInt(count);
    }
}
