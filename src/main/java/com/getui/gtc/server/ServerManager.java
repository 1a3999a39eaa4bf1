package com.getui.gtc.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.ConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses the server for each server id (sid). The candidates of a sid are the servers given by
 * the dynamic configuration first, then the built-in ones. A caller that fails with an I/O error
 * asks to switch to the next candidate; one that succeeds confirms its server, which is kept and
 * tried first next time.
 */
public final class ServerManager {

    private static final String PREFS_NAME = "gtc_server";
    private static final String CONFIRMED_PREFIX = "confirmed_";
    private static final String LIST_SEPARATOR = ",";

    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> configServers = new HashMap<>();
    /** index of the current server in the candidates of each sid */
    private static final Map<String, Integer> currentIndex = new HashMap<>();
    /** switches made since the last confirmed success, per sid */
    private static final Map<String, Integer> failedSwitches = new HashMap<>();

    private ServerManager() {
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> servers) {
        if (servers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : servers.entrySet()) {
            buildInServers.put(entry.getKey(), clean(entry.getValue()));
            currentIndex.remove(entry.getKey());
        }
    }

    /**
     * Reads the server lists that the dynamic configuration holds under a known sid
     * ("server1,server2,..."); they take precedence over the built-in ones.
     */
    public static synchronized void updateConfigServerMap() {
        Map<String, Map<String, String>> all = ConfigProvider.getInstance().getAllConfigs();
        if (all == null) {
            return;
        }
        for (String sid : buildInServers.keySet()) {
            for (Map<String, String> configs : all.values()) {
                String value = configs != null ? configs.get(sid) : null;
                if (!TextUtils.isEmpty(value)) {
                    List<String> list = new ArrayList<>();
                    for (String server : value.split(LIST_SEPARATOR)) {
                        list.add(server);
                    }
                    configServers.put(sid, clean(list));
                    currentIndex.remove(sid);
                    break;
                }
            }
        }
    }

    /**
     * The current server of the sid, or null when none is known.
     */
    public static synchronized String getServer(String sid) {
        List<String> candidates = candidates(sid);
        if (candidates.isEmpty()) {
            return null;
        }
        Integer index = currentIndex.get(sid);
        if (index == null || index >= candidates.size()) {
            String confirmed = prefs().getString(CONFIRMED_PREFIX + sid, null);
            index = confirmed != null && candidates.contains(confirmed) ? candidates.indexOf(confirmed) : 0;
            currentIndex.put(sid, index);
        }
        return candidates.get(index);
    }

    /**
     * Moves the sid on from the failed server. Returns true when the caller should retry with
     * {@link #getServer(String)}, false when every candidate has failed since the last success.
     */
    public static synchronized boolean switchServer(String sid, String failedServer) {
        List<String> candidates = candidates(sid);
        if (candidates.size() < 2) {
            return false;
        }
        String current = getServer(sid);
        if (current != null && !current.equals(failedServer)) {
            // another caller has already switched away from the failed server
            return true;
        }
        Integer failed = failedSwitches.get(sid);
        int count = failed == null ? 0 : failed;
        if (count >= candidates.size() - 1) {
            failedSwitches.put(sid, 0);
            currentIndex.put(sid, (currentIndex.get(sid) + 1) % candidates.size());
            return false;
        }
        failedSwitches.put(sid, count + 1);
        currentIndex.put(sid, (currentIndex.get(sid) + 1) % candidates.size());
        return true;
    }

    /**
     * Records that the server answered for the sid: it stays current and is tried first next time.
     */
    public static synchronized void confirmServer(String sid, String server) {
        failedSwitches.put(sid, 0);
        List<String> candidates = candidates(sid);
        if (server == null || !candidates.contains(server)) {
            return;
        }
        currentIndex.put(sid, candidates.indexOf(server));
        prefs().edit().putString(CONFIRMED_PREFIX + sid, server).apply();
    }

    private static List<String> candidates(String sid) {
        List<String> list = new ArrayList<>();
        List<String> config = configServers.get(sid);
        if (config != null) {
            list.addAll(config);
        }
        List<String> buildIn = buildInServers.get(sid);
        if (buildIn != null) {
            for (String server : buildIn) {
                if (!list.contains(server)) {
                    list.add(server);
                }
            }
        }
        return list;
    }

    private static List<String> clean(List<String> servers) {
        List<String> list = new ArrayList<>();
        if (servers != null) {
            for (String server : servers) {
                if (!TextUtils.isEmpty(server) && !list.contains(server.trim())) {
                    list.add(server.trim());
                }
            }
        }
        return list;
    }

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
