package com.huawei.updatesdk.b.d;

import apkmanager.stringen.v1.H1e7ab8b2;

public class f {
    private static com.huawei.updatesdk.service.otaupdate.b a;

    public static com.huawei.updatesdk.service.otaupdate.b a() {
        return a;
    }

    public static void a(com.huawei.updatesdk.service.otaupdate.b cachedInfo) {
        a = cachedInfo;
    }

    public static class a implements com.huawei.updatesdk.a.b.c.c.a {
        private boolean a;
        public a(boolean aSilent) {
            a = aSilent;
        }

        @Override
        public void a(com.huawei.updatesdk.a.b.c.c.c request, com.huawei.updatesdk.a.b.c.c.d bean) {

        }

        @Override
        public void b(com.huawei.updatesdk.a.b.c.c.c request, com.huawei.updatesdk.a.b.c.c.d bean) {
            if(f.a()==null){
                return;
            }
            if((bean instanceof com.huawei.updatesdk.service.appmgr.bean.b)){
                com.huawei.updatesdk.service.appmgr.bean.b tempBean=(com.huawei.updatesdk.service.appmgr.bean.b) bean;
                if(!tempBean.f()) {
                    f.a().b(bean.d());
                }else{
                    com.huawei.updatesdk.service.appmgr.bean.c checkInfo=tempBean.g();

                    if(checkInfo==null){
                        f.a().a(bean.d());
                    }else{
                        if(!a){
                            com.huawei.updatesdk.b.e.e.a(H1e7ab8b2._se_v1("").intern()).a(checkInfo.d());
                        }
                        f.a().a(checkInfo);
                    }
                }
            }else {
                f.a().a(bean.d());
            }
        }
    }

    public static void a(boolean silent){
        String localInfo =null;
        if(silent){
            localInfo = com.huawei.updatesdk.service.otaupdate.f.e().c();
        }
        com.huawei.updatesdk.b.g.b.a(new com.huawei.updatesdk.service.appmgr.bean.a(localInfo),new a(silent));
    }
}
