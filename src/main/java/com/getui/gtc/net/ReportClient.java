/*
 * Posts an encrypted JSON report, built from the caller's rid and flag plus the client id, to the
 * server ServerManager currently picks. It uses the same switch-and-retry loop on I/O errors as
 * ConfigFetcher. A call that returns tells ServerManager to confirm the server; the response
 * itself is never inspected.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportClient {

    /**
     * flag is sent as its decimal string and also goes into the request tag and every log line, so
     * reports can be told apart by flag.
     */
    public static void reportToServer(String rid, int flag) throws Exception {
        String tag = H1e7ab8b2._se_v1("").intern();

        // Retries on another server as long as the server manager can switch after an I/O failure
        while (true) {
            String sid = H1e7ab8b2._se_v1("").intern();
            String server = ServerManager.getServer(sid);

            try {
                Request.Builder builder = new Request.Builder()
                        .url(String.format(H1e7ab8b2._se_v1("").intern(), server))
                        .method(H1e7ab8b2._se_v1("").intern());
                MediaType type = MediaType.parse(H1e7ab8b2._se_v1("").intern());
                JSONObject jsonObject = new JSONObject();

                jsonObject.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                jsonObject.put(H1e7ab8b2._se_v1("").intern(), String.valueOf(flag));
                jsonObject.put(H1e7ab8b2._se_v1("").intern(), IdManager.clientId);
                // rid is turned into bytes with the default charset and then encoded. A null rid
                // throws NullPointerException, which is caught, logged and rethrown without a
                // retry because it is not an I/O error.
                jsonObject.put(H1e7ab8b2._se_v1("").intern(), new String(IOUtils.encode(rid.getBytes(), 0), H1e7ab8b2._se_v1("").intern()));

                Request call = builder.body(RequestBody.create(type, jsonObject.toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(IdManager.appSecret, IdManager.appKey))
                        .tag(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(flag).append(H1e7ab8b2._se_v1("").intern()).toString())
                        .build();
                LogUtil.info(new StringBuilder(tag).append(flag).append(H1e7ab8b2._se_v1("").intern()).append(rid).toString());
                HttpHolder.client.newCall(call).execute();
                // Reached only when execute returns without throwing; break then ends the loop.
                ServerManager.confirmServer(sid, server);
                break;

            } catch (Exception e) {
                // Every failure is logged with its flag before deciding whether to retry.
                LogUtil.warn(new StringBuilder(tag).append(flag).append(H1e7ab8b2._se_v1("").intern()).append(e.getMessage()).toString());
                // Non-I/O errors, and I/O errors once switchServer returns false, are rethrown to
                // the caller.
                if (e instanceof IOException) {
                    if (ServerManager.switchServer(sid, server)) {
                        LogUtil.warn(new StringBuilder(tag).append(flag).append(H1e7ab8b2._se_v1("").intern())
                                .append(server)
                                .append(H1e7ab8b2._se_v1("").intern())
                                .append(ServerManager.getServer(sid)).toString());
                        continue;
                    }
                }
                throw e;
            }
        }
    }
}
