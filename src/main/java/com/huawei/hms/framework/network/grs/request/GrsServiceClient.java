/*
 * Resolves the address of the configuration service itself from the results kept in the
 * ResultSaver. If no address is cached or the stored expiry has passed, it builds a report, merges
 * the report's JSON into a request parameter, and then queries. A sync query replaces the address
 * with one taken from the response body; an async query only starts a fetch and returns the cached
 * value, which may be empty or expired.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.network.grs.utils.ExpireChecker;

import org.json.JSONException;

public class GrsServiceClient {

    private GrsBaseInfo baseInfo;

    private ResultSaver cache;

    private Context context;

    public GrsServiceClient(Context context, ResultSaver resultSaver, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        baseInfo = grsBaseInfo;
        cache = resultSaver;
    }

    public String getGrsUrl(boolean isSyncServiceFlag) {
        String serviceName = H1e7ab8b2._se_v1("").intern();
        String serviceKey = H1e7ab8b2._se_v1("").intern();
        String defualtUrl = GrsClient.getUrl(cache.getResults().getString(serviceKey, ""), serviceName,
            H1e7ab8b2._se_v1("").intern());
        // The prefixed form is only logged; the method returns the bare address.
        String grsUrl = H1e7ab8b2._se_v1("").intern() + defualtUrl;
        Logger.i(H1e7ab8b2._se_v1("").intern(), grsUrl);
        long expireDate = 0;
        String expireDateStr = cache.getResults().getString(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // Only a stored value matching the pattern is parsed; otherwise expireDate stays 0 and is
        // still passed to isExpired.
        if (!TextUtils.isEmpty(expireDateStr) && expireDateStr.matches(H1e7ab8b2._se_v1("").intern())) {
            try {
                expireDate = Long.parseLong(expireDateStr);
            } catch (NumberFormatException numberFormatException) {
                Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), numberFormatException);
            }
        }
        if (TextUtils.isEmpty(defualtUrl) || ExpireChecker.isExpired(Long.valueOf(expireDate))) {
            ReportCollector reportCollector = new ReportCollector(baseInfo, context);
            reportCollector.addTag(serviceName);
            RequestParams requestParams = cache.getRequestParams();
            if (requestParams != null) {
                String cacheTransfer = H1e7ab8b2._se_v1("").intern();
                String originalStrings = requestParams.getString(cacheTransfer, "");
                String appendJson = null;
                // On JSONException appendJson stays null, so the stored parameter keeps its old
                // value.
                try {
                    appendJson = GrsJsonMerger.merge(originalStrings, reportCollector.toJson());
                } catch (JSONException jsonException) {
                    Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), jsonException);
                }
                if (!TextUtils.isEmpty(appendJson)) {
                    requestParams.putString(cacheTransfer, appendJson);
                }
            }
            if (isSyncServiceFlag) {
                GrsResponse syncResponse = cache.getQueryManager().queryConfig(reportCollector, serviceName, requestParams);
                // A null response leaves the cached address, which may be empty, as the return
                // value.
                if (syncResponse != null) {
                    defualtUrl = GrsClient.getUrl(syncResponse.getResponseBody(), serviceName, H1e7ab8b2._se_v1("").intern());
                }
                Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + defualtUrl);
            } else {
                Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                // No callback is passed, so this call returns the cached address without waiting
                // for the query.
                cache.getQueryManager().queryAsync(reportCollector, null, serviceName, requestParams);
            }
        }
        return defualtUrl;
    }
}
