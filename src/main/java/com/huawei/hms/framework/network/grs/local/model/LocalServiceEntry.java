/*
 * Holds one service's name, policy and list of country groups, plus a map from group name to that
 * group's addresses. getResource returns null both for a null group name and for a name never
 * added.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local configuration: how its country is resolved, its country groups and the
 * addresses of each group.
 */
public class LocalServiceEntry {
    private String name;

    private String policy;

    private List<LocalServiceInfo> serviceInfos;

    /**
     * ConcurrentHashMap throws on a null key, which is why getResource checks for null before the
     * lookup; addResource has no such check.
     */
    private final Map<String, LocalResourceInfo> resources = new ConcurrentHashMap<>(16);

    public void setName(String name) {
        this.name = name;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public List<LocalServiceInfo> getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(List<LocalServiceInfo> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }

    public void addResource(String groupName, LocalResourceInfo resource) {
        resources.put(groupName, resource);
    }

    public LocalResourceInfo getResource(String groupName) {
        return groupName == null ? null : resources.get(groupName);
    }
}
