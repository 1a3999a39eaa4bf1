/*
 * Holds one SDK's credentials and settings for the configuration calls. It is built through
 * SdkConfigBuilder and can be passed in a Parcel. The builder supplies a default logName and
 * timeout, and the setters can change any field afterwards. writeToParcel and the Parcel
 * constructor must use the same field order. The listener is not written to the Parcel, so a
 * config rebuilt from a Parcel has a null listener.
 */
package com.getui.gtc.dyc.api;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e7ab8b2;

public class SdkConfig implements Parcelable {

    public static final String CONFIG_NAME = "sdkconfig";

    private String appId;

    private String appKey;

    private String appSecret;

    private String channel;

    private String logName;

    private String endpoint;

    private String tag;

    private long timeout;

    /**
     * The listener exists only in memory, because neither Parcel method writes or reads it.
     */
    private ConfigListener listener;

    /**
     * Reads in the exact order writeToParcel writes: appId, appKey, appSecret, endpoint, channel,
     * tag, logName, then timeout. Changing one side without the other shifts every value.
     */
    public SdkConfig(Parcel in){
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        endpoint = in.readString();
        channel = in.readString();
        tag = in.readString();
        logName = in.readString();
        timeout = in.readLong();
    }

    /**
     * The builder has no tag field, so a built config has a null tag until setTag is called.
     */
    private SdkConfig(SdkConfigBuilder builder){
        appId = builder.appId;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        logName = builder.logName;
        channel = builder.channel;
        endpoint = builder.endpoint;
        timeout = builder.timeout;
        listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String sdkName) {
        this.logName = sdkName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Parcelable needs this to rebuild instances; it uses the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel parcel) {
            return new SdkConfig(parcel);
        }

        @Override
        public SdkConfig[] newArray(int i) {
            return new SdkConfig[i];
        }
    };
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(appSecret);
        parcel.writeString(endpoint);
        parcel.writeString(channel);
        parcel.writeString(tag);
        parcel.writeString(logName);
        // timeout is written last as a long, which matches the final readLong in the Parcel
        // constructor.
        parcel.writeLong(timeout);

    }

    public static class SdkConfigBuilder{

        private String appId;

        private String appKey;

        private String appSecret;

        /**
         * Every built config gets this default logName unless withLogName replaces it.
         */
        private String logName = H1e7ab8b2._se_v1("").intern();

        private String channel;

        private String endpoint;

        // 12 hours in milliseconds
        private long timeout = 1000*60*60*12;

        private ConfigListener listener;

        public SdkConfigBuilder withAppId(String value){
            this.appId = value;
            return this;
        }

        public SdkConfigBuilder withAppKey(String value){
            this.appKey = value;
            return this;
        }

        public SdkConfigBuilder withAppSecret(String value){
            this.appSecret = value;
            return this;
        }

        public SdkConfigBuilder withChannel(String chennel){
            this.channel = chennel;
            return this;
        }

        public SdkConfigBuilder withLogName(String logName){
            this.logName = logName;
            return this;
        }

        public SdkConfigBuilder withEndpoint(String endpoint){
            this.endpoint = endpoint;
            return this;
        }

        public SdkConfigBuilder withTimeout(long timeout){
            this.timeout = timeout;
            return this;
        }

        public SdkConfigBuilder withListener(ConfigListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new SdkConfig from the builder's current values, so one builder can
         * produce several configs. Nothing is checked here; ConfigApi.isValid checks the required
         * fields later.
         */
        public SdkConfig build(){
            return new SdkConfig(this);
        }
    }
}
