/*
 * Finds the push service package by asking the package manager for services that handle a fixed
 * action, including disabled components. It then reads that package's version code and whether its
 * application is disabled into a PushPackageInfo.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.model.PushPackageInfo;

import java.util.List;

/**
 * 找出已安装的推送服务包: 响应推送服务动作的服务所在的包.
 */
public final class PushPackageUtil {
    private PushPackageUtil() {
    }

    public static PushPackageInfo getPushPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(H1e7ab8b2._se_v1("").intern()), PackageManager.GET_DISABLED_COMPONENTS);
        // null when no installed package offers the service.
        if (services == null || services.isEmpty()) {
            return null;
        }
        // When several packages answer, only the first match is used.
        String packageName = services.get(0).serviceInfo.packageName;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_DISABLED_COMPONENTS);
            // A missing applicationInfo counts as enabled.
            boolean enabled = info.applicationInfo == null || info.applicationInfo.enabled;
            // Android 9 and later read the long version code; earlier versions read the int
            // versionCode.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return new PushPackageInfo(packageName, versionCode, !enabled);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
