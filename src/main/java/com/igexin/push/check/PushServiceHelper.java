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

    private static PackageInfo packageInfo;
    private static volatile Boolean cachedDeviceFlag;

    public static Pair<ServiceInfo, Class> findServiceClass(Context paramContext, Class paramClass) {
        try {
            if (packageInfo == null) {
                packageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 4);
            }
            ServiceInfo[] arrayOfServiceInfo = packageInfo.services;
            if (arrayOfServiceInfo != null && arrayOfServiceInfo.length > 0) {
                int i = arrayOfServiceInfo.length;
                for (int k = 0; k < i; k++) {
                    ServiceInfo localServiceInfo = arrayOfServiceInfo[k];
                    try {
                        Class localClass = Class.forName(localServiceInfo.name);
                        if (localClass != paramClass) {
                            // Look at most five levels up the class hierarchy
                            boolean bool = false;
                            Class localClass1 = localClass;
                            for (int m = 5; (localClass1 != null) && (m > 0); m--) {
                                if (localClass1 == paramClass) {
                                    bool = true;
                                    break;
                                }
                                if (localClass1.getSuperclass() != null) {
                                    localClass1 = localClass1.getSuperclass();
                                } else {
                                    bool = false;
                                    break;
                                }
                            }

                            if (bool) {
                                return Pair.create(localServiceInfo, localClass);
                            }
                        }
                    } catch (Throwable localThrowable) {
                    }
                }
            }
        } catch (Throwable localThrowable1) {
            LogServiceClient.getInstance().logLine(StringDecoder._se_v1("").intern() + localThrowable1.toString());
        }
        return Pair.create(null, null);
    }

    private static String getLauncherActivityName(Context paramContext) {
        try {
            Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramContext.getPackageName());
            List localList = paramContext.getPackageManager().queryIntentActivities(localIntent, 0);
            if ((localList != null) && (localList.size() > 0)) {
                return ((ResolveInfo) localList.get(0)).activityInfo.name;
            }
        } catch (Throwable localThrowable) {
        }
        return "";
    }

    private static String runShellLine(String paramString) {
        BufferedReader localBufferedReader = null;
        String str = null;
        try {
            StringBuilder localStringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
            localStringBuilder.append(paramString);
            Process localProcess = Runtime.getRuntime().exec(localStringBuilder.toString());
            localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 1024);
            str = localBufferedReader.readLine();
        } catch (Exception localException) {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException localIOException) {
                }
            }
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException localIOException1) {
                }
            }
        }
        return str;
    }

    public static boolean checkDeviceFlag() {
        boolean bool = false;
        try {
            if (cachedDeviceFlag != null) {
                return cachedDeviceFlag.booleanValue();
            }

            String str1 = runShellLine(StringDecoder._se_v1("").intern());
            String str2 = runShellLine(StringDecoder._se_v1("").intern());
            String str3 = PushConfig.deviceBrand;
            if ((StringDecoder._se_v1("").intern().equalsIgnoreCase(str3)) || (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2))) {
                bool = true;
            }
            cachedDeviceFlag = Boolean.valueOf(bool);
        } catch (Throwable localThrowable) {
        }
        return bool;
    }

    public static synchronized boolean updateBadgeCount(int paramInt, boolean paramBoolean) {
        try {
            if (PushConfig.appContext == null) {
                return false;
            }
            String str = PushConfig.deviceBrand;
            if ((StringDecoder._se_v1("").intern().equalsIgnoreCase(str)) || (StringDecoder._se_v1("").intern().equalsIgnoreCase(str))) {

                // Unless the count is absolute, add it to the stored one
                int i = ((Integer) SharedPrefs.get(PushConfig.appContext, StringDecoder._se_v1("").intern(), Integer.valueOf(0))).intValue();
                if (!paramBoolean) {
                    paramInt += i;
                }
                SharedPrefs.put(PushConfig.appContext, StringDecoder._se_v1("").intern(), Integer.valueOf(paramInt));

                Bundle localBundle = new Bundle();
                localBundle.putString(StringDecoder._se_v1("").intern(), PushConfig.packageName);
                localBundle.putString(StringDecoder._se_v1("").intern(), getLauncherActivityName(PushConfig.appContext));
                localBundle.putInt(StringDecoder._se_v1("").intern(), paramInt);

                PushConfig.appContext.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), null, localBundle);
                return true;
            }
            return false;
        } catch (Throwable localThrowable) {
            return false;
        }
    }

    // Only the first five arguments are checked
    public static boolean anyEmpty(String... paramVarArgs) {
        for (int i = 0; i < 5; i++) {
            if (TextUtils.isEmpty(paramVarArgs[i])) {
                return true;
            }
        }
        return false;
    }
}
