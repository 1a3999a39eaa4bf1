/*
 * Sends a string as a gzip-compressed POST over HTTPS and collects the status code and full
 * response text into a Response. post opens the connection through openSecureConnection, which
 * installs TlsSocketFactory and strict hostname verification. It then writes the compressed body,
 * reads the success or error stream with a buffer borrowed from BufferPool, and disconnects in its
 * finally block. The connection is kept in a field so that disconnect can close the one from the
 * most recent post.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.nameresolve.ByteArrayBuilder;
import com.huawei.updatesdk.nameresolve.FileUtil;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TlsSocketFactory;

public class UpdateHttpClient {
    /**
     * Holds the connection of the latest post; it stays null until post first runs.
     */
    private HttpURLConnection connection = null;

    // Compresses the request body with gzip.
    private byte[] gzip(byte[] data) {
        // Returns the compressed bytes of data; on an IOException it logs and returns whatever
        // reached the output so far. data must be non-empty, because its length becomes the
        // GZIPOutputStream buffer size, and a size of 0 is rejected with IllegalArgumentException.
        String errorMessage = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        ByteArrayOutputStream output = null;
        DataOutputStream gzipos = null;
        try {
            output = new ByteArrayOutputStream();
            gzipos = new DataOutputStream(new GZIPOutputStream(output, data.length));
            gzipos.write(data, 0, data.length);
            gzipos.flush();
        } catch (IOException e) {
            ErrorLogger.error(tag, errorMessage, e);
        } finally {
            if (gzipos != null) {
                try {
                    // Closing, not flushing, finishes the gzip stream and writes its trailer, so
                    // it must happen before toByteArray below.
                    gzipos.close();
                } catch (IOException e) {
                    ErrorLogger.error(tag, errorMessage, e);
                }
            }
        }
        return output.toByteArray();
    }

    /**
     * Does nothing before the first post; afterwards it closes the connection from the last post,
     * which post normally disconnects already.
     */
    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    public UpdateHttpClient.Response post(String url, String strParams, String charset, String contentType, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        UpdateHttpClient.Response response = new UpdateHttpClient.Response();
        DataOutputStream output = null;
        BufferedInputStream bis = null;
        try {
            this.connection = openSecureConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            // The connect timeout is 5 s and the read timeout is 10 s.
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            this.connection.setRequestMethod(H1e7ab8b2._se_v1("").intern());
            this.connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            this.connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            this.connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            this.connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), contentType);
            output = new DataOutputStream(this.connection.getOutputStream());
            // The string is encoded with the given charset and then compressed; an empty strParams
            // gives an empty array, which gzip cannot take.
            byte[] b = this.gzip(strParams.getBytes(charset));
            output.write(b);
            output.flush();
            // Reading the status code completes the request. A 200 selects the normal stream and
            // any other code the error stream, so error bodies come back in Response instead of as
            // an exception from getInputStream.
            int responseCode = this.connection.getResponseCode();
            response.responseCode = responseCode;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(this.connection.getInputStream());
            } else {
                bis = new BufferedInputStream(this.connection.getErrorStream());
            }
            ByteArrayBuilder builder = new ByteArrayBuilder();
            byte[] cache = BufferPool.getInstance().obtain();

            int len;
            // Each read appends only len bytes, so a short final read copies no stale bytes left
            // over from earlier reads.
            while((len = bis.read(cache)) != -1) {
                builder.append(cache, len);
            }

            // The pooled buffer goes back to BufferPool once the whole body has been read.
            BufferPool.getInstance().release(cache);
            response.body = builder.asString();
        } finally {
            // Runs on success and on exception, and disconnects before the streams are closed.
            if (this.connection != null) {
                this.connection.disconnect();
            }

            FileUtil.closeQuietly(output);
            FileUtil.closeQuietly(bis);
        }

        return response;
    }

    /**
     * Result of post: the HTTP status code and the body text built by ByteArrayBuilder. post fills
     * the private fields directly, which Java permits for an enclosing class.
     */
    public static class Response {
        private int responseCode;
        private String body;

        public Response() {
        }

        public int getResponseCode() {
            return this.responseCode;
        }

        public String getBody() {
            return this.body;
        }

    }

    /**
     * Creates the HTTPS connection without connecting it, pairing TlsSocketFactory with the Apache
     * STRICT_HOSTNAME_VERIFIER. A non-HTTPS URL throws ClassCastException on the cast.
     */
    public static HttpsURLConnection openSecureConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        URL urlOfLoc = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection)urlOfLoc.openConnection();
        TlsSocketFactory factory = TlsSocketFactory.getInstance(context);
        conn.setSSLSocketFactory(factory);
        conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return conn;
    }
}
