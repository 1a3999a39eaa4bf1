package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskResultHolder;

/**
 * A push API call without result value: sent under its api name, its response completes the holder.
 */
public abstract class BaseVoidTask {
    private final String uri;

    private final String intentAction;

    private final String packageName;

    public BaseVoidTask(String uri, String intentAction, String packageName) {
        this.uri = uri;
        this.intentAction = intentAction;
        this.packageName = packageName;
    }

    public String getUri() {
        return uri;
    }

    public abstract void doExecute(PushClient client, ResponseErrorCode response, String uri,
        TaskResultHolder<Void> result);

    public abstract int getMinApkVersion();

    public abstract int getApiLevel();
}
