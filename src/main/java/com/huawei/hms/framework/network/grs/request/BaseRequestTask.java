/*
 * Holds the url, an index, the listener and the query context for one server request, and turns
 * them into a Callable through getCallable. GET or POST is chosen only by whether a request
 * parameter store was given.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.core.RequestParams;

import java.util.concurrent.Callable;

/**
 * One request of a route query to one server url: a GET, or a POST when there are parameters to send.
 */
public class BaseRequestTask {
    /**
     * Protected and never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected GrsResponse grsResponse;

    private final String url;

    private final int index;

    private final ResponseListener responseListener;

    private final Context context;

    private final String serviceName;

    private final GrsBaseInfo baseInfo;

    private final RequestParams requestParams;

    public BaseRequestTask(String url, int index, ResponseListener responseListener, Context context,
        String serviceName, GrsBaseInfo baseInfo, RequestParams requestParams) {
        this.url = url;
        this.index = index;
        this.responseListener = responseListener;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = baseInfo;
        this.requestParams = requestParams;
    }

    /**
     * A null requestParams selects HttpGetTask. Any non-null store, even one holding nothing,
     * selects HttpPostTask, which also receives the store. baseInfo has no getter and reaches only
     * the created task.
     */
    public Callable<GrsResponse> getCallable() {
        if (requestParams == null) {
            return new HttpGetTask(url, index, responseListener, context, serviceName, baseInfo);
        }
        return new HttpPostTask(url, index, responseListener, context, serviceName, baseInfo, requestParams);
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }
}
