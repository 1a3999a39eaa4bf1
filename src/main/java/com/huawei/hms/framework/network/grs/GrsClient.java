/*
 * Resolves the url of a service in up to three steps. First it reads the stored query result in
 * ResultSaver under the key from GrsBaseInfo. When that url is missing or its expiry has passed,
 * it queries the route servers through ResultSaver's query manager. When the url is still empty,
 * it asks LocalConfigManager for a value from the local config.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.parser.LocalConfigManager;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.network.grs.request.GrsQueryManager;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.utils.ExpireChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the url of a service: from the kept query results, else from the route servers, else from the
 * app's local route config.
 */
public class GrsClient {
    private static final String TAG = "GrsClient";

    private final ResultSaver resultSaver;

    private final Context context;

    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        // The application context is kept, so the client does not keep a passed-in activity alive.
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        resultSaver = new ResultSaver(this.context, new GrsQueryManager());
        LocalConfigManager.getInstance(this.context, baseInfo);
    }

    /**
     * The url under key of the service in a query result body of the form {service: {key: url}}.
     */
    public static String getUrl(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(json).optJSONObject(serviceName);
            // optString gives "" for a missing key, so every failure path of this method returns
            // "".
            return service == null ? "" : service.optString(key);
        } catch (JSONException e) {
            Logger.w(TAG, "result is no json", e);
            return "";
        }
    }

    public String synGetGrsUrl(String serviceName, String key) {
        // The stored results are keyed with issueCountry but without regCountry.
        String resultKey = baseInfo.getGrsParasKey(false, true, context);
        String url = getUrl(resultSaver.getResults().getString(resultKey, ""), serviceName, key);
        // Expiry is stored under a key derived from the result key; when it is absent, "0" is
        // used, and non-numeric text makes Long.valueOf throw NumberFormatException.
        String expire = resultSaver.getResults().getString(ResultSaver.expireKey(resultKey), "0");
        if (TextUtils.isEmpty(url) || ExpireChecker.isExpired(Long.valueOf(expire))) {
            ReportCollector collector = new ReportCollector(baseInfo, context);
            collector.addTag(serviceName);
            // Runs on the calling thread, so callers wait for the network query.
            GrsResponse response = resultSaver.getQueryManager().queryConfig(collector, serviceName,
                resultSaver.getRequestParams());
            if (response != null && response.isSuccess()) {
                String queried = getUrl(response.getResponseBody(), serviceName, key);
                // A failed or empty query keeps the stored url, even one that has expired.
                url = TextUtils.isEmpty(queried) ? url : queried;
            }
        }
        // The local config is consulted only when both the stored result and the query left no
        // url.
        if (TextUtils.isEmpty(url)) {
            url = LocalConfigManager.getInstance(context, baseInfo)
                .getValue(context, resultSaver, baseInfo, serviceName, key);
        }
        Logger.i(TAG, "url of " + serviceName + ": " + url);
        return url;
    }
}
