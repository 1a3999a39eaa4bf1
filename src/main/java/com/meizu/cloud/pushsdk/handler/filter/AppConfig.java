/*
 * Holds an app's push configuration (id, key, enabled flag, channel and alias) and carries it
 * between processes as an Android Parcelable. fromJson builds an instance from a JSON object but
 * fills only the id, key and enabled flag; channel and alias are set afterwards through their
 * setters. writeToParcel and the Parcel constructor must handle the five fields in the same order,
 * and CREATOR hooks that constructor into Android's unparceling.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig implements Parcelable {

    private String appId;
    private String appKey;
    /**
     * Defaults to false, so a null JSON object or one without an enabled entry yields a disabled
     * config.
     */
    private boolean enabled = false;
    private String channel;
    private String alias;

    /**
     * Never returns null: a null object or a JSONException still yields an instance, keeping
     * fields set before the failure and defaults for the rest.
     */
    public static AppConfig fromJson(JSONObject config) {
        String sEnabled = H1e7ab8b2._se_v1("").intern();
        String sAppKey = H1e7ab8b2._se_v1("").intern();
        String sAppId = H1e7ab8b2._se_v1("").intern();
        AppConfig appConfig = new AppConfig();
        String sTag = H1e7ab8b2._se_v1("").intern();
        String sError = H1e7ab8b2._se_v1("").intern();
        if (config != null) {
            try {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case leaves the field untouched.
                if (!config.isNull(sAppId)) {
                    appConfig.setAppId(config.getString(sAppId));
                }
                if (!config.isNull(sAppKey)) {
                    appConfig.setAppKey(config.getString(sAppKey));
                }
                if (!config.isNull(sEnabled)) {
                    // The flag is inverted against the stored integer: 0 gives enabled true, any
                    // other number such as 1 gives false, and a non-numeric value throws into the
                    // catch.
                    appConfig.setEnabled(config.getInt(sEnabled) == 0);
                }
            } catch (JSONException e) {
                sError += e.getMessage();
                DebugLogger.e(sTag, sError);
            }
        } else {
            DebugLogger.e(sTag, H1e7ab8b2._se_v1("").intern());
        }

        return appConfig;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getChannel() {
        return channel;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern() + appId + "" + H1e7ab8b2._se_v1("").intern() + appKey + "" + H1e7ab8b2._se_v1("").intern() + enabled + H1e7ab8b2._se_v1("").intern() + channel + "" + H1e7ab8b2._se_v1("").intern() + alias + "";
    }

    public AppConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone would
     * shift every later field.
     */
    public AppConfig(Parcel parcel) {
        this.appId = parcel.readString();
        this.appKey = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.channel = parcel.readString();
        this.alias = parcel.readString();
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {

        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appKey);
        // The boolean travels as one byte, 1 for true and 0 for false, and is read back as true
        // for any non-zero byte.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        dest.writeString(this.alias);
    }
}
