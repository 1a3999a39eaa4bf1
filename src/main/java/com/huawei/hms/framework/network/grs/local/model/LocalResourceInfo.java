package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The addresses (key to url) of one country group of a service.
 */
public class LocalResourceInfo {
    private String name;

    private Map<String, String> properties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
