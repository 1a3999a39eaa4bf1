/*
 * Opens an HTTPS connection for a URL and prepares it before any network I/O. It installs the
 * socket factory and hostname verifier built by SslHelper, sets timeouts and attaches a value from
 * UserAgentUtils as a request property. The caller gets the unconnected connection and sends the
 * request itself; an empty URL or a non-HTTPS one yields null.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.utils.UserAgentUtils;
import com.huawei.hms.framework.network.grs.ssl.SslHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpsConnections {
    public static HttpsURLConnection openConnection(String requestUrl, Context context, String requestType) throws IOException {
        HttpsURLConnection connection;
        // An empty or null URL returns null rather than throwing, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        URLConnection urlConnection = new URL(requestUrl).openConnection();
        String tag = H1e7ab8b2._se_v1("").intern();
        // A plain http URL opens a non-HTTPS connection, which falls through to the warning and
        // the null return.
        if (urlConnection instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) urlConnection;
            // If SslHelper throws IllegalArgumentException, the warning is logged and the
            // connection is still returned, keeping whatever TLS settings were installed before
            // the throw.
            try {
                SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(context);
                connection.setSSLSocketFactory(sslSocketFactory);
                HostnameVerifier verifier = SslHelper.createHostnameVerifier();
                connection.setHostnameVerifier(verifier);
            } catch (IllegalArgumentException e) {
                Logger.w(tag, H1e7ab8b2._se_v1("").intern());
            }
            // Both limits are 10000 ms, so connecting and each read may take up to 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String userAgent = UserAgentUtils.getUserAgent(context, H1e7ab8b2._se_v1("").intern(), requestType);
            Logger.d(tag, H1e7ab8b2._se_v1("").intern() + userAgent);
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), userAgent);
            return connection;
        }
        Logger.w(tag, H1e7ab8b2._se_v1("").intern());
        return null;
    }
}
