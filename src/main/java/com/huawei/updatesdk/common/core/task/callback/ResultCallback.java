package com.huawei.updatesdk.common.core.task.callback;

import com.huawei.updatesdk.framework.core.net.bean.BeanBase;
import com.huawei.updatesdk.service.bean.TaskRequest;

/**
 * Receives the response of an update server request: first on the request's thread, then on the main
 * thread once the request is done.
 */
public interface ResultCallback {
    void onResponse(TaskRequest request, BeanBase response);

    void onCompleted(TaskRequest request, BeanBase response);
}
