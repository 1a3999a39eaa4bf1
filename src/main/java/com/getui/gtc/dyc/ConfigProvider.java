/*
 * Caches each SDK's configuration in one preferences file as a JSON string, together with the time
 * it was stored, both keyed by SDK name under a fixed prefix. Readers get the stored map at once.
 * getConfigValues(SdkConfig) also queues at most one background refresh per SDK when the stored
 * copy is missing or stale. A refresh posts the SDK's identity to its endpoint and stores the
 * answer through putConfig, which tells ConfigChangeNotifier's listeners; the SDK's own listener
 * is told after that.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.dyc.api.SdkConfig;
import com.getui.gtc.dyc.log.GtcLog;
import com.getui.gtc.net.HttpHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the configuration of each SDK (by its name, {@link SdkConfig#getLogName()}), kept in
 * preferences. A configuration older than the SDK's timeout is asked again from the SDK's
 * endpoint in the background; every change is told to the {@link ConfigChangeNotifier} listeners.
 * The endpoint answers a JSON object with "code" (0 on success), "msg" and "configs".
 */
public final class ConfigProvider {

    /**
     * Preference keys are TIME_PREFIX or CONFIG_PREFIX plus the SDK name, so an SDK's stored time
     * and its configuration share the name as suffix.
     */
    private static final String PREFS_NAME = "gtc_dyc_config";
    private static final String TIME_PREFIX = "time_";
    private static final String CONFIG_PREFIX = "config_";

    private static final ConfigProvider instance = new ConfigProvider();

    /**
     * There is one worker thread, so refreshes of different SDKs run one after another and never
     * in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** SDK names whose refresh is under way */
    private final Set<String> refreshing = ConcurrentHashMap.newKeySet();

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return instance;
    }

    /**
     * The stored configuration of every SDK, by SDK name.
     */
    public synchronized Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        // Only configuration keys are read. A key such as "config_push" yields the SDK name
        // "push"; time keys are skipped.
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(CONFIG_PREFIX)) {
                String sdk = key.substring(CONFIG_PREFIX.length());
                // This calls the synchronized by-name lookup on the same object, which the lock
                // already held here allows. An entry that fails to parse comes back null and is
                // left out.
                Map<String, String> configs = getConfigValues(sdk);
                if (configs != null) {
                    all.put(sdk, configs);
                }
            }
        }
        return all;
    }

    /**
     * The stored configuration of the SDK; starts a refresh from its endpoint when it is older
     * than its timeout (or missing).
     */
    public Map<String, String> getConfigValues(final SdkConfig sdkConfig) {
        final String sdk = sdkConfig.getLogName();
        Map<String, String> configs = getConfigValues(sdk);
        // A missing time reads as 0, which makes the age the whole current epoch time, so the copy
        // counts as stale. Example: stored at T with a 3600000 ms timeout, a call at T+4000000
        // sees age 4000000 and starts a refresh.
        long age = System.currentTimeMillis() - prefs().getLong(TIME_PREFIX + sdk, 0L);
        // A negative age means the clock now reads earlier than the stored time, and that also
        // forces a refresh. refreshing.add returns false while this SDK's refresh is queued or
        // running, so repeated calls queue no second one.
        if ((configs == null || age > sdkConfig.getTimeout() || age < 0) && refreshing.add(sdk)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        refresh(sdkConfig);
                    } catch (Throwable e) {
                        GtcLog.logError(e);
                    } finally {
                        // Removal happens in finally so that a failed refresh does not block later
                        // ones for this SDK.
                        refreshing.remove(sdk);
                    }
                }
            });
        }
        // The stored copy is returned without waiting for the refresh, and it may be stale or
        // null.
        return configs;
    }

    /**
     * The stored configuration of the SDK, or null when there is none.
     */
    public synchronized Map<String, String> getConfigValues(String sdkName) {
        String json = prefs().getString(CONFIG_PREFIX + sdkName, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            GtcLog.logError(e);
            return null;
        }
    }

    /**
     * Stores the configuration of the SDK and tells the listeners.
     */
    public void putConfig(String sdk, Map<String, String> configs) {
        if (TextUtils.isEmpty(sdk) || configs == null) {
            return;
        }
        // Only the write holds this object's lock; the notification below runs outside it, so
        // listeners run unlocked. apply writes to disk asynchronously.
        synchronized (this) {
            prefs().edit()
                    .putString(CONFIG_PREFIX + sdk, new JSONObject(configs).toString())
                    .putLong(TIME_PREFIX + sdk, System.currentTimeMillis())
                    .apply();
        }
        ConfigChangeNotifier.getInstance().notifyChanged(sdk, configs);
    }

    private void refresh(SdkConfig sdkConfig) throws Exception {
        JSONObject body = new JSONObject();
        body.put("appId", sdkConfig.getAppId());
        body.put("channel", sdkConfig.getChannel());
        body.put("tag", sdkConfig.getTag());
        body.put("sdk", sdkConfig.getLogName());
        Request request = new Request.Builder()
                .url(sdkConfig.getEndpoint())
                .method("POST")
                .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .cryptInterceptor(new GtRASCryptoInterceptor(sdkConfig.getAppSecret(), sdkConfig.getAppKey()))
                .tag(sdkConfig.getLogName())
                .build();
        Response response = HttpHolder.client.newCall(request).execute();
        JSONObject answer = new JSONObject(response.body().string());
        // A missing or non-zero code leaves the stored configuration and its time unchanged, so
        // the next read tries again.
        if (answer.optInt("code", -1) != 0) {
            GtcLog.logError(sdkConfig.getLogName() + " config refused: " + answer.optString("msg"));
            return;
        }
        JSONObject configs = answer.optJSONObject("configs");
        // An answer without "configs" is stored as an empty map, and storing it still resets the
        // stored time.
        Map<String, String> map = toMap(configs != null ? configs : new JSONObject());
        putConfig(sdkConfig.getLogName(), map);
        if (sdkConfig.getListener() != null) {
            // This runs after putConfig, so the SDK's own listener hears of the change after the
            // notifier's listeners. Anything it throws is caught and logged by the runnable in
            // getConfigValues.
            sdkConfig.getListener().onConfigChanged(sdkConfig.getLogName(), map);
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into a string, so numbers and booleans are kept as their
            // text.
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
