/*
 * Checks whether a token, taken from memory or else from preferences, equals one fixed expected
 * value.
 */
package com.huawei.updatesdk.env.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.log.UpdateLog;

public class TokenVerifier {
    private static String token = "";

    public static boolean verify() {
        String localToken = token;
        String orgiToken = H1e7ab8b2._se_v1("").intern();
        // A match on the cached token skips the preference read. Otherwise the stored value
        // replaces the cache, so a later call can succeed straight from memory.
        if (orgiToken.equals(localToken)) {
            return true;
        }
        String token2 = PreferenceHelper.get(H1e7ab8b2._se_v1("").intern(), "");
        token = token2;
        UpdateLog.info(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + token2);
        if (TextUtils.isEmpty(token2)) {
            return false;
        }
        return orgiToken.equals(token2);
    }
}
