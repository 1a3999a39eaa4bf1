/*
 * Caches one manager per package name in a static map. The Context overload of getInstance builds
 * a manager on first use, and builds a new one whenever the cached loader reports it is not ready.
 * Construction tries JsonConfigParser first, falls back to LocalConfigParser when that is not
 * ready, and then sets up the country rules from the base info. The String overload only reads the
 * cache, so it returns null until the Context overload has run for that package.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local route config of a package, read once from its assets.
 */
public class LocalConfigManager {
    private static final Map<String, LocalConfigManager> INSTANCES = new ConcurrentHashMap<>(16);

    private final LocalConfigLoader parser;

    private LocalConfigManager(Context context, GrsBaseInfo baseInfo) {
        LocalConfigLoader loader = new JsonConfigParser(context, true);
        if (!loader.isReady()) {
            // The fallback is kept whether or not it becomes ready; its state is checked again on
            // the next getInstance call.
            loader = new LocalConfigParser(context, true);
        }
        loader.initCountryRuleMap(baseInfo);
        parser = loader;
    }

    public static LocalConfigManager getInstance(Context context, GrsBaseInfo baseInfo) {
        String packageName = context.getPackageName();
        LocalConfigManager loader = INSTANCES.get(packageName);
        // A cached manager that is not ready gets replaced, so every call retries loading until
        // one succeeds.
        if (loader == null || !loader.parser.isReady()) {
            loader = new LocalConfigManager(context, baseInfo);
            INSTANCES.put(packageName, loader);
        }
        return loader;
    }

    public static LocalConfigManager getInstance(String packageName, GrsBaseInfo baseInfo) {
        return INSTANCES.get(packageName);
    }

    public LocalConfig getLocalConfig() {
        return parser.getLocalConfig();
    }

    public Set<String> getServiceKeys() {
        return parser.getServiceNames();
    }

    public String getValue(Context context, ResultSaver resultSaver, GrsBaseInfo baseInfo, String serviceName,
        String key) {
        return parser.getValue(context, resultSaver, baseInfo, serviceName, key, true);
    }
}
