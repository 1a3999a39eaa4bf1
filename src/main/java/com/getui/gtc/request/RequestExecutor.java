/*
 * Fetches a module's configuration map from a server with an encrypted JSON POST, either on the
 * caller's thread or on one shared background thread. For cacheable requests the last successful
 * answer is kept in a preferences file keyed by module name and returned immediately. The caller
 * therefore sees the previous configuration while the new one arrives through the listener. fetch
 * makes the network call and parses the answer; it reports every outcome to the listener and
 * returns null instead of throwing.
 */
package com.getui.gtc.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.net.HttpHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link HttpRequest}s. The request is posted as JSON; the answer is a JSON object with
 * "code" (0 on success), "msg" and "configs" (an object of string values).
 */
public final class RequestExecutor {

    private static final String PREFS_NAME = "gtc_request_config";
    /**
     * A single shared thread runs the background fetches of all cacheable requests, in the order
     * they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RequestExecutor() {
    }

    /**
     * A configuration request ({@link HttpRequest#isCacheable()}) returns the stored configuration
     * of its module (null when none) at once and asks the server in the background; any other
     * request asks the server now and returns its answer (null on failure).
     * The listener is told the outcome either way.
     */
    public static Map<String, String> execute(final Context context, final HttpRequest request) {
        if (!request.isCacheable()) {
            // This blocks the calling thread for the whole network call.
            return fetch(context, request);
        }
        // The stored map is read before the fetch is queued, so the returned map is the previous
        // answer even when the fetch finishes quickly. On first use it is null.
        final Map<String, String> stored = load(context, request.getModuleName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The map returned here is dropped. The caller sees it only through the listener
                // and on its next execute.
                fetch(context, request);
            }
        });
        return stored;
    }

    private static Map<String, String> fetch(Context context, HttpRequest request) {
        ConfigListener listener = request.getListener();
        try {
            JSONObject body = new JSONObject();
            body.put("moduleName", request.getModuleName());
            body.put("cid", request.getCid());
            body.put("version", request.getVersion());
            body.put("appId", request.getAppId());
            Request httpRequest = new Request.Builder()
                    .url(request.getUrl())
                    .method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .cryptInterceptor(new GtRASCryptoInterceptor(IdManager.appSecret, IdManager.appKey))
                    .tag(request.getModuleName())
                    .build();
            Response response = HttpHolder.client.newCall(httpRequest).execute();
            JSONObject answer = new JSONObject(response.body().string());
            // A missing code counts as -1 and is treated as a failure.
            if (answer.optInt("code", -1) != 0) {
                if (listener != null) {
                    // When the answer has no "msg", the listener gets the whole answer text.
                    listener.onFailure(answer.optString("msg", answer.toString()));
                }
                return null;
            }
            JSONObject configs = answer.optJSONObject("configs");
            Map<String, String> result = toMap(configs != null ? configs : new JSONObject());
            if (request.isCacheable()) {
                // Only a successful answer is saved, so a failed fetch leaves the previous
                // configuration in place.
                save(context, request.getModuleName(), result);
            }
            if (listener != null) {
                // The first argument is always null here; the second is the configuration just
                // received.
                listener.onSuccess(null, result);
            }
            return result;
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return null;
        }
    }

    private static Map<String, String> load(Context context, String moduleName) {
        // String.valueOf makes a null module name read and write under the key "null".
        String json = prefs(context).getString(String.valueOf(moduleName), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Stored text that cannot be parsed is treated as no configuration.
            return null;
        }
    }

    private static void save(Context context, String moduleName, Map<String, String> configs) {
        // apply writes to disk asynchronously, so the saved answer may not yet be on disk when
        // this returns.
        prefs(context).edit().putString(String.valueOf(moduleName), new JSONObject(configs).toString()).apply();
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
