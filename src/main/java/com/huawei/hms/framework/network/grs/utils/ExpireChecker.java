package com.huawei.hms.framework.network.grs.utils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;

/**
 * ExpireChecker class
 * used to determine whether the cache entry has expired
 *
 */
public class ExpireChecker {

    private static final String LOG_TAG = "";

    /**
     * Determine whether the cache entry has expired
     *
     * @param expireTime cache entry expiration time
     * @return Check result true :expired, false : not expired
     */
    public static boolean isExpired(Long expireTime) {
        if (expireTime == null) {
            Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern());
            return true;
        }
        try {
            long currentTime = System.currentTimeMillis();
            if ((expireTime - currentTime) >= 0) {
                Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                    .intern());
                return false;
            } else {
                Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                    .intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern());
            return true;
        }
    }

    /**
     * Determine whether the cache entry has expired or expires within the threshold
     *
     * @param expireTime cache entry expiration time
     * @param threshVal  Advance expiration time threshold (in milliseconds)
     * @return Check result true :expired, false : not expired
     */
    public static boolean isExpiring(Long expireTime, long threshVal) {
        if (expireTime == null) {
            Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern());
            return true;
        }
        try {
            long currentTime = System.currentTimeMillis();
            if ((expireTime - (currentTime + threshVal)) < 0) {
                return true;
            }
            Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern());
            return false;
        } catch (NumberFormatException e) {
            Logger.v(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern());
            return true;
        }
    }
}
