package com.huawei.updatesdk.info;

import java.util.List;

/**
 * What the client tells about the device: a named set of values, its type, signature and product.
 */
public abstract class BaseInfo {
    public abstract String getPrefix();

    public abstract int getType();

    public abstract String getSignature();

    public abstract String getProduct();

    public abstract List<String> getTags();

    public String getName() {
        return getPrefix();
    }

    public List<String> getValues() {
        return getTags();
    }
}
