package com.getui.gtc.request;

/**
 * A request for the configuration of one module: where to ask, who asks, and who is told.
 */
public final class HttpRequest {

    private final String url;
    private final String moduleName;
    private final String cid;
    private final String version;
    private final String appId;
    private final boolean cacheable;
    private final ConfigListener listener;

    private HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.moduleName = builder.moduleName;
        this.cid = builder.cid;
        this.version = builder.version;
        this.appId = builder.appId;
        this.cacheable = builder.cacheable;
        this.listener = builder.listener;
    }

    public String getUrl() {
        return url;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getCid() {
        return cid;
    }

    public String getVersion() {
        return version;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * True when the answer is kept as the module's configuration and returned at once next time.
     */
    public boolean isCacheable() {
        return cacheable;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public static final class HttpRequestBuilder {
        private String url;
        private String moduleName;
        private String cid;
        private String version;
        private String appId;
        private boolean cacheable;
        private ConfigListener listener;

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public HttpRequestBuilder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public HttpRequestBuilder version(String version) {
            this.version = version;
            return this;
        }

        public HttpRequestBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Makes the request a configuration request: its answer is stored as the module's
         * configuration, the stored one is returned at once and the fresh one goes to the listener.
         */
        public HttpRequestBuilder configure() {
            this.cacheable = true;
            return this;
        }

        public HttpRequestBuilder listener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
