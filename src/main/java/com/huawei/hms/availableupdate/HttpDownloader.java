/*
 * Downloads a URL over HTTPS into a caller's output stream, optionally from a byte offset, and
 * returns the HTTP status code. download first calls openConnection2, which stores a configured
 * HttpsURLConnection in the connection field and sets state to 0, or stores null for a non-HTTPS
 * URL. download then sends the request and copies the body only on the expected status. cancel,
 * close and the copy loop share the volatile state field, so another thread can stop a transfer;
 * close resets state and disconnects.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TlsSocketFactory;

public class HttpDownloader implements Downloader {
    /**
     * -1 means idle or closed, 0 means a connection is configured, and 1 means cancel was
     * requested; volatile lets a cancel from another thread reach the copy loop.
     */
    public volatile int state = -1;

    public HttpsURLConnection connection;

    @Override
    public int download(String url, OutputStream outputStream, int start, int end, Context context)
        throws IOException, DownloadCancelledException {
        InputStream responseStream = null;
        try {
            // A null connection here means the URL did not produce an HTTPS connection, and -1 is
            // returned instead of a status code.
            openConnection2(url, context);
            if (connection == null) {
                HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                return -1;
            }
            connection.setRequestMethod(H1e7ab8b2._se_v1("").intern());
            // A range header is sent only for a positive start; its value joins start and end with
            // constant text.
            if (start > 0) {
                connection.addRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + start + H1e7ab8b2._se_v1("").intern() + end);
            }
            int responseCode = connection.getResponseCode();
            // A ranged request needs 206 and a plain one needs 200; for example start 0 with a 206
            // reply copies nothing. Any other code is returned with no bytes written, so callers
            // must check it.
            if ((start > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL) || (start <= 0 && responseCode == HttpURLConnection.HTTP_OK)) {
                responseStream = connection.getInputStream();
                InputStream wrapped = new BufferedInputStream(responseStream, 4096);
                copyStream(wrapped, outputStream);
                outputStream.flush();
            }
            return responseCode;
        } finally {
            // The response stream is closed even when copyStream throws on cancel; the connection
            // itself stays open until close().
            IOUtils.closeQuietly(responseStream);
        }
    }

    @Override
    public void cancel() {
        // Only sets the flag; it takes effect after the next chunk in copyStream and does not
        // interrupt a blocked read.
        state = 1;
    }

    /**
     * Copies in 4096-byte chunks and checks the flag after each write, so a cancel leaves the
     * chunk just read written and the output partly filled.
     */
    public final void copyStream(InputStream is, OutputStream os) throws IOException, DownloadCancelledException {
        byte[] buffer = new byte[4096];
        while (true) {
            int bytesRead = is.read(buffer);
            if (-1 == bytesRead) {
                break;
            }
            os.write(buffer, 0, bytesRead);
            if (state == 1) {
                throw new DownloadCancelledException(H1e7ab8b2._se_v1("").intern());
            }
        }
    }

    public final void openConnection2(String url, Context context) throws IOException {
        // State 0 at entry means an earlier connection was opened without close; this is logged
        // but not rejected.
        if (state == 0) {
            HMSLog.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }

        URL mUrl = new URL(url);
        URLConnection urlConnection = mUrl.openConnection();
        if (urlConnection == null) {
            HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return;
        }

        // Received a valid https url.
        if (urlConnection instanceof HttpsURLConnection) {
            connection = (HttpsURLConnection) urlConnection;
            try {
                // Any TLS setup failure becomes a plain IOException, so callers of download see
                // only IOException or a cancel.
                TlsSocketFactory ssl = TlsSocketFactory.getInstance(context);
                if(null!=ssl) {
                    connection.setSSLSocketFactory(ssl);
                }
                connection.setSSLSocketFactory(ssl);

            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                String msg = H1e7ab8b2._se_v1("").intern() +e.getMessage();
                HMSLog.e(H1e7ab8b2._se_v1("").intern(), msg);
                throw new IOException(H1e7ab8b2._se_v1("").intern());
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // Marks the connection as ready; this also overwrites a cancel flag set before
            // opening.
            state = 0;
            return;
        }

        HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        connection = null;
    }

    @Override
    public void close() {
        // Resetting state before disconnecting clears any cancel flag, so the next download starts
        // fresh.
        state = -1;
        if(connection != null) {
            connection.disconnect();
        }
    }
}
