package com.getui.gtc.dyc;

import com.getui.gtc.dyc.api.ConfigListener;
import com.getui.gtc.dyc.log.GtcLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of configuration changes and tells them each change.
 */
public final class ConfigChangeNotifier {

    private static final ConfigChangeNotifier instance = new ConfigChangeNotifier();

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    private ConfigChangeNotifier() {
    }

    public static ConfigChangeNotifier getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener that the configuration of the SDK changed; a failing listener does not
     * keep the others from being told.
     */
    public void notifyChanged(String sdkName, Map<String, String> configs) {
        for (ConfigListener listener : listeners) {
            try {
                listener.onConfigChanged(sdkName, configs);
            } catch (Throwable e) {
                GtcLog.logError(e);
            }
        }
    }
}
