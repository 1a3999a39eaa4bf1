package com.huawei.updatesdk.b.e;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.service.otaupdate.f;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class a {
    public abstract String a();

    public abstract String a(Context aContext);

    public void a(String country){
        //do nothing
    }
    public abstract void a(List<String> serverList);

    public abstract String b();

    public String b(Context aContext) {
        String country = f.e().a();
        if (TextUtils.isEmpty(country)) {
            com.huawei.updatesdk.a.a.a.b(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
            return a(aContext);
        }
        return a(aContext, country);


    }

    private String a(Context aContext, String country) {
        String url;
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(country);
            GrsClient grsClient = new GrsClient(aContext, grsBaseInfo);
            url = grsClient.synGetGrsUrl(a(), H1e7ab8b2._se_v1("").intern());
        } catch (Throwable e) {
            com.huawei.updatesdk.a.a.a.c(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern() + e.toString());
            url = null;
        }

        if (TextUtils.isEmpty(url)) {
            com.huawei.updatesdk.a.a.a.b(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
            return a(aContext);
        }

        String host = b(url);
        com.huawei.updatesdk.a.a.a.b(H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern() + host);
        return url;
    }

    public void c(){
        Context context = com.huawei.updatesdk.a.b.a.a.c().a();
        String country = b();
        if (!b(context, country)) {
            return;
        }
        String formatted = String.format(Locale.ROOT, H1e7ab8b2._se_v1("").intern(), country);
        AsyncTask<Void, Void, String> addrTask = new d(formatted, country);
        addrTask.executeOnExecutor(Executors.newSingleThreadExecutor());

        try {
            addrTask.get(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String msg = H1e7ab8b2._se_v1("").intern() + e.toString();
            com.huawei.updatesdk.a.a.a.a(H1e7ab8b2._se_v1("").intern(), msg);
        }
    }

    private boolean b(Context context, String country) {
        if (!(com.huawei.updatesdk.b.h.b.a(context, country, d()))) {
            return false;
        }
        long updateTime = com.huawei.updatesdk.b.b.a.d().b(country);
        long stepTime = 24 * 60 * 60 * 1000L;
        // fix clock changed caused by user.
        if (Math.abs(System.currentTimeMillis() - updateTime) < stepTime) {
            // fetching address has not been upper 24 hours.
            String hostUrl = com.huawei.updatesdk.b.b.a.d().a(country);
            f.e().a(hostUrl);
            return false;
        }
        return true;
    }

    private String b(String url) {
        if (url == null) {
            return null;
        }
        try {
            return url.substring(0, url.indexOf('.'));
        } catch (Exception ex) {
            com.huawei.updatesdk.a.a.c.a.a.a.b(H1e7ab8b2._se_v1("").intern(), ex.toString());
            return null;
        }
    }

    public boolean d(){
        return false;
    }

}
