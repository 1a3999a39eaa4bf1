/*
 * Builds a JSON request from the caller's value, device values read through DimManager and the
 * app's identity, and posts it encrypted to the server ServerManager currently picks. It returns
 * one string field from a nested object in the reply. fetchConfig does the work synchronously and
 * throws on failure, while fetchConfigAsync runs it on the shared ScheduleQueue and passes the
 * result to a callback. On an I/O error the loop asks ServerManager to switch servers and tries
 * again, so the server choice is state held outside this class.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.util.log.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    public interface ConfigCallback {
        void onResult(String result);
    }

    /**
     * Any failure, including one thrown by the callback itself, is caught and logged inside the
     * queued task, so the caller gets no signal and cb is not called when fetchConfig throws.
     */
    public static void fetchConfigAsync(final String imeis, final ConfigCallback cb) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String config = fetchConfig(imeis);
                    if (cb != null) {
                        cb.onResult(config);
                    }
                } catch (Throwable e) {
                    LogUtil.error(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.getMessage()).toString());
                }
            }
        });
    }

    /**
     * The same tag names the params object in the request and the object read back from the reply,
     * and resultKey is both the key the caller's value is sent under and the key returned, so each
     * pair must stay in step.
     */
    public static String fetchConfig(String imeis) throws Exception {
        String tag = H1e7ab8b2._se_v1("").intern();
        // Retries on another server as long as the server manager can switch after an I/O failure
        while (true) {
            String sid = H1e7ab8b2._se_v1("").intern();
            // The server is read again on each pass, so after a switch the retry goes to the new
            // one.
            String server = ServerManager.getServer(sid);

            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                JSONObject params = new JSONObject();
                requestBody.put(tag, params);
                String resultKey = H1e7ab8b2._se_v1("").intern();

                // A null or empty value is left out of params rather than sent as a blank field;
                // the same rule applies to each device value below.
                if (!TextUtils.isEmpty(imeis)) {
                    params.put(resultKey, imeis);
                }

                // The returned instance is discarded; each DimManager lookup below repeats this
                // call before querying.
                DeviceInfo.Holder.getInstance();
                String imei = (String) DimManager.getInstance()
                        .get(new DimRequest.Builder().key(H1e7ab8b2._se_v1("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(imei)) {
                    params.put(H1e7ab8b2._se_v1("").intern(), imei);
                }

                params.put(H1e7ab8b2._se_v1("").intern(), IdManager.appId);
                params.put(H1e7ab8b2._se_v1("").intern(), GtcProvider.context().getPackageName());
                params.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());

                DeviceInfo.Holder.getInstance();
                String iccid0 = (String) DimManager.getInstance()
                        .get(new DimRequest.Builder()
                                .key(H1e7ab8b2._se_v1("").intern())
                                .useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(iccid0)) {
                    params.put(H1e7ab8b2._se_v1("").intern(), iccid0);
                }

                DeviceInfo.Holder.getInstance();
                String iccid1 = (String) DimManager.getInstance()
                        .get(new DimRequest.Builder()
                                .key(H1e7ab8b2._se_v1("").intern())
                                .useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(iccid1)) {
                    params.put(H1e7ab8b2._se_v1("").intern(), iccid1);
                }

                String requestBodyString = requestBody.toString();

                // The URL is a format string filled with the current server, and the interceptor
                // is built from the app secret and key.
                Request request = new Request.Builder()
                        .url(String.format(H1e7ab8b2._se_v1("").intern(), server))
                        .method(H1e7ab8b2._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(H1e7ab8b2._se_v1("").intern()), requestBodyString))
                        .cryptInterceptor(new PtRASCryptoInterceptor(IdManager.appSecret, IdManager.appKey))
                        .tag(H1e7ab8b2._se_v1("").intern())
                        .build();

                Response response = HttpHolder.client.newCall(request)
                        .execute();
                String responseBodyString = response.body()
                        .string();
                // A non-JSON body or a missing code or message field throws JSONException, which
                // is not an IOException, so it is rethrown without a server switch.
                JSONObject responseBody = new JSONObject(responseBodyString);

                int code = responseBody.getInt(H1e7ab8b2._se_v1("").intern());
                String msg = responseBody.getString(H1e7ab8b2._se_v1("").intern());
                // A nonzero code turns the server's message into the exception text; this is
                // rethrown, not retried.
                if (code != 0) {
                    throw new Exception(msg);
                }

                return responseBody
                        .getJSONObject(tag)
                        .getString(resultKey);
            } catch (Throwable e) {
                // Only an IOException leads to a retry, and only while switchServer returns true;
                // once it returns false the original error reaches the caller. The
                // IllegalStateException that HttpHolder throws when offline is not an IOException,
                // so having no network fails at once.
                if (e instanceof IOException) {
                    if (ServerManager.switchServer(sid, server)) {
                        LogUtil.error(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                                .append(server)
                                .append(H1e7ab8b2._se_v1("").intern())
                                .append(ServerManager.getServer(sid))
                                .toString());
                        continue;
                    }
                }
                throw e;
            }
        }
    }
}
