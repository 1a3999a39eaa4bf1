/*
 * Bundles what one query needs so it can run on another thread. run asks the manager for the
 * result and then hands that result, the same manager and the callback to
 * GrsQueryManager.notifyResult, all on the thread that runs this task.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.ResultCallback;
import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.report.ReportCollector;

/**
 * Runs a route query in the background and hands its result to the callback.
 */
class AsyncQueryTask implements Runnable {
    private final GrsQueryManager manager;

    private final ReportCollector collector;

    private final String serviceName;

    private final RequestParams params;

    private final ResultCallback callback;

    AsyncQueryTask(GrsQueryManager manager, ReportCollector collector, String serviceName, RequestParams params,
        ResultCallback callback) {
        this.manager = manager;
        this.collector = collector;
        this.serviceName = serviceName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Java evaluates queryConfig as an argument, so the query's return value exists before
        // notifyResult is called.
        GrsQueryManager.notifyResult(manager, manager.queryConfig(collector, serviceName, params), callback);
    }
}
