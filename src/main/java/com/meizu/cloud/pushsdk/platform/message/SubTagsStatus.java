/*
 * Collects the tags array from a status's value object into a list of strings.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubTagsStatus extends BasicPushStatus {

    private List<String> tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) throws JSONException {
        // runs inside the super constructor, before the field initializer
        tags = new ArrayList<>();
        // No tags array leaves an empty list; no value object at all leaves tags null, since
        // parseValue never runs.
        JSONArray array = value.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.getString(i));
        }
    }

    public List<String> getTags() { return tags; }
}
