/*
 * Collects string pairs in one JSONObject and renders them as JSON text; adding a key again
 * replaces its earlier value.
 */
package com.meizu.cloud.pushsdk.util.payload;

import org.json.JSONException;
import org.json.JSONObject;

/** Key-value pairs written out as a JSON object. */
public class Payload {

    private final JSONObject json = new JSONObject();

    public void add(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers of add need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
