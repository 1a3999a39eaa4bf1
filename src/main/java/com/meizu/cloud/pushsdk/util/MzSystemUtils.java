/*
 * Static helpers over Android system services: screen interaction through a reflective
 * PowerManager call, the locale's country, package and process lookups, and broadcasts aimed at
 * one package, which PlatformMessageSender sends through sendMessageFromBroadcast.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassRef;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;

import java.util.List;
import java.util.Locale;

public class MzSystemUtils {

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The call goes through MethodInvoker; if it does not succeed, the method returns false.
        InvokeResult<Boolean> result = new MethodInvoker(new ClassRef(PowerManager.class), "isInteractive").invoke(powerManager, new Object[0]);
        return result.success && result.value;
    }

    /** Devices outside mainland China talk to the overseas servers. */
    public static boolean isOverseas() {
        // Only the default locale's country is compared: en_US, or a locale with no country,
        // counts as overseas, zh_CN does not.
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; a found package gives true, an unknown one false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Names must match exactly; a null process list gives false.
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        // An empty action or package leaves that part unset, and without a package the broadcast
        // reaches every matching receiver.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        DebugLogger.i("MzSystemUtils", "send broadcast " + intent);
        context.sendBroadcast(intent);
    }
}
