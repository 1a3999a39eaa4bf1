/*
 * Caches one UrlSource per non-empty key in a concurrent map, choosing AssetUrlSource when the key
 * equals a decrypted expected value and ServerAddressResolver otherwise.
 */
package com.huawei.updatesdk.config;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddressProviderFactory {
    private static final Map<String, UrlSource> providers = new ConcurrentHashMap<>();

    public static UrlSource getProvider(String key) {
        // An empty or null key gets a new ServerAddressResolver each call and is never cached.
        if (TextUtils.isEmpty(key)) {
            return new ServerAddressResolver();
        }
        Map map = providers;
        if (map.containsKey(key)) {
            return (UrlSource) map.get(key);
        }
        String expected = StringDecryptor._se_v1("");
        // Only the first request for a key builds a source; later calls return that same instance.
        map.put(key, expected.intern().equals(key) ? new AssetUrlSource() : new ServerAddressResolver());
        return (UrlSource) map.get(key);
    }
}
