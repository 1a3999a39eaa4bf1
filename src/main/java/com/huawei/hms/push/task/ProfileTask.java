/*
 * Completes a push API task from the service's response code. Zero resolves the task with a null
 * result, and any other code fails it with an ApiException. The exit is reported through
 * PushBiUtil in both cases.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskResultHolder;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String apiName, String intentAction, String packageName) {
        super(apiName, intentAction, packageName);
    }

    @Override
    public void doExecute(PushClient client, ResponseErrorCode response, String uri, TaskResultHolder<Void> result) {
        if (response.getErrorCode() == 0) {
            HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            result.setResult(null);
        } else {
            HMSLog.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + response.getErrorCode());
            // Codes known to ErrorEnum use its predefined exception, while unknown codes keep the
            // response's raw code and reason in a new Status.
            ErrorEnum error = ErrorEnum.fromCode(response.getErrorCode());
            if (error != ErrorEnum.ERROR_UNKNOWN) {
                result.setException(error.toApiException());
            } else {
                result.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
            }
        }
        // Runs after either branch, so every outcome is reported.
        PushBiUtil.reportExit(client.getContext(), getUri(), response);
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }

    @Override
    public int getApiLevel() {
        return 2;
    }
}
