/*
 * Runs configuration queries on a cached thread pool and shares one running query among callers
 * that use the same parameter tag. queryConfig blocks the calling thread on a Future, while
 * queryAsync hands the work to AsyncQueryTask and returns at once. Task classes reach the pool,
 * the ResultSaver and result dispatch through the static accessors, and results end up in
 * dispatchResult. The tasks map and the lock keep the lookup-then-submit step atomic, and
 * removeTask takes the same lock to drop an entry.
 */
package com.huawei.hms.framework.network.grs.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.ResultCallback;
import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.request.report.QueryFuture;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.network.grs.utils.ResponseCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * GRS 网络请求GrsQueryManager
 */
public class GrsQueryManager {
    private ResultSaver grsConfig;
    private ExecutorService executor;
    /**
     * Maps a parameter tag to the last query submitted for it; a finished entry stays until
     * removeTask and is replaced on the next submit for that tag.
     */
    private Map<String, QueryFuture> tasks;
    /**
     * Guards the check-and-insert on tasks so that two callers with the same tag cannot both
     * submit a task.
     */
    private final Object lock;

    public GrsQueryManager() {
        this.executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("")
                .intern());
        this.tasks = new ConcurrentHashMap(16);
        this.lock = new Object();
    }

    /**
     * 供任务类访问线程池
     */
    public static ExecutorService getExecutor(GrsQueryManager manager) {
        return manager.executor;
    }

    /**
     * 供任务类分发结果
     */
    public static void notifyResult(GrsQueryManager manager, GrsResponse grsResponse,
                                    ResultCallback resultCallback) {
        manager.dispatchResult(grsResponse, resultCallback);
    }

    /**
     * 供任务类访问结果保存器
     */
    public static ResultSaver getGrsConfig(GrsQueryManager manager) {
        return manager.grsConfig;
    }

    public GrsResponse queryConfig(ReportCollector collector, String serviceName,
                                   RequestParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("")
                .intern()).append(serviceName);
        String desc = sb.toString();
        Logger.d(StringDecoder._se_v1("")
                .intern(), desc);
        // This tag is the key both for sharing pending tasks and for the ResponseCache lookup.
        String grsParasTag =
                collector.getBaseInfo().getGrsParasTag(false, true, collector.getContext());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder._se_v1("")
                .intern()).append(grsParasTag);
        Logger.v(StringDecoder._se_v1("")
                .intern(), sb2.toString());
        Future future;
        synchronized (this.lock) {
            // With no network the method returns null before consulting the cache or tasks, so
            // nothing is queued.
            if (!NetworkUtil.isNetworkAvailable(collector.getContext())) {
                return null;
            }
            ResponseCache.Entry entry = ResponseCache.getEntry(grsParasTag);
            QueryFuture task = this.tasks.get(grsParasTag);
            // A pending task with the same tag is joined rather than resubmitted, so concurrent
            // callers share one request and one result.
            if (task != null && task.isPending()) {
                // 复用正在进行中的相同请求
                future = task.getFuture();
            } else {
                // The cache is checked only when no task is pending; a valid entry makes the
                // method return null without starting a query.
                if (entry != null && entry.isValid()) {
                    return null;
                }
                Logger.d(StringDecoder._se_v1("")
                                .intern(),
                        StringDecoder._se_v1("")
                                .intern());
                future = this.executor.submit(
                        new QueryTask(this,
                                collector, serviceName, params));
                // Registering inside the lock ensures the next caller with this tag finds this
                // future instead of submitting its own.
                this.tasks.put(grsParasTag, new QueryFuture(future));
            }
        }
        Exception exp;
        String tag;
        String message;
        try {
            // The wait happens outside the lock, so a slow query blocks only the callers that
            // share its future, not new lookups for other tags.
            return (GrsResponse) future.get();
        } catch (CancellationException e) {
            exp = e;
            tag = StringDecoder._se_v1("")
                    .intern();
            message = StringDecoder._se_v1("")
                    .intern();
        } catch (ExecutionException e) {
            exp = e;
            tag = StringDecoder._se_v1("")
                    .intern();
            message = StringDecoder._se_v1("")
                    .intern();
        } catch (InterruptedException e) {
            exp = e;
            tag = StringDecoder._se_v1("")
                    .intern();
            message = StringDecoder._se_v1("")
                    .intern();
        }
        // All three failure kinds end here: the exception is logged and null is returned, the same
        // result as having no network or a valid cache entry.
        Logger.w(tag, message, exp);
        return null;
    }

    /**
     * A null callback makes this a no-op; a null response triggers onFailure, and any other
     * response is passed to onSuccess.
     */
    private void dispatchResult(GrsResponse grsResponse, ResultCallback resultCallback) {
        if (resultCallback != null) {
            String tag = StringDecoder._se_v1("")
                    .intern();
            if (grsResponse == null) {
                Logger.v(tag,
                        StringDecoder._se_v1("")
                                .intern());
                resultCallback.onFailure();
                return;
            }
            Logger.v(tag,
                    StringDecoder._se_v1("")
                            .intern());
            resultCallback.onSuccess(grsResponse);
        }
    }

    public void setGrsConfig(ResultSaver grsConfig) {
        this.grsConfig = grsConfig;
    }

    public void queryAsync(ReportCollector reportCollector, ResultCallback resultCallback,
                           String serviceName, RequestParams requestParams) {
        // The result reaches resultCallback later on a pool thread, not on the caller's thread.
        this.executor.execute(new AsyncQueryTask(this, reportCollector, serviceName,
                requestParams, resultCallback));
    }

    public void removeTask(String key) {
        synchronized (this.lock) {
            this.tasks.remove(key);
        }
    }
}
