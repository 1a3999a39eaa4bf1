/*
 * Gathers tags for one GrsBaseInfo and context, then serializes them as a JSON object holding a
 * single array. toJson chooses the source: the added tags, or, when none were added, the service
 * keys that LocalConfigManager holds for the app's package name. Either path returns an empty
 * string if the JSON put fails.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.LocalConfigManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report data collector,to get the report status corresponding to the appname and keys
 *
 */
public class ReportCollector {

    private GrsBaseInfo baseInfo;

    /**
     * A HashSet, so repeated tags collapse into one and the order of the output array is not
     * fixed.
     */
    private Set<String> keys = new HashSet<>();

    private Context context;

    public ReportCollector(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addTag(String tag) {
        keys.add(tag);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * Returns the live set, so a caller's changes to it also change what toJson emits.
     */
    public Set<String> getTags() {
        return keys;
    }

    /**
     * Example: with no tags added, the array holds the local service keys; after addTag("a") and
     * addTag("a"), the array is just ["a"].
     */
    public String toJson() {
        if (keys.size() == 0) {
            return buildJsonFromInfo();
        }

        return buildJsonFromTags();
    }

    private String buildJsonFromTags() {
        String TAG = H1e7ab8b2._se_v1("").intern();
        Logger.v(TAG, H1e7ab8b2._se_v1("").intern());
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String key : keys) {
            jsonArray.put(key);
        }

        String arrayKey = H1e7ab8b2._se_v1("").intern();
        try {
            jsonObject.put(arrayKey, jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.v(TAG, H1e7ab8b2._se_v1("").intern(), jsonObject.toString());
        return jsonObject.toString();
    }

    private String buildJsonFromInfo() {
        Set<String> grsServiceAndPolicyKeys;
        // Context must be non-null here, since getPackageName is called on it directly.
        grsServiceAndPolicyKeys = LocalConfigManager.getInstance(context.getPackageName(), baseInfo).getServiceKeys();

        // Unlike the tag path, an empty key set gives an empty string rather than an object with
        // an empty array.
        if (grsServiceAndPolicyKeys.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String grsServiceAndPolicyKey : grsServiceAndPolicyKeys) {
            jsonArray.put(grsServiceAndPolicyKey);
        }

        String arrayKey = H1e7ab8b2._se_v1("").intern();
        try {
            jsonObject.put(arrayKey, jsonArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), jsonObject.toString());
        return jsonObject.toString();
    }
}
