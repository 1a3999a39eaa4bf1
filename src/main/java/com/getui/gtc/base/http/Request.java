/*
 * Holds one HTTP request as fixed values that are set up through the nested Builder. Callers set
 * the url, method, headers, body, interceptor and tag, and build() checks the url and copies
 * everything into a Request. newBuilder() works the other way: it seeds a builder from an existing
 * request, so that a changed copy can be made. The crypto interceptor uses this to add headers and
 * swap in an encoded body. Each copy step gets its own header map.
 */
package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: url, method, headers, optional body, an optional interceptor that
 * encrypts the body and decrypts the answer, and a tag naming the request in logs.
 */
public final class Request {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final Interceptor cryptInterceptor;
    private final Object tag;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // A fresh map means later header() calls on the builder do not reach into the request
        // already built.
        this.headers = new LinkedHashMap<>(builder.headers);
        this.body = builder.body;
        this.cryptInterceptor = builder.cryptInterceptor;
        this.tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /**
     * The lookup is exact and case-sensitive, unlike Response.header, so "appKey" and "appkey" are
     * different names here.
     */
    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public Object tag() {
        return tag;
    }

    /**
     * The builder starts as a copy of every field and gets its own header map, so edits made
     * through it leave this request unchanged.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String url;
        /**
         * A builder that never calls method() produces a GET request.
         */
        private String method = "GET";
        private Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private Object tag;

        public Builder() {
        }

        private Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new LinkedHashMap<>(request.headers);
            this.body = request.body;
            this.cryptInterceptor = request.cryptInterceptor;
            this.tag = request.tag;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Setting a name again replaces its value but keeps its first position in the insertion
         * order.
         */
        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            // Both a null and an empty url throw IllegalStateException here, so no built request
            // has an empty url.
            if (url == null || url.length() == 0) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
