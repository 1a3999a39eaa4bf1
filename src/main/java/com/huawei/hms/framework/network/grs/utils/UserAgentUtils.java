package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

/**
 * Build UserAgent tools
 */
public class UserAgentUtils {
    /**
     * This method constructs the HTTP Agent
     *
     * @param context
     * @param sdkName
     * @param serverName
     */
    public static String getUserAgent(Context context, String sdkName, String serverName) {
        return buildUserAgent(context, sdkName, serverName);
    }

    /**
     * Constructing UA
     *
     * @param context
     * @param sdkName
     * @param callerName
     * @return ua
     */
    public static String buildUserAgent(Context context, String sdkName, String callerName) {
        if (context == null) {
            return String.format(Locale.ROOT, sdkName + H1e7ab8b2._se_v1("").intern(), getUserAgentPart());
        }
        String packageName = context.getPackageName();
        String packageVersion = getAppVersion(context);
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String androidVersionName = android.os.Build.MODEL;
        return String.format(Locale.ROOT,
            H1e7ab8b2._se_v1("").intern() + sdkName
                + H1e7ab8b2._se_v1("").intern(),
            packageName, packageVersion, androidVersion, androidVersionName, getUserAgentPart(),
            (TextUtils.isEmpty(callerName) ? H1e7ab8b2._se_v1("").intern() : callerName));
    }

    /**
     * Obtain the version number of the APP
     *
     * @param context
     * @return versionName
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), "", nameNotFoundException);
        }
        return versionName;
    }

    /**
     * Fixed part of the user agent
     *
     * @return user agent part
     */
    public static String getUserAgentPart() {
        return H1e7ab8b2._se_v1("").intern();
    }
}
