/*
 * Holds four credentials (appId, appKey, pushId, token), assembled through Builder and serialised
 * by toJson into a Payload string. The Builder-based constructor turns null or empty values into
 * "", so a Params made by build() never returns null from its getters. The no-argument constructor
 * skips that step.
 */
package com.meizu.cloud.pushsdk.handler.filter;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushsdk.util.payload.Payload;

public class Params {

    private String appId;
    private String appKey;
    private String pushId;
    private String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a builder with appId unset or set to ""
     * gives appId "".
     */
    public Params(Builder builder) {
        this.appId = !TextUtils.isEmpty(Builder.getAppId(builder)) ? Builder.getAppId(builder) : "";
        this.appKey = !TextUtils.isEmpty(Builder.getAppKey(builder)) ? Builder.getAppKey(builder) : "";
        this.pushId = !TextUtils.isEmpty(Builder.getPushId(builder)) ? Builder.getPushId(builder) : "";
        this.token = !TextUtils.isEmpty(Builder.getToken(builder)) ? Builder.getToken(builder) : "";
    }

    /**
     * Leaves all four fields null, so the getters return null and toJson passes null values to
     * Payload.add.
     */
    public Params() {
    }

    /**
     * Adds the four fields under four keys in a fixed order and returns the Payload's string form.
     */
    public String toJson() {
        Payload payload = new Payload();
        payload.add(H1e7ab8b2._se_v1("").intern(), this.appId);
        payload.add(H1e7ab8b2._se_v1("").intern(), this.appKey);
        payload.add(H1e7ab8b2._se_v1("").intern(), this.pushId);
        payload.add(H1e7ab8b2._se_v1("").intern(), this.token);
        return payload.toString();
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getPushId() {
        return this.pushId;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Setters return the builder so calls can be chained. Unset fields stay null until build()
     * normalises them, and the static getters exist so the Params constructor can read the
     * builder's private fields.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String pushId;
        private String token;

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static String getPushId(Builder builder) {
            return builder.pushId;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        /**
         * Each call builds a new Params from the builder's current values, so one builder can be
         * changed and built again.
         */
        public Params build() {
            return new Params(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

}
