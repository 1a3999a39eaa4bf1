/*
 * Inspects the host app through the PackageManager and shell, and drives launcher badge counts.
 * findServiceClass finds a manifest service that descends from a given class; checkDeviceFlag
 * caches a shell and brand based result; updateBadgeCount keeps a running count in SharedPrefs and
 * sends it to a content provider. PackageInfo and the device flag are cached in static fields for
 * the process's lifetime.
 */
package com.igexin.push.check;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.user.LogServiceClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class PushServiceHelper {
    private static final String EMPTY = "";
    private static final String PLACEHOLDER = "";

    /**
     * Filled on the first findServiceClass call and reused after that, even when a later call
     * passes a different Context.
     */
    private static PackageInfo packageInfo;
    /**
     * Volatile so a result cached by one thread is seen by others; it stays null when the check
     * throws, so the check runs again next time.
     */
    private static volatile Boolean cachedDeviceFlag;

    public static Pair<ServiceInfo, Class> findServiceClass(Context context, Class baseClass) {
        try {
            if (packageInfo == null) {
                // Flag 4 is PackageManager.GET_SERVICES, so packageInfo.services is filled in.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4);
            }
            ServiceInfo[] services = packageInfo.services;
            if (services != null && services.length > 0) {
                int i = services.length;
                for (int k = 0; k < i; k++) {
                    ServiceInfo serviceInfo = services[k];
                    try {
                        Class serviceClass = Class.forName(serviceInfo.name);
                        // A service whose class is exactly baseClass is skipped; only subclasses
                        // are returned.
                        if (serviceClass != baseClass) {
                            // Look at most five levels up the class hierarchy
                            boolean found = false;
                            Class current = serviceClass;
                            // The service class itself counts as the first of the five checks. For
                            // Service extends A extends baseClass, the checks see Service, then A,
                            // then baseClass, and match; a base five or more levels up is not
                            // found.
                            for (int m = 5; (current != null) && (m > 0); m--) {
                                if (current == baseClass) {
                                    found = true;
                                    break;
                                }
                                if (current.getSuperclass() != null) {
                                    current = current.getSuperclass();
                                } else {
                                    found = false;
                                    break;
                                }
                            }

                            if (found) {
                                return Pair.create(serviceInfo, serviceClass);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            LogServiceClient.getInstance().logLine(StringDecoder._se_v1("").intern() + e.toString());
        }
        // A pair of nulls means no matching service was found or the lookup failed.
        return Pair.create(null, null);
    }

    private static String getLauncherActivityName(Context context) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // When the app has no launch intent, this call throws and the method returns "".
            List activities = context.getPackageManager().queryIntentActivities(launchIntent, 0);
            if ((activities != null) && (activities.size() > 0)) {
                return ((ResolveInfo) activities.get(0)).activityInfo.name;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Runs a decoded prefix plus the command and returns only the first line of stdout, or null on
     * failure or no output.
     */
    private static String runShellLine(String command) {
        BufferedReader reader = null;
        String line = null;
        try {
            StringBuilder commandLine = new StringBuilder(StringDecoder._se_v1("").intern());
            commandLine.append(command);
            Process process = Runtime.getRuntime().exec(commandLine.toString());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return line;
    }

    public static boolean checkDeviceFlag() {
        boolean flag = false;
        try {
            if (cachedDeviceFlag != null) {
                return cachedDeviceFlag.booleanValue();
            }

            String str1 = runShellLine(StringDecoder._se_v1("").intern());
            String str2 = runShellLine(StringDecoder._se_v1("").intern());
            String brand = PushConfig.deviceBrand;
            // True when the brand matches a decoded name or either command printed anything.
            if ((StringDecoder._se_v1("").intern().equalsIgnoreCase(brand)) || (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2))) {
                flag = true;
            }
            cachedDeviceFlag = Boolean.valueOf(flag);
        } catch (Throwable ignored) {
        }
        return flag;
    }

    /**
     * Synchronized so that reading the stored count, adding to it and writing it back are not
     * interleaved between threads.
     */
    public static synchronized boolean updateBadgeCount(int count, boolean absolute) {
        try {
            if (PushConfig.appContext == null) {
                return false;
            }
            String brand = PushConfig.deviceBrand;
            if ((StringDecoder._se_v1("").intern().equalsIgnoreCase(brand)) || (StringDecoder._se_v1("").intern().equalsIgnoreCase(brand))) {

                // Unless the count is absolute, add it to the stored one
                int storedCount = ((Integer) SharedPrefs.get(PushConfig.appContext, StringDecoder._se_v1("").intern(), Integer.valueOf(0))).intValue();
                if (!absolute) {
                    count += storedCount;
                }
                // The new count is saved before the provider call, so it stays saved even if that
                // call throws and false is returned.
                SharedPrefs.put(PushConfig.appContext, StringDecoder._se_v1("").intern(), Integer.valueOf(count));

                Bundle extras = new Bundle();
                extras.putString(StringDecoder._se_v1("").intern(), PushConfig.packageName);
                extras.putString(StringDecoder._se_v1("").intern(), getLauncherActivityName(PushConfig.appContext));
                extras.putInt(StringDecoder._se_v1("").intern(), count);

                // The bundle carries the package name, the launcher activity and the count; true
                // is returned only when this call completes without throwing.
                PushConfig.appContext.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), null, extras);
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Only the first five arguments are checked
    public static boolean anyEmpty(String... values) {
        // Callers must pass at least five values: fewer throws ArrayIndexOutOfBoundsException, and
        // a null array throws NullPointerException, neither caught here.
        for (int i = 0; i < 5; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return true;
            }
        }
        return false;
    }
}
