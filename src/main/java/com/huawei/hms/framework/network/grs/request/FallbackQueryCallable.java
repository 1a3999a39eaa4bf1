package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.core.RequestParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Runs a route query over the servers, retrying with the app name urls when the plain ones are refused.
 */
class FallbackQueryCallable implements Callable<GrsResponse> {
    private final QueryTask task;

    private final ExecutorService executor;

    private final String serviceName;

    private final RequestParams params;

    FallbackQueryCallable(QueryTask task, ExecutorService executor, String serviceName, RequestParams params) {
        this.task = task;
        this.executor = executor;
        this.serviceName = serviceName;
        this.params = params;
    }

    @Override
    public GrsResponse call() {
        return QueryTask.startQuery(task, executor, serviceName, params);
    }
}
