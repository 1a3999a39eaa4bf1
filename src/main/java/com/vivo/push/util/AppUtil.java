package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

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

    /** The package's version code as text, null when the package is not installed. */
    public static String queryPackageInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppInfo(Context context, String packageName) {
        return queryPackageInfo(context, packageName);
    }

    /** The public key push messages are signed for: the app's meta-data holds it in Base64 (X.509). */
    public static PublicKey getSignatureKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString(H1e7ab8b2._se_v1("").intern());
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
        } catch (Exception e) {
            LogUtil.error(AppUtil.class.getSimpleName(), String.valueOf(e));
            return null;
        }
    }
}
