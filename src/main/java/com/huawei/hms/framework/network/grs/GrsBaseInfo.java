/*
 * Holds the mutable parameters of a route lookup. getGrsReqParamJoint turns them into an encoded
 * query string, leaving out any empty value. getGrsParasKey puts the package name and '&' in front
 * of that string to form the key for stored results. getGrsParasTag returns that same key.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The parameters of a route lookup: the app name and the countries the route depends on.
 */
public class GrsBaseInfo {
    private String appName;

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /**
     * The query string of a lookup request, e.g. {@code appName=a&serCountry=CN}.
     */
    public String getGrsReqParamJoint(boolean withRegCountry, boolean withIssueCountry, String appName,
        Context context) {
        Uri.Builder builder = new Uri.Builder();
        // The appName argument is used rather than the field; getGrsParasKey passes the field, and
        // the context parameter is not read.
        appendParam(builder, "appName", appName);
        appendParam(builder, "serCountry", serCountry);
        if (withRegCountry) {
            appendParam(builder, "regCountry", regCountry);
        }
        if (withIssueCountry) {
            appendParam(builder, "issueCountry", issueCountry);
        }
        // getEncodedQuery is null when no parameter was added, so an all-empty lookup gives "".
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static void appendParam(Uri.Builder builder, String name, String value) {
        // Null and empty values are skipped: appName "a", serCountry "CN" and regCountry "" with
        // withRegCountry true give "appName=a&serCountry=CN".
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }

    /**
     * The key under which the results of a lookup with these parameters are kept.
     */
    public String getGrsParasKey(boolean withRegCountry, boolean withIssueCountry, Context context) {
        // Example: package "com.x" gives "com.x&appName=a&serCountry=CN"; a null context makes the
        // key start with "&".
        String packageName = context == null ? "" : context.getPackageName();
        return packageName + '&' + getGrsReqParamJoint(withRegCountry, withIssueCountry, appName, context);
    }

    public String getGrsParasTag(boolean withRegCountry, boolean withIssueCountry, Context context) {
        return getGrsParasKey(withRegCountry, withIssueCountry, context);
    }
}
