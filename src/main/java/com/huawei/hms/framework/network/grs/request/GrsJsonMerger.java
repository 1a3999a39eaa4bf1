/*
 * Combines two JSON documents, each holding a string array under one shared key, into one object
 * whose array is the deduplicated union of both. merge returns the input directly when both texts
 * are equal. Otherwise mergeArrays parses each non-empty input and collects its strings into a
 * set, then rebuilds a single object under the same key.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json的merger
 */
public class GrsJsonMerger {
    public static String merge(String resultLocal, String resultServer)
            throws JSONException {
        // Identical inputs skip parsing entirely, so two equal strings come back unchanged even if
        // they are not valid JSON.
        return resultLocal.equals(resultServer) ? resultLocal :
                mergeArrays(resultLocal, resultServer);
    }

    private static String mergeArrays(String resultLocalJson, String resultServerJson)
            throws JSONException {
        Set<String> set = new HashSet();
        String resultName = StringDecoder._se_v1("")
                .intern();
        if (!TextUtils.isEmpty(resultLocalJson)) {
            // A document that lacks the key or is not an object throws JSONException, which
            // propagates to the caller of merge.
            JSONArray jsonArray = new JSONObject(resultLocalJson)
                    .getJSONArray(resultName);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }
        }
        if (!TextUtils.isEmpty(resultServerJson)) {
            JSONArray jsonArray = new JSONObject(resultServerJson)
                    .getJSONArray(resultName);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }
        }
        // If both inputs are empty or both arrays are empty, the result is an empty string rather
        // than an object with an empty array.
        if (set.isEmpty()) {
            return "";
        }
        JSONObject merged = new JSONObject();
        JSONArray mergedArray = new JSONArray();
        // HashSet order is unspecified, so ["a","b"] merged with ["b","c"] yields the three
        // entries a, b and c in an order that may match neither input.
        for (String next : set) {
            mergedArray.put(next);
        }
        merged.put(resultName, mergedArray);
        return merged.toString();
    }
}
