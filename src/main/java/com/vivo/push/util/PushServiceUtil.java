package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.model.PushPackageInfo;

import java.util.List;

/**
 * 包的推送能力.
 */
public final class PushServiceUtil {
    private PushServiceUtil() {
    }

    /** Whether the package declares the push client service (commands go to it directly). */
    public static boolean hasPushClientService(Context context, String packageName) {
        Intent intent = new Intent(H1e7ab8b2._se_v1("").intern());
        intent.setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }

    /** The push service's package, null when none is installed. */
    public static String getPushPackageName(Context context) {
        PushPackageInfo info = PushPackageUtil.getPushPackage(context);
        return info == null ? null : info.getPackageName();
    }
}
