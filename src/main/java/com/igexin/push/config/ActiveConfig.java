package com.igexin.push.config;

import com.igexin.util.log.CoreLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK config in force: the last config text taken (a JSON object) and when the
 * server last sent one.
 */
public final class ActiveConfig {

    private static volatile JSONObject config = new JSONObject();
    private static volatile long serverTime;

    private ActiveConfig() {
    }

    /**
     * Takes a config text as the config in force; {@code fromServer} tells it was just downloaded.
     * Returns false (and keeps the config in force) when the text is no JSON object.
     */
    public static synchronized boolean saveConfig(String text, boolean fromServer) {
        if (text == null) {
            return false;
        }
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            CoreLogger.log(ConfigStore.LOG_PREFIX + "config unreadable: " + e);
            return false;
        }
        if (fromServer) {
            serverTime = System.currentTimeMillis();
        }
        return true;
    }

    /** The config in force (empty before one was taken). */
    public static JSONObject getConfig() {
        return config;
    }

    /** When the server last sent a config; 0 if never since the start. */
    public static long getServerTime() {
        return serverTime;
    }
}
