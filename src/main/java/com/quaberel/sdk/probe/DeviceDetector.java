/*
 * Works out which vendor device family the app is running on and caches the answer as a code in a
 * static field. detectDeviceType tries three checks in a fixed order and stops at the first that
 * matches: a brand match plus a system version test, then whether any service in a given package
 * resolves, then a brand substring plus a resolvable intent action. If none match, the cached
 * value stays NONE, so every later call runs the checks again. SdkGlobals.appContext must be set
 * before the second and third checks run.
 */
package com.quaberel.sdk.probe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkGlobals;

import java.lang.reflect.Method;

public final class DeviceDetector {
    public static final String lowerBrand;
    private static int deviceType;

    static {
        // Lower-cased once here so isSmartisan can compare it exactly against the lower-cased
        // Build.BRAND.
        lowerBrand = H1e7ab8b2._se_v1("").intern().toLowerCase();
        deviceType = CoreConsts.Device.NONE.code;
    }

    public static int detectDeviceType() {
        boolean serviceExists = false;
        // NONE acts as "not yet known"; any other code is returned at once without probing again.
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isSmartisan()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (hasVendorService()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                String brand = Build.BRAND.toLowerCase();
                if (!TextUtils.isEmpty(brand) && brand.contains(H1e7ab8b2._se_v1("").intern())) {
                    // Counts as found only when both the ResolveInfo and its serviceInfo are
                    // present.
                    ResolveInfo info = SdkGlobals.appContext.getPackageManager().resolveService(new Intent(H1e7ab8b2._se_v1("").intern()), PackageManager.GET_RESOLVED_FILTER);
                    if (!(info == null || info.serviceInfo == null)) {
                        serviceExists = true;
                    }
                }
                if (serviceExists) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    private static boolean isSmartisan() {
        int result = -1;
        String SP = H1e7ab8b2._se_v1("").intern();
        try {
            // An exact brand mismatch returns false before any reflection is attempted.
            if (!TextUtils.equals(lowerBrand, Build.BRAND.toLowerCase())) {
                return false;
            }
            // The method is invoked with a null receiver, so it must be static; only the first
            // piece of its split result (vas[0]) is used as the reported version.
            Method getMethod = Class.forName(H1e7ab8b2._se_v1("").intern()).getMethod(H1e7ab8b2._se_v1("").intern(), new Class[]{String.class, String.class});
            getMethod.setAccessible(true);
            String[] vas = ((String) getMethod.invoke(null, new Object[]{H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()})).split(H1e7ab8b2._se_v1("").intern());
            String patternString = H1e7ab8b2._se_v1("").intern();
            String vd1 = vas[0].trim();
            String vd2 = H1e7ab8b2._se_v1("").intern();
            // Either string failing the pattern gives -2, which ends as false.
            if (!vd1.matches(patternString) || !vd2.matches(patternString)) {
                result = -2;
            } else {
                // compare the reported version with the required one, part by part
                String[] vd1s = vd1.split(SP);
                String[] vd2s = vd2.split(SP);
                int vd1sLength = vd1s.length;
                int vd2sLength = vd2s.length;
                int maxLength = vd1sLength > vd2sLength ? vd1sLength : vd2sLength;
                int i = 0;
                while (true) {
                    // Reset on each pass so that breaking on v1 < v2 leaves -1.
                    result = -1;
                    if (i >= maxLength) {
                        result = 0;
                        break;
                    } else if (i < vd1sLength && i < vd2sLength) {
                        int v1;
                        int v2;
                        v1 = Integer.parseInt(vd1s[i]);
                        v2 = Integer.parseInt(vd2s[i]);
                        if (v1 > v2) {
                            result = 1;
                            break;
                        } else if (v1 < v2) {
                            break;
                        } else {
                            i++;
                        }
                    } else if (vd1sLength > vd2sLength) {
                        result = 0;
                        for (; i < vd1sLength; i++) {
                            if (Integer.parseInt(vd1s[i]) > 0) {
                                result = 1;
                            }
                        }
                        break;
                    } else {
                        result = 0;
                        for (; i < vd2sLength; i++) {
                            if (Integer.parseInt(vd2s[i]) > 0) {
                                result = -1;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Throwable error) {
            error.getMessage();
            return false;
        }
        // A reported version equal to or newer than the required one is accepted. For example,
        // parts 3,2 against 3,10 stop at 2 < 10 with -1, which is false.
        if (result >= 0) {
            return true;
        }
        return false;
    }

    private static boolean hasVendorService() {
        try {
            PackageManager pm = SdkGlobals.appContext.getPackageManager();
            Intent intent = new Intent();
            // With only a package set, any service declared in that package satisfies the lookup.
            intent.setPackage(H1e7ab8b2._se_v1("").intern());
            if (pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER) != null) {
                return true;
            }
        } catch (Throwable error) {
            error.getMessage();
        }
        return false;
    }
}
