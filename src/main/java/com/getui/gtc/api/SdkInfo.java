/*
 * Immutable description of one module, assembled step by step with Builder and frozen by build().
 * The private constructor copies each field and takes its own copy of the stub map, wrapped as
 * unmodifiable. Calls made on the builder after build() therefore do not reach an SdkInfo already
 * built, and the same builder can produce several instances. Stub entries keep the order in which
 * they were first added.
 */
package com.getui.gtc.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description of a module that uses gtc: its name, version, app id, client id, the address its
 * configuration is fetched from, and the stubs it brings (stub class name to the flag the module
 * gave with it).
 */
public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        this.moduleName = builder.moduleName;
        this.version = builder.version;
        this.appid = builder.appid;
        this.cid = builder.cid;
        this.psUrl = builder.psUrl;
        // Copying into a fresh LinkedHashMap keeps insertion order. For example, addStub("a",
        // true), addStub("b", false), addStub("a", false) gives {a=false, b=false}, with a still
        // first.
        this.stubs = Collections.unmodifiableMap(new LinkedHashMap<>(builder.stubs));
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    @Override
    public String toString() {
        // Unset fields are printed as "null".
        return "SdkInfo{moduleName=" + moduleName + ", version=" + version + ", appid=" + appid
                + ", cid=" + cid + ", psUrl=" + psUrl + ", stubs=" + stubs + "}";
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * Adding a name a second time overwrites its flag but keeps its original position in the
         * map.
         */
        public Builder addStub(String stubName, boolean flag) {
            stubs.put(stubName, flag);
            return this;
        }

        /**
         * Each build takes a new copy, so later addStub calls only show up in instances built
         * after them.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
