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

public class f {
    private static CheckUpdateCallback a;

    public static CheckUpdateCallback a() {
        return a;
    }

    public static void a(CheckUpdateCallback cachedInfo) {
        a = cachedInfo;
    }

    public static class a implements ResultCallback {
        private boolean a;
        public a(boolean aSilent) {
            a = aSilent;
        }

        @Override
        public void onResponse(TaskRequest request, BeanBase bean) {

        }

        @Override
        public void onCompleted(TaskRequest request, BeanBase bean) {
            if(f.a()==null){
                return;
            }
            if((bean instanceof AppInfoBean)){
                AppInfoBean tempBean=(AppInfoBean) bean;
                if(!tempBean.isSuccess()) {
                    f.a().onCheckFailed(bean.getStatus());
                }else{
                    ApkUpgradeInfo checkInfo=tempBean.getUpgradeInfo();

                    if(checkInfo==null){
                        f.a().onNoUpdate(bean.getStatus());
                    }else{
                        if(!a){
                            AddressProviderFactory.getProvider(H1e7ab8b2._se_v1("").intern()).onCountry(checkInfo.getCountry());
                        }
                        f.a().onUpdateFound(checkInfo);
                    }
                }
            }else {
                f.a().onNoUpdate(bean.getStatus());
            }
        }
    }

    public static void a(boolean silent){
        String localInfo =null;
        if(silent){
            localInfo = OtaUpdateManager.getInstance().getCountry();
        }
        TaskManager.createTask(new AppInfoRequest(localInfo),new a(silent));
    }
}
