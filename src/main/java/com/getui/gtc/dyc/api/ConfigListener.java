package com.getui.gtc.dyc.api;

import java.util.Map;

/**
 * Told when the configuration of an SDK has changed.
 */
public interface ConfigListener {

    /**
     * @param sdkName name of the SDK whose configuration changed
     * @param configs its configuration now
     */
    void onConfigChanged(String sdkName, Map<String, String> configs);
}
