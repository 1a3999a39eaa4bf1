/*
 * Resolves a service from an intent action and, on success, records its package and class names in
 * SdkGlobals for later use. It also reads the app's display label. Both methods swallow any
 * throwable, returning false or an empty string.
 */
package com.quaberel.sdk.probe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.quaberel.sdk.core.SdkGlobals;

public final class ServiceProbe {
    public static boolean registerServiceInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            ResolveInfo info = pm.resolveService(new Intent(H1e7ab8b2._se_v1("").intern()), PackageManager.GET_RESOLVED_FILTER);
            // If serviceInfo is null, the throw at the next line is caught and false is returned
            // before either global is written.
            if (info != null) {
                SdkGlobals.servicePackageName = info.serviceInfo.packageName;
                SdkGlobals.serviceClassName = info.serviceInfo.name;
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String getAppLabel(Context ctx) {
        try {
            // A label resource id of 0 makes getString throw, so the result is "".
            return ctx.getResources().getString(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Throwable th) {
            return "";
        }
    }
}
