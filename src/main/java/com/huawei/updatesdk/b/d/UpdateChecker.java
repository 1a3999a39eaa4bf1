/*
 * Starts an update check for the app and reports the outcome through one static
 * CheckUpdateCallback. checkUpdate creates an AppInfoRequest, which carries the stored OTA country
 * only in silent mode, and hands it to the TaskManager with a CheckResultCallback. When the
 * request completes, that callback maps the response bean to onCheckFailed, onNoUpdate or
 * onUpdateFound. Nothing is reported if no callback has been set by then.
 */
package com.huawei.updatesdk.b.d;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.b.executor.TaskManager;
import com.huawei.updatesdk.common.core.task.callback.ResultCallback;
import com.huawei.updatesdk.config.AddressProviderFactory;
import com.huawei.updatesdk.framework.core.net.bean.BeanBase;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.bean.TaskRequest;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallback;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

public class UpdateChecker {
    /**
     * Static and shared by every check, so setting a new callback also redirects the outcome of
     * checks already in flight.
     */
    private static CheckUpdateCallback callback;

    public static CheckUpdateCallback getCallback() {
        return callback;
    }

    public static void setCallback(CheckUpdateCallback checkUpdateCallback) {
        callback = checkUpdateCallback;
    }

    public static class CheckResultCallback implements ResultCallback {
        private boolean silent;
        public CheckResultCallback(boolean aSilent) {
            silent = aSilent;
        }

        @Override
        public void onResponse(TaskRequest request, BeanBase bean) {

        }

        /**
         * Reads the static callback at completion time, not when the check started. A failed
         * AppInfoBean goes to onCheckFailed. A successful one without upgrade info goes to
         * onNoUpdate, and one with info goes to onUpdateFound. Any other bean type goes to
         * onNoUpdate with its status.
         */
        @Override
        public void onCompleted(TaskRequest request, BeanBase bean) {
            if(UpdateChecker.getCallback()==null){
                return;
            }
            if((bean instanceof AppInfoBean)){
                AppInfoBean appInfoBean=(AppInfoBean) bean;
                if(!appInfoBean.isSuccess()) {
                    UpdateChecker.getCallback().onCheckFailed(bean.getStatus());
                }else{
                    ApkUpgradeInfo checkInfo=appInfoBean.getUpgradeInfo();

                    if(checkInfo==null){
                        UpdateChecker.getCallback().onNoUpdate(bean.getStatus());
                    }else{
                        // Only a non-silent check passes the returned country to the address
                        // provider looked up under a fixed key, and it does so before the update
                        // is reported.
                        if(!silent){
                            AddressProviderFactory.getProvider(H1e7ab8b2._se_v1("").intern()).onCountry(checkInfo.getCountry());
                        }
                        UpdateChecker.getCallback().onUpdateFound(checkInfo);
                    }
                }
            }else {
                UpdateChecker.getCallback().onNoUpdate(bean.getStatus());
            }
        }
    }

    public static void checkUpdate(boolean silent){
        // Stays null unless silent, so a non-silent request is built without a country.
        String country =null;
        if(silent){
            country = OtaUpdateManager.getInstance().getCountry();
        }
        TaskManager.createTask(new AppInfoRequest(country),new CheckResultCallback(silent));
    }
}
