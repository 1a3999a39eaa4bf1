package com.getui.gtc.request;

import java.util.Map;

/**
 * Told the outcome of a configuration request made by {@link RequestExecutor}.
 */
public interface ConfigListener {

    /**
     * The server answered with an error.
     */
    void onFailure(String result);

    /**
     * The server answered with a configuration.
     *
     * @param result     null: {@link RequestExecutor} hands on each answer as new
     * @param conversion the configuration just received
     */
    void onSuccess(Map<String, String> result, Map<String, String> conversion);

    /**
     * The request could not be made or read (an IOException means the server could not be reached).
     */
    default void onError(Exception e) {
        onFailure(String.valueOf(e));
    }
}
