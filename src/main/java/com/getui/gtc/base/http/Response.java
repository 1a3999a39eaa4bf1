/*
 * Holds the result of sending a Request: the request it answers, its status code and message, its
 * headers and its body. It is built through a nested Builder in the same way as Request.
 * newBuilder() lets a handler copy a response and swap one part of it. The crypto interceptor uses
 * this to replace an encrypted body with the decrypted one while keeping the code, message and
 * headers.
 */
package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a {@link Request}: status code, headers and body.
 */
public final class Response {

    private final Request request;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final ResponseBody body;

    private Response(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.body = builder.body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * Only 2xx counts as success. For example, 204 gives true, while 304 and the default code 0
     * give false.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /**
     * Header value by case-insensitive name, or null.
     */
    public String header(String name) {
        // A linear scan, so "content-type" finds a "Content-Type" entry. Null keys are skipped.
        // When names that differ only by case are stored, the first one in insertion order wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public ResponseBody body() {
        return body;
    }

    /**
     * The body bytes, or null when the response has no body.
     */
    public byte[] getBody() {
        // A present ResponseBody never holds null content, because its constructor swaps null for
        // an empty array. So null here means only that no body was set.
        return body != null ? body.bytes() : null;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private Request request;
        /**
         * Stays 0 when code() is never called.
         */
        private int code;
        private String message;
        private Map<String, String> headers = new LinkedHashMap<>();
        private ResponseBody body;

        public Builder() {
        }

        private Builder(Response response) {
            this.request = response.request;
            this.code = response.code;
            this.message = response.message;
            // The copied map keeps the original response's headers apart from changes made through
            // this builder.
            this.headers = new LinkedHashMap<>(response.headers);
            this.body = response.body;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
