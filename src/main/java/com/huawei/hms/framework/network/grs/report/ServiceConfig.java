package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The route server config of the app: server urls, the queries sent to them and the time to wait.
 */
public class ServiceConfig {
    private List<String> urls;

    private String serviceName;

    private String region;

    private int cacheDuration;

    public List<String> getBaseUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    // The path pattern of a query by app name, filled with the app name.
    public String getQueryPattern() {
        return serviceName;
    }

    // The path of a query without app name.
    public String getQuerySuffix() {
        return region;
    }

    // Seconds a whole query may take.
    public int getTimeout() {
        return cacheDuration;
    }
}
