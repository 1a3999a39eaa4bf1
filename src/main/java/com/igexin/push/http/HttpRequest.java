/*
 * Runs one HttpURLConnection exchange on whatever thread calls run, with the same timeout for
 * connect and read. Subclasses supply onSuccess and getType and may override onFailure. A non-200
 * status, an I/O error or an exception thrown by onSuccess itself all reach onFailure, and the
 * connection is disconnected in every case.
 */
package com.igexin.push.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP exchange: GET, or POST when a body is set; the answer goes to onSuccess, a fault to onFailure. */
public abstract class HttpRequest implements Runnable {
    /**
     * In milliseconds, 20 seconds, used for both the connect and the read timeout.
     */
    public static final int TIMEOUT = 20000;

    public String url;
    public byte[] body;
    public boolean followRedirects = true;
    public boolean success;

    public HttpRequest(String url) {
        this.url = url;
    }

    public abstract void onSuccess(byte[] bytes) throws Exception;

    public void onFailure(Exception e) {
    }

    public abstract int getType();

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(followRedirects);
            // With no body, the request keeps HttpURLConnection's default method, GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 204 go to onFailure as well.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // Reads 4096-byte chunks until the end of the stream, so the whole answer is held
                // in memory whatever its size.
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            }
            // An exception thrown here by onSuccess is caught below and also passed to onFailure.
            onSuccess(buffer.toByteArray());
        } catch (Exception e) {
            onFailure(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
