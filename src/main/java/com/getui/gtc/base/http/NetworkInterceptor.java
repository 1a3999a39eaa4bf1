/*
 * Ends every chain: it never calls chain.proceed and turns the request into one HttpURLConnection
 * exchange. It sets the timeouts, method and headers, writes the body, checks the status, then
 * copies the response headers and the fully read body into a Response. The connection is
 * disconnected in a finally block whatever the outcome.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Last link of every chain: sends the request over HttpURLConnection and reads the answer.
 * A status outside 2xx is reported as an IOException.
 */
final class NetworkInterceptor implements Interceptor {

    private final int connectTimeout;
    private final int readTimeout;

    NetworkInterceptor(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Caches are turned off so every call reaches the server.
            conn.setUseCaches(false);
            conn.setRequestMethod(request.method());
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            RequestBody body = request.body();
            if (body != null) {
                // This is set after the request headers, so the body's type replaces any
                // Content-Type header the request carried.
                if (body.contentType() != null) {
                    conn.setRequestProperty("Content-Type", body.contentType().toString());
                }
                conn.setDoOutput(true);
                // Fixed-length streaming sends Content-Length and writes without the connection
                // buffering the whole body.
                conn.setFixedLengthStreamingMode(body.bytes().length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.bytes());
                    out.flush();
                } finally {
                    out.close();
                }
            }
            // The request is sent no later than this call.
            int code = conn.getResponseCode();
            // For example, a 404 or a 304 becomes an IOException, so callers only ever receive 2xx
            // responses, and LoggerInterceptor logs them as failures.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + request.url());
            }
            Response.Builder builder = new Response.Builder()
                    .request(request)
                    .code(code)
                    .message(conn.getResponseMessage());
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The null key holds the status line and is skipped. Only the first value of a
                // repeated header is kept.
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    builder.header(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = conn.getInputStream();
            try {
                // The whole body is read into memory. MediaType.parse returns null when the server
                // sent no Content-Type.
                builder.body(new ResponseBody(MediaType.parse(conn.getContentType()), readAll(in)));
            } finally {
                in.close();
            }
            return builder.build();
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads 8 KB at a time until read returns -1 at the end of the stream.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
