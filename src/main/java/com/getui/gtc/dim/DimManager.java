package com.getui.gtc.dim;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device-info items by key. Each item is read from the system by the collector registered for
 * its key; the values read are kept with their time, and a request says how old a kept value may
 * be and whether the system may be read again.
 */
public final class DimManager {
    private static final DimManager INSTANCE = new DimManager();

    private final Map<String, Callable<?>> collectors = new ConcurrentHashMap<>();
    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();

    private DimManager() {
    }

    public static DimManager getInstance() {
        return INSTANCE;
    }

    /** Sets how the item {@code key} is read from the system. */
    public void register(String key, Callable<?> collector) {
        collectors.put(key, collector);
    }

    /** Sets the value of {@code key} in the settings group {@code group} (validity times, levels, raw values). */
    public void set(String group, String key, String value) {
        Map<String, String> values = settings.computeIfAbsent(group, g -> new ConcurrentHashMap<>());
        values.put(key, value);
    }

    /** The value of {@code key} in the settings group {@code group}, or null. */
    public String getSetting(String group, String key) {
        Map<String, String> values = settings.get(group);
        return values == null ? null : values.get(key);
    }

    /** Drops every kept value, so each item is read again. */
    public void clear() {
        cache.clear();
    }

    /** The item {@code key} under the default request: any kept value, else read from the system. */
    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    /**
     * A kept value younger than the request's RAM validity; else the value read from the system
     * if the request allows it and the key has a collector; else a kept value younger than the
     * request's storage validity (or of any age if the request takes expired values as a reserve);
     * else null.
     */
    public Object get(DimRequest request) {
        String key = request.getKey();
        Entry entry = cache.get(key);
        long now = System.currentTimeMillis();
        if (entry != null && entry.youngerThan(request.getRamCacheValidTime(), now)) {
            return entry.value;
        }
        Callable<?> collector = collectors.get(key);
        if (collector != null && request.getAllowSysCall().allowed()) {
            try {
                Object value = collector.call();
                if (value != null) {
                    cache.put(key, new Entry(value, now));
                    return value;
                }
            } catch (Exception ignored) {
                // unreadable now: fall back to the kept value
            }
        }
        if (entry != null && (entry.youngerThan(request.getStorageCacheValidTime(), now)
                || request.isUseExpiredCacheForReserve())) {
            return entry.value;
        }
        return null;
    }

    private static final class Entry {
        final Object value;
        final long time;

        Entry(Object value, long time) {
            this.value = value;
            this.time = time;
        }

        boolean youngerThan(long validMillis, long now) {
            return validMillis > 0 && now - time < validMillis;
        }
    }
}
