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
public class LocalConfigLoader2 {
    private static final Map<String, LocalConfigLoader2> INSTANCES = new ConcurrentHashMap<>(16);

    private final LocalConfigLoader parser;

    private LocalConfigLoader2(Context context, GrsBaseInfo baseInfo) {
        LocalConfigLoader loader = new JsonConfigParser(context, true);
        if (!loader.c()) {
            loader = new LocalConfigParser(context, true);
        }
        loader.a(baseInfo);
        parser = loader;
    }

    public static LocalConfigLoader2 getInstance(Context context, GrsBaseInfo baseInfo) {
        String packageName = context.getPackageName();
        LocalConfigLoader2 loader = INSTANCES.get(packageName);
        if (loader == null || !loader.parser.c()) {
            loader = new LocalConfigLoader2(context, baseInfo);
            INSTANCES.put(packageName, loader);
        }
        return loader;
    }

    public static LocalConfigLoader2 getInstance(String packageName, GrsBaseInfo baseInfo) {
        return INSTANCES.get(packageName);
    }

    public LocalConfig getLocalConfig() {
        return parser.a();
    }

    public Set<String> getServiceKeys() {
        return parser.b();
    }

    public String getValue(Context context, ResultSaver resultSaver, GrsBaseInfo baseInfo, String serviceName,
        String key) {
        return parser.a(context, resultSaver, baseInfo, serviceName, key, true);
    }
}
