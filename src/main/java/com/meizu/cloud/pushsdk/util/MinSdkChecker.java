package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

/** What the running system and a receiving package can take. */
public class MinSdkChecker {

    /** Icons as drawables for a notification's small icon, from Android 6. */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A package on this device reads the message as a string value; others get the parcelable. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return MzSystemUtils.isPackageInstalled(context, packageName);
    }
}
