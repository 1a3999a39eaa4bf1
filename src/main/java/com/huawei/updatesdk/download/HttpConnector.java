/*
 * Supplies HTTPS download connections through one lazily created shared instance, and resolves a
 * download directory under the app cache root. createConnection leaves TLS setup to
 * UpdateHttpClient, then applies fixed timeouts, turns caching off, sets one request header and
 * follows redirects.
 */
package com.huawei.updatesdk.download;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.net.UpdateHttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnector
{
    private static volatile HttpConnector instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpConnector getInstance()
    {
        if (instance == null)
        {
            instance = new HttpConnector();
        }
        return instance;
    }

    public static String getDownloadDir()
    {
        StringBuilder sb = new StringBuilder();
        String cacheRoot = AppContext.getInstance().getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot))
        {
            return "";
        }
        else
        {
            sb.append(cacheRoot);
            sb.append(H1e7ab8b2._se_v1("").intern());
            String dir = sb.toString();
            File file = new File(dir);
            // Returns an empty string when the directory does not exist and cannot be created, so
            // callers must check for empty.
            return !file.exists() && !file.mkdirs() ? "" : dir;
        }
    }

    public HttpsURLConnection createConnection(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        Context context = AppContext.getInstance().getContext();
        HttpsURLConnection connection = UpdateHttpClient.openSecureConnection(url, context);
        // Allows 7 seconds to connect and 10 seconds for each blocking read; a stalled read
        // throws, and DownloadTask treats that as a failure.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(H1e7ab8b2._se_v1("")
                .intern(), H1e7ab8b2._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
