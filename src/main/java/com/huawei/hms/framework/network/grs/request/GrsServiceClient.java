package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.a_2;
import com.huawei.hms.framework.network.grs.request.n;
import com.huawei.hms.framework.network.grs.utils.e;

import org.json.JSONException;

public class GrsServiceClient {

    private GrsBaseInfo baseInfo;

    private a cache;

    private Context context;

    public GrsServiceClient(Context context, a resultSaver, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        baseInfo = grsBaseInfo;
        cache = resultSaver;
    }

    public String getGrsUrl(boolean isSyncServiceFlag) {
        String serviceName = H1e7ab8b2._se_v1("").intern();
        String serviceKey = H1e7ab8b2._se_v1("").intern();
        String defualtUrl = a_2.a(cache.a().a(serviceKey, ""), serviceName,
            H1e7ab8b2._se_v1("").intern());
        String grsUrl = H1e7ab8b2._se_v1("").intern() + defualtUrl;
        Logger.i(H1e7ab8b2._se_v1("").intern(), grsUrl);
        long expireDate = 0;
        String expireDateStr = cache.a().a(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        if (!TextUtils.isEmpty(expireDateStr) && expireDateStr.matches(H1e7ab8b2._se_v1("").intern())) {
            try {
                expireDate = Long.parseLong(expireDateStr);
            } catch (NumberFormatException numberFormatException) {
                Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), numberFormatException);
            }
        }
        if (TextUtils.isEmpty(defualtUrl) || e.a(Long.valueOf(expireDate))) {
            com.huawei.hms.framework.network.grs.c.b.c reportCollector =
                new com.huawei.hms.framework.network.grs.c.b.c(baseInfo, context);
            reportCollector.a(serviceName);
            c requestParams = cache.c();
            if (requestParams != null) {
                String cacheTransfer = H1e7ab8b2._se_v1("").intern();
                String originalStrings = requestParams.a(cacheTransfer, "");
                String appendJson = null;
                try {
                    appendJson = n.a(originalStrings, reportCollector.c());
                } catch (JSONException jsonException) {
                    Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), jsonException);
                }
                if (!TextUtils.isEmpty(appendJson)) {
                    requestParams.b(cacheTransfer, appendJson);
                }
            }
            if (isSyncServiceFlag) {
                GrsResponse syncResponse = cache.b().a(reportCollector, serviceName, requestParams);
                if (syncResponse != null) {
                    defualtUrl = a_2.a(syncResponse.getResponseBody(), serviceName, H1e7ab8b2._se_v1("").intern());
                }
                Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + defualtUrl);
            } else {
                Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                cache.b().a(reportCollector, null, serviceName, requestParams);
            }
        }
        return defualtUrl;
    }
}
