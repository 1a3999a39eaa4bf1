/*
 * Builds a one-line description of the running app and device: the package name with its version
 * name appended, a separator, then the device brand, or a fallback when the brand is empty. The
 * first successful result is cached and returned on later calls. On any exception the error is
 * logged and null is returned without caching, so the next call tries again.
 */
package com.huawei.updatesdk.b.executor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

/**
 * 应用信息管理
 */
public final class AppInfo {

    /**
     * Stays null until a build succeeds.
     */
    private static String cachedAppInfo = null;

    public static String getAppInfo() {
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        } else {
            Context context = AppContext.getInstance().getContext();
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    packageName = packageName + packageInfo.versionName;
                }

                String deviceName = Build.BRAND;
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = H1e7ab8b2._se_v1("").intern();
                }

                cachedAppInfo = packageName + H1e7ab8b2._se_v1("").intern() + deviceName;
                return cachedAppInfo;
            } catch (Exception ex) {
                ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + ex.toString());
                return null;
            }
        }
    }

}
