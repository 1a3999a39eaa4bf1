package com.huawei.updatesdk.support.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package helpers of the update SDK.
 */
public final class PackageUtils {
    // The package name when that package is installed, else "".
    public static String getPackageValue(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
