package com.huawei.updatesdk.support.info;

import com.huawei.updatesdk.info.BaseInfo;
import com.huawei.updatesdk.info.ProductInfo;

/**
 * Hands out the device info the client reports.
 */
public final class InfoProvider {
    private static final BaseInfo INFO = new ProductInfo();

    public static BaseInfo getInfo() {
        return INFO;
    }
}
