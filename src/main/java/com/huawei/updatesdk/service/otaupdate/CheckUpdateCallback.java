package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

/**
 * Receives the result of an update check, with the request status of {@code BeanBase}.
 */
public interface CheckUpdateCallback {
    void onUpdateFound(ApkUpgradeInfo info);

    void onNoUpdate(int status);

    void onCheckFailed(int status);
}
