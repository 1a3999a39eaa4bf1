package com.huawei.updatesdk.service.bean;

/**
 * A request to the update server: the method (the name of its response bean), the url and the body.
 */
public abstract class TaskRequest {
    public abstract String getMethod();

    public abstract String getUrl();

    public abstract String getBody();
}
