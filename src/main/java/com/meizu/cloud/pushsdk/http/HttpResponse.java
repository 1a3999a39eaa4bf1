/*
 * Holds a status code and a possibly null body from HttpClient, and renders both as JSON text
 * after a prefix.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.H1e7ab8b2;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final String body;
    private final int responseCode;

    public HttpResponse(int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H1e7ab8b2._se_v1("").intern(), responseCode);
            // On Android, putting a null value removes the key, so a null body leaves that field
            // out of the JSON.
            jsonObject.put(H1e7ab8b2._se_v1("").intern(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return H1e7ab8b2._se_v1("").intern() + jsonObject.toString();
    }
}
