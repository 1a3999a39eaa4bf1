/*
 * Sends one GRS query to a list of configured server urls, starting them one after another on an
 * executor, and keeps the first successful response. The constructor reads the local service
 * config and builds two url lists of equal length: plain urls ending in the fixed suffix, and urls
 * built from the query pattern and an app name. queryAndRetry tries the plain list first and, on a
 * 404 or 401 code, clears the futures and tries the other list, then reports every collected
 * response with the elapsed time. Each BaseRequestTask calls back onResponse, which records the
 * response, caches cacheable ones, saves the first success and cancels the other pending futures.
 * query submits a FallbackQueryCallable and bounds the wait with the config timeout; startQuery
 * exposes queryAndRetry to callers.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.utils.ResponseCache;
import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.parser.LocalConfigManager;
import com.huawei.hms.framework.network.grs.request.local.LocalConfigLoader;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.network.grs.report.ServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Queries the GRS server urls and collects their results.
 *
 */
public class QueryTask implements ResponseListener, Callable<GrsResponse> {
    private static final String logTag = "";

    private Context context;

    private GrsBaseInfo baseInfo;

    private ReportCollector requestContext;

    private ResultSaver resultSaver;

    /**
     * First successful response accepted by onResponse; once set, later responses are only
     * recorded.
     */
    private GrsResponse bestResult;

    /**
     * One future per submitted url request, in submission order; cleared before the second round
     * so that only that round's requests are awaited or cancelled.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<>();

    /**
     * Every response passed to onResponse, from both rounds; a copy is reported at the end of
     * queryAndRetry.
     */
    private ArrayList<GrsResponse> results = new ArrayList<>();

    private JSONArray statsJson = new JSONArray();

    /**
     * urls built from the query pattern and the app name
     */
    private ArrayList<String> urlsWithParams = new ArrayList<>();

    /**
     * urls built from the fixed query suffix
     */
    private ArrayList<String> plainUrls = new ArrayList<>();

    /**
     * How long queryUrls waits on each url before starting the next one; a request that runs past
     * this keeps going and is awaited again in awaitResults.
     */
    private long timeoutSeconds = 1L;

    /**
     * Set by buildUrls; stays null if the config could not be loaded, and query then uses a 10
     * second limit.
     */
    private ServiceConfig config;

    /**
     * Only the four-argument constructor sets this, and call dereferences it, so call needs a task
     * built that way.
     */
    private GrsQueryManager manager;

    private String serviceName;

    private RequestParams params;

    /**
     * The url lists are built here, so a config with more than 10 base urls makes the constructor
     * throw IllegalArgumentException.
     */
    public QueryTask(ReportCollector requestContext, ResultSaver resultSaver) {
        this.requestContext = requestContext;
        this.baseInfo = requestContext.getBaseInfo();
        this.context = requestContext.getContext();
        this.resultSaver = resultSaver;
        buildUrls();
    }

    public QueryTask(GrsQueryManager manager, ReportCollector requestContext, String serviceName,
        RequestParams params) {
        // The ResultSaver comes from the manager's config.
        this(requestContext, GrsQueryManager.getGrsConfig(manager));
        this.manager = manager;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        // The finally block removes this task from the manager, keyed by the params tag, even when
        // query returns null or throws.
        try {
            return query(GrsQueryManager.getExecutor(manager), serviceName, params);
        } finally {
            manager.removeTask(baseInfo.getGrsParasTag(false, true, context));
        }
    }

    public static GrsResponse startQuery(QueryTask task, ExecutorService executor, String serviceName,
        RequestParams queryParams) {
        return task.queryAndRetry(executor, serviceName, queryParams);
    }

    /**
     * request grs server
     *
     * @param executor executor
     * @param urls urls
     * @return GrsResponse
     */
    private GrsResponse queryUrls(ExecutorService executor, ArrayList<String> urls, String serviceName,
        RequestParams queryParams) {
        GrsResponse queryResult = null;
        boolean needExist = false;
        // Urls are started one by one: each is submitted and waited on for timeoutSeconds. A
        // success, a cancellation or an interrupt ends the loop; a timeout or a failed execution
        // moves on to the next url while the earlier request keeps running. Example: with three
        // urls, the first times out after 1 second and the second succeeds, so the loop stops at
        // rank 1 and the third url is never sent.
        for (int rank = 0; rank < urls.size(); rank++) {
            String url = urls.get(rank);
            // Reset for each url so an empty url neither stops the loop nor carries over the
            // previous url's outcome.
            needExist = false;
            if (!TextUtils.isEmpty(url)) {
                BaseRequestTask task =
                    new BaseRequestTask(url, rank, this, context, serviceName, baseInfo, queryParams);
                Future<GrsResponse> future = executor.submit(task.getCallable());
                futures.add(future);
                try {
                    queryResult = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (queryResult != null && queryResult.isSuccess()) {
                        needExist = true;
                        Logger.i(logTag, StringDecoder._se_v1("").intern());
                    }
                } catch (CancellationException e) {
                    // a cancelled or interrupted query also stops the loop
                    needExist = true;
                    Logger.i(logTag, StringDecoder._se_v1("").intern());
                } catch (ExecutionException e) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e) {
                    needExist = true;
                    Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
                } catch (TimeoutException e) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern());
                }
            }
            if (needExist) {
                Logger.v(logTag, StringDecoder._se_v1("").intern());
                break;
            }
        }
        // The last seen result goes on to awaitResults, which keeps it if it is a success and
        // otherwise waits on the still-running requests.
        return awaitResults(queryResult);
    }

    /**
     * get futures result
     *
     * @param queryResult queryResult
     * @return GrsResponse
     */
    private GrsResponse awaitResults(GrsResponse queryResult) {
        int futuresSize = futures.size();
        // Futures are taken in submission order and only while no success is held, so once one
        // succeeds the remaining iterations do nothing. A later result replaces an earlier failed
        // one, and when a get throws, the previous value is kept.
        for (int count = 0; count < futuresSize; count++) {
            if (queryResult == null || !queryResult.isSuccess()) {
                try {
                    queryResult =
                        futures.get(count).get(40000L, TimeUnit.MILLISECONDS);
                } catch (CancellationException ex) {
                    Logger.i(logTag, StringDecoder._se_v1("").intern());
                } catch (ExecutionException ex) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern(), ex);
                } catch (InterruptedException ex) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern(), ex);
                } catch (TimeoutException ex) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern());
                    // A future that did not finish within 40000 ms is cancelled with interruption.
                    if (!futures.get(count).isCancelled()) {
                        futures.get(count).cancel(true);
                    }
                }
            }
        }
        return queryResult;
    }

    /**
     * request grs server, if the first request returns 404 or 401, a second request is made with the urls
     * built from the app name
     *
     * @param executor executor
     * @return GrsResponse, result of the first request or the second request
     */
    private GrsResponse queryAndRetry(ExecutorService executor, String serviceName, RequestParams queryParams) {
        // elapsedRealtime is monotonic, so the reported duration is unaffected by wall-clock
        // changes.
        long closeTime = SystemClock.elapsedRealtime();
        GrsResponse queryResult = queryUrls(executor, plainUrls, serviceName, queryParams);
        // A null result counts as code 0 and never triggers the second round.
        int code = (queryResult == null) ? 0 : queryResult.getCode();
        Logger.v(logTag, StringDecoder._se_v1("").intern(), code);
        if (code == 404 || code == 401) {
            // With no app name from either the local config or the base info, the call returns
            // null and nothing is reported.
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
                Logger.i(logTag, StringDecoder._se_v1("").intern());
                return null;
            }
            // Only the futures are cleared; results from the first round stay and are reported
            // together with the second round.
            futures.clear();
            Logger.i(logTag, StringDecoder._se_v1("").intern());
            queryResult = queryUrls(executor, urlsWithParams, serviceName, queryParams);
        }
        long sendTime = SystemClock.elapsedRealtime() - closeTime;
        // Passing a copy means responses arriving later through onResponse do not change the
        // reported list.
        EventReporter.report(new ArrayList<GrsResponse>(results), sendTime, statsJson, context);
        return queryResult;
    }

    /**
     * build both url lists from the service config
     *
     */
    private void buildUrls() {
        ServiceConfig serviceConfig = LocalConfigLoader.loadConfig(context);
        if (serviceConfig == null) {
            Logger.w(logTag, StringDecoder._se_v1("").intern());
            return;
        }
        setConfig(serviceConfig);
        List<String> baseUrls = serviceConfig.getBaseUrls();
        // A null or empty list leaves both url lists empty while the config stays set.
        if (baseUrls == null || baseUrls.size() <= 0) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return;
        }
        int urlSize = baseUrls.size();
        if (urlSize > 10) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        String queryPattern = serviceConfig.getQueryPattern();
        String encodedQuery = serviceConfig.getQuerySuffix();
        if (urlSize > 0) {
            for (String iter : baseUrls) {
                // A url without the required prefix is skipped for both lists, so the two lists
                // stay the same length and aligned by index.
                if (!iter.startsWith(StringDecoder._se_v1("").intern())) {
                    Logger.w(logTag, StringDecoder._se_v1("").intern());
                    continue;
                }
                StringBuilder tempBuilderWithParam = new StringBuilder(iter);
                StringBuilder tempBuilderWithoutParam = new StringBuilder(iter);

                // The app name from the local config takes precedence; the base info's app name is
                // used only when that is empty.
                String queryName = TextUtils.isEmpty(getCachedAppName()) ? baseInfo.getAppName() : getCachedAppName();
                // The query pattern is a format string that takes the app name, formatted with
                // Locale.ROOT so the result does not depend on the device locale.
                tempBuilderWithParam.append(String.format(Locale.ROOT, queryPattern, queryName));

                String queryParams = baseInfo.getGrsReqParamJoint(false, false, StringDecoder._se_v1("").intern(), context);
                if (!TextUtils.isEmpty(queryParams)) {
                    tempBuilderWithParam.append(StringDecoder._se_v1("").intern()).append(queryParams);
                }
                urlsWithParams.add(tempBuilderWithParam.toString());

                // The plain url adds the fixed suffix and joins the request parameters with the
                // cached app name only, even when that name is empty.
                tempBuilderWithoutParam.append(encodedQuery);
                String queryWithoutParam =
                    baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);
                if (!TextUtils.isEmpty(queryWithoutParam)) {
                    tempBuilderWithoutParam.append(StringDecoder._se_v1("").intern()).append(queryWithoutParam);
                }
                plainUrls.add(tempBuilderWithoutParam.toString());
            }
        }
        Logger.v(logTag, StringDecoder._se_v1("").intern(), urlsWithParams, plainUrls);
    }

    /**
     * get App Name
     *
     * @return String
     */
    private String getCachedAppName() {
        // Returns an empty string when there is no LocalConfigManager instance or no local config;
        // each call looks the config up again.
        String cachedAppName = "";
        String packageName = context.getPackageName();
        LocalConfigManager loader = LocalConfigManager.getInstance(packageName, baseInfo);
        LocalConfig appName = null;
        if (loader != null) {
            appName = loader.getLocalConfig();
        }
        if (appName != null) {
            cachedAppName = appName.getAppName();
            Logger.v(logTag, StringDecoder._se_v1("").intern(), cachedAppName);
        }
        return cachedAppName;
    }

    public ServiceConfig getConfig() {
        return config;
    }

    public GrsResponse query(ExecutorService executor, String serviceName, RequestParams queryParams) {
        if (urlsWithParams != null && plainUrls != null) {
            try {
                ServiceConfig serviceConfig = getConfig();
                // The timeout bounds the whole fallback query, not a single url.
                int timeoutSecond = 10; // timeout is 10 seconds
                if (serviceConfig != null) {
                    timeoutSecond = serviceConfig.getTimeout();
                }
                // Every exception is logged and ends in the null return, so callers cannot tell a
                // timeout from a failure.
                return executor
                    .submit(new FallbackQueryCallable(this, executor, serviceName, queryParams))
                    .get(timeoutSecond, TimeUnit.SECONDS);

            } catch (CancellationException ex) {
                Logger.i(logTag, StringDecoder._se_v1("").intern());
            } catch (ExecutionException ex) {
                Logger.w(logTag, StringDecoder._se_v1("").intern(), ex);
            } catch (InterruptedException ex) {
                Logger.w(logTag, StringDecoder._se_v1("").intern(), ex);
            } catch (TimeoutException ex) {
                Logger.w(logTag, StringDecoder._se_v1("").intern());
            } catch (Exception ex) {
                Logger.w(logTag, StringDecoder._se_v1("").intern(), ex);
            }
        }
        return null;
    }

    public void setConfig(ServiceConfig config) {
        this.config = config;
    }

    /**
     * callback for the result of a single url query.
     *
     * @param resultObject GrsResponse
     */
    @Override
    public synchronized void onResponse(GrsResponse resultObject) {
        // Synchronized because request threads call this concurrently; every response is recorded
        // before any other check, even after a winner exists.
        results.add(resultObject);
        if (bestResult != null && bestResult.isSuccess()) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return;
        }
        // The cacheable check runs before the success check, so a cacheable response is stored
        // with the current elapsed time and never becomes bestResult.
        if (resultObject.shouldCache()) {
            Logger.i(logTag, StringDecoder._se_v1("").intern());
            String key = baseInfo.getGrsParasKey(false, true, context);
            ResponseCache.putEntry(key, new ResponseCache.Entry(resultObject.getCacheValue(), SystemClock.elapsedRealtime()));
            return;
        }
        if (!resultObject.isSuccess()) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return;
        }
        // Only the first success reaches this point, since bestResult short-circuits every later
        // call.
        bestResult = resultObject;
        resultSaver.saveResult(baseInfo, resultObject, context,
            this.requestContext);

        // Every other pending future is cancelled with interruption; the one whose index holds the
        // winning url in either list is left alone.
        for (int rank = 0; rank < futures.size(); rank++) {
            if (urlsWithParams.get(rank).equals(resultObject.getUrl())
                || plainUrls.get(rank).equals(resultObject.getUrl())) {
                continue;
            }
            if (!futures.get(rank).isCancelled()) {
                Logger.i(logTag, StringDecoder._se_v1("").intern());
                futures.get(rank).cancel(true);
            }
        }
    }
}
