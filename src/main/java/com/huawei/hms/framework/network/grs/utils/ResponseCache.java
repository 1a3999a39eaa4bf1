package com.huawei.hms.framework.network.grs.utils;

import android.os.SystemClock;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ResponseCache class
 * used to record the query interval
 *
 */

public class ResponseCache {

    // Memory cache, the cache format is key -> Entry (validity, start time), used to determine the cache expiration time corresponding to each request key
    private static Map<String, Entry> cache = new ConcurrentHashMap<>(16);

    /**
     * Get the corresponding cache entry for the specified key.
     *
     * @param key
     * @return entry
     */
    public static Entry getEntry(String key) {
        Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("")
            .intern() + cache.size());
        String tag = H1e7ab8b2._se_v1("").intern();
        Entry entry = cache.get(key);
        Logger.v(tag, H1e7ab8b2._se_v1("")
            .intern() + cache.size());
        return entry;
    }

    /**
     * Set cache value for the specified key
     *
     * @param key
     * @param entry Cache Item
     */
    public static void putEntry(String key, Entry entry) {
        Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("")
            .intern() + cache.size());
        String tag = H1e7ab8b2._se_v1("").intern();
        cache.put(key, entry);
        Logger.v(tag, H1e7ab8b2._se_v1("")
            .intern() + cache.size());
    }

    /**
     * The Entry class is mainly used to store the validity and start time of the cache.
     */
    public static class Entry {
        // Cache time (in milliseconds)
        private long validity;

        // The time when the cache entry was created (in milliseconds)
        private long startTime;

        public Entry(long validity, long startTime) {
            this.validity = validity;
            this.startTime = startTime;
        }

        /**
         * Determine whether the cache entry is valid
         *
         * @return true if the entry is still valid
         */
        public boolean isValid() {
            return (SystemClock.elapsedRealtime() - this.startTime) > this.validity ? false : true;
        }
    }
}
