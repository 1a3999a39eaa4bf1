/*
 * Holds two preference stores, one for query results and one for request parameters, plus the
 * query manager. The constructor registers this saver with that manager. saveResult stores a
 * response body under a key built from the base info, and stores the response's expiry date under
 * the same key with "time" appended.
 */
package com.huawei.hms.framework.network.grs.core;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.network.grs.request.GrsQueryManager;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Keeps the route query results of the app and the parameters its queries send.
 */
public class ResultSaver {
    private final RequestParams results;

    private final RequestParams requestParams;

    private final GrsQueryManager queryManager;

    public ResultSaver(Context context, GrsQueryManager queryManager) {
        results = new RequestParams(context, "grs_results");
        requestParams = new RequestParams(context, "grs_request_params");
        this.queryManager = queryManager;
        // Hands this saver to the manager while the constructor is still running; both stores and
        // the manager field are already assigned by then.
        queryManager.setGrsConfig(this);
    }

    public RequestParams getResults() {
        return results;
    }

    public GrsQueryManager getQueryManager() {
        return queryManager;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * For example, the key "abc" gives "abctime".
     */
    public static String expireKey(String key) {
        return key + "time";
    }

    public void saveResult(GrsBaseInfo baseInfo, GrsResponse response, Context context, ReportCollector collector) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        // Body and expiry are written by two separate apply calls under the matching pair of keys.
        results.putString(key, response.getResponseBody());
        results.putString(expireKey(key), response.getExpireDate());
    }
}
