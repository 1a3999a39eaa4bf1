package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {
    private AppUtil() {
    }

    /** The channel a command for this package takes: 1 when the package is installed, else 0. */
    public static int resolveChannelType(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
