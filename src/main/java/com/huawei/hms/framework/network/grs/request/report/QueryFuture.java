package com.huawei.hms.framework.network.grs.request.report;

import java.util.concurrent.Future;

/**
 * A route query in progress, shared by the callers that ask for the same parameters meanwhile.
 */
public class QueryFuture {
    private final Future future;

    public QueryFuture(Future future) {
        this.future = future;
    }

    public Future getFuture() {
        return future;
    }

    public boolean isPending() {
        return !future.isDone();
    }
}
