/*
 * Pairs a request with the client that made it. execute builds a fresh interceptor list for each
 * run: the client's interceptors, then the request's crypt interceptor if it has one, then a
 * NetworkInterceptor with the client's timeouts. The list is handed to RealChain. Each proceed
 * wraps the next index in a new chain, so every interceptor sees the request as its predecessor
 * passed it and may answer without going further. enqueue runs the same path on the client's
 * executor.
 */
package com.getui.gtc.base.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One request made ready by a {@link GtHttpClient}, run at once with {@link #execute()}
 * or in the background with {@link #enqueue(Callback)}.
 */
public final class Call {

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }

    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    /**
     * Runs the request through the client's interceptors, then the request's crypt
     * interceptor, then the network.
     */
    public Response execute() throws IOException {
        // The list is copied because the client's list is unmodifiable and shared by all its
        // calls.
        List<Interceptor> interceptors = new ArrayList<>(client.interceptors());
        if (request.cryptInterceptor() != null) {
            interceptors.add(request.cryptInterceptor());
        }
        // The network link always sits at the end. For example, with two client interceptors and a
        // crypt interceptor, indexes 0 and 1 are the client's, 2 is crypt and 3 is network.
        interceptors.add(new NetworkInterceptor(client.connectTimeout(), client.readTimeout()));
        return new RealChain(interceptors, 0, request).proceed(request);
    }

    /**
     * Runs the request on the client's background executor and reports to the callback.
     */
    public void enqueue(final Callback callback) {
        client.executor().execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // The callback runs on an executor thread, not on the thread that called
                    // enqueue.
                    response = execute();
                } catch (Exception e) {
                    // A null callback is allowed: the request still runs and its outcome is
                    // dropped.
                    if (callback != null) {
                        callback.onFailure(Call.this, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(Call.this, response);
                }
            }
        });
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // This is reached only if the last interceptor calls proceed; NetworkInterceptor
            // answers without doing so.
            if (index >= interceptors.size()) {
                throw new IllegalStateException("no interceptor answered " + request.url());
            }
            Response response = interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            // A null answer is turned into an exception, which enqueue reports through onFailure.
            if (response == null) {
                throw new IllegalStateException("interceptor " + interceptors.get(index) + " returned null");
            }
            return response;
        }
    }
}
