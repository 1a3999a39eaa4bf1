/*
 * Holds the app-level fields of a local route configuration and a map of its service entries keyed
 * by service name. getService returns null for a name never added. Adding the same name again
 * replaces the earlier entry.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS configuration of the app: its name, version and services.
 */
public class LocalConfig {
    private String name;

    private String version;

    private long timestamp;

    /**
     * A ConcurrentHashMap, so entries can be added and read from different threads; it throws on a
     * null key or value.
     */
    private final Map<String, LocalServiceEntry> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void addService(String serviceName, LocalServiceEntry service) {
        services.put(serviceName, service);
    }

    public LocalServiceEntry getService(String serviceName) {
        return services.get(serviceName);
    }
}
