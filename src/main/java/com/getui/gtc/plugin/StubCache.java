package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.api.ConfigApi;
import com.getui.gtc.request.ServerRequests;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules that use gtc, by name: refreshing one fetches its configuration from the server and
 * stores it under the module's name.
 */
public final class StubCache {
    private final Map<String, SdkInfo> modules = new ConcurrentHashMap<>();

    private StubCache() {
    }

    public static final class SingletonHolder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }

    /** Keeps the module and fetches its configuration. */
    public void refresh(final SdkInfo sdkInfo) {
        modules.put(sdkInfo.getModuleName(), sdkInfo);
        ServerRequests.fetchSdkConfig(sdkInfo, new ServerRequests.ResultCallback() {
            @Override
            public void onResult(Map<String, String> resultMap) {
                ConfigApi.putConfig(GtcProvider.context(), sdkInfo.getModuleName(), resultMap);
            }
        });
    }

    /** Fetches again the configuration of the kept module of that name; an unknown name is ignored. */
    public void refresh(String moduleName) {
        SdkInfo sdkInfo = moduleName == null ? null : modules.get(moduleName);
        if (sdkInfo != null) {
            refresh(sdkInfo);
        }
    }
}
