/*
 * Pairs a raw JSON string with a Limits and an AppConfig parsed from two nested objects inside it,
 * and carries all three through a Parcel. The three-argument constructor keeps the raw JSON and
 * stamps the channel and alias onto the AppConfig. parse does neither, so its rawJson stays null.
 * On a parse failure both paths replace limits and details with fresh defaults. getMessage
 * rebuilds a MessageV3 from the stored alias, channel and raw JSON.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEnvelope implements Parcelable {

    private Limits limits;
    private AppConfig details;
    private String rawJson;

    public PushEnvelope() {}
    
    public static final Creator<PushEnvelope> CREATOR = new Creator<PushEnvelope>() {
        public PushEnvelope createFromParcel(Parcel source) {
            return new PushEnvelope(source);
        }

        public PushEnvelope[] newArray(int size) {
            return new PushEnvelope[size];
        }
    };

    /**
     * Reads rawJson, limits and details in the order writeToParcel writes them.
     */
    public PushEnvelope(Parcel in) {
        this.rawJson = in.readString();
        this.limits = in.readParcelable(Limits.class.getClassLoader());
        this.details = in.readParcelable(AppConfig.class.getClassLoader());
    }

    /**
     * A null or empty rawJson skips parsing and yields default limits and details, with channel
     * and alias not applied. rawJson is still stored as given.
     */
    public PushEnvelope(String rawJson, String channel, String alias) {
        this.rawJson = rawJson;
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject json = new JSONObject(rawJson);
                // getJSONObject throws JSONException when the key is missing or not an object,
                // which sends control to the catch below.
                this.limits = Limits.fromJson(json.getJSONObject(H1e7ab8b2._se_v1("").intern()));
                this.details = AppConfig.fromJson(json.getJSONObject(H1e7ab8b2._se_v1("").intern()));
                this.details.setChannel(channel);
                this.details.setAlias(alias);
            } catch (JSONException e) {
                // Both fields are reset even if limits was already parsed, so a half-filled
                // envelope is never kept; channel and alias are not set on this path.
                this.limits = new Limits();
                this.details = new AppConfig();
                DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
            }
        } else {
            this.limits = new Limits();
            this.details = new AppConfig();
        }
    }

    /**
     * Catches any Exception, not only JSONException. rawJson is never set here, so getParams
     * returns null and getMessage passes null as the raw JSON.
     */
    public static PushEnvelope parse(String jsonData) {
        PushEnvelope pushEnvelope = new PushEnvelope();
        try {
            JSONObject json = new JSONObject(jsonData);
            pushEnvelope.setLimits(Limits.fromJson(json.getJSONObject(H1e7ab8b2._se_v1("").intern())));
            pushEnvelope.setDetails(AppConfig.fromJson(json.getJSONObject(H1e7ab8b2._se_v1("").intern())));
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
            pushEnvelope.setDetails(new AppConfig());
            pushEnvelope.setLimits(new Limits());
        }
        return pushEnvelope;
    }

    public Limits getLimits() {
        return this.limits;
    }

    public void setLimits(Limits limits) {
        this.limits = limits;
    }

    public void setDetails(AppConfig details) {
        this.details = details;
    }

    public AppConfig getDetails() {
        return this.details;
    }

    /**
     * Returns the unparsed JSON string rather than a Params object.
     */
    public String getParams() {
        return this.rawJson;
    }

    /** The message this envelope came with: its task and sequence ids stand in the details' alias and channel. */
    public MessageV3 getMessage() {
        // Passes the details' alias and channel plus rawJson, with null, false and 0 for the
        // remaining arguments. details must be non-null: an envelope from the no-argument
        // constructor without setDetails throws NullPointerException here.
        return MessageV3.parse(null, null, null, null, this.details.getAlias(), this.details.getChannel(), this.rawJson, false, 0L);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor's read order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rawJson);
        dest.writeParcelable(this.limits, flags);
        dest.writeParcelable(this.details, flags);
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + this.rawJson + H1e7ab8b2._se_v1("").intern() + this.limits + H1e7ab8b2._se_v1("").intern() + this.details + "";
    }
}
