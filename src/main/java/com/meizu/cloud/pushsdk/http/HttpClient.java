/*
 * Sends HTTP requests to the push platform in two ways. The singleton path goes through
 * getInstance(context) and then request. It adds a session value from KeyManager to the caller's
 * headers, encrypts the body with KeyManager, Base64-encodes and gzips it, and posts it to a fixed
 * URL. It then caches a value from a response header back in KeyManager, so the next request
 * carries it. The static get, post and upload builders make Request objects that send form data or
 * a file without KeyManager and wrap the outcome in a PushResult.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.network.result.PushResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    private static final String TAG = "";
    /**
     * Built once by getInstance, so the Context of the first call is the one KeyManager is
     * initialized with and any later context is ignored.
     */
    private static HttpClient instance = null;
    private static final Object LOCK = new Object();

    private HttpClient(Context context) {
        try {
            // An exception from setting the property is printed and swallowed, so
            // KeyManager.initialize still runs.
            System.setProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1(""
            ).intern());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This must happen before request is used, because withCacheData and doRequest call
        // KeyManager.getInstance().
        KeyManager.initialize(context);
    }

    public static HttpClient getInstance(Context context) {
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Puts a session value into the header map. It uses the value cached from an earlier response
     * header if there is one, else the encoded encrypted key, else it adds nothing. A non-null map
     * is changed in place and returned, and null becomes a new map.
     */
    private Map<String, String> withCacheData(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>(2);
        }
        byte[] cachedSessionKey = KeyManager.getInstance().getCachedValue();
        if (cachedSessionKey != null && cachedSessionKey.length > 0) {
            String encodedSessionKey = new String(cachedSessionKey);
            DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern(
            ) + encodedSessionKey);
            params.put(H1e7ab8b2._se_v1("").intern(), encodedSessionKey);
        } else {
            byte[] encodedEncryptedKey = KeyManager.getInstance().getEncodedEncryptedKey();
            if (encodedEncryptedKey != null && encodedEncryptedKey.length > 0) {
                String encodedSessionKey = new String(KeyManager.getInstance()
                    .getEncodedEncryptedKey());
                DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern(
                ) + encodedSessionKey);
                params.put(H1e7ab8b2._se_v1("").intern(), encodedSessionKey);
            }
        }
        return params;
    }

    /**
     * Closing the gzip stream writes its trailer, so the close in finally is needed for a complete
     * body; errors from close are dropped.
     */
    private void writeGzipBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(connection.getOutputStream());
            gzipOutputStream.write(body);
            gzipOutputStream.flush();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Reads one response header and, when it is non-empty, caches it in KeyManager so
     * withCacheData sends it on the next request. A missing or empty header keeps the old cached
     * value.
     */
    private void storeResponseHeader(URLConnection conn) {
        try {
            String headerValue = conn.getHeaderField(H1e7ab8b2._se_v1("").intern());
            DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern() + headerValue);
            if (!TextUtils.isEmpty(headerValue)) {
                KeyManager.getInstance().setCachedValue(headerValue);
            }
        } catch (NullPointerException ex) {
            //ignore
        }

    }

    /**
     * Copies the stream one byte at a time until read returns -1, so an empty stream gives a
     * zero-length array and never null.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            while (true) {
                int data = inputStream.read();
                if (data == -1) {
                    break;
                }
                os.write(data);
            }
            return os.toByteArray();
        } finally {
            try {
                os.close();
            } catch (IOException ioE) {
                // ignore this exception
            }
        }
    }

    // Returns null when there is no body to send or the request fails.
    private HttpResponse doRequest(String method, Map<String, String> params, String body) throws Exception {
        HttpResponse result = null;
        InputStream inputStream = null;
        // With a null body nothing is sent and null is returned.
        if (body != null) {
            // The String is turned into bytes with the default charset. If encrypt returns null,
            // no body is written, but the request is still made.
            byte[] encryptedRequestBody = KeyManager.getInstance().encrypt(body.getBytes());
            String encodedRequestBody = null;
            if (encryptedRequestBody != null) {
                encodedRequestBody = new String(Base64.encode(encryptedRequestBody, Base64.NO_WRAP));
            }
            URL url = null;
            try {
                // The target URL is fixed; this method takes no URL argument.
                url = new URL(H1e7ab8b2._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return result;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            //设置连接时间
            connection.setConnectTimeout(30000);
            //设置读取数据超时
            connection.setReadTimeout(30000);
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern());
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern());
            connection.setRequestProperty(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            // Caller params become request headers. They are set after the fixed headers, so a
            // param with the same name replaces a fixed one.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    connection.setRequestProperty(param.getKey(), param.getValue());
                }
            }
            try {
                if (encodedRequestBody != null) {
                    writeGzipBody(connection, encodedRequestBody.getBytes());
                }
                // getResponseCode sends the request and reads the status, and the response headers
                // are stored before the body is read.
                int responseCode = connection.getResponseCode();
                DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern() + responseCode);
                storeResponseHeader(connection);
                logResponseHeader(connection);
                // HttpURLConnection throws here for a status of 400 or more. The catch logs it and
                // result stays null, so a 500 reply gives null rather than an HttpResponse.
                inputStream = connection.getInputStream();
                byte[] bytes = null;
                if (inputStream != null) {
                    bytes = readStream(inputStream);
                    String responseBody = null;
                    if (bytes != null) {
                        responseBody = new String(bytes);
                        DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern() + responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // Only checks that the body parses as JSON with an int under that key.
                            // The value is not kept, and a JSONException is printed without
                            // stopping the response.
                            jsonObject.getInt(H1e7ab8b2._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // bytes is null only when getInputStream returned null.
                if (bytes != null) {
                    result = new HttpResponse(responseCode, new String(bytes));
                } else {
                    result = new HttpResponse(responseCode, null);
                }

            } catch (Exception ex) {
                DebugLogger.e(TAG, H1e7ab8b2._se_v1("").intern() + ex.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close(); // ignore this exception
                    } catch (IOException ioE) {
                        //ignore
                    }
                }
                // Runs on both success and failure, after the stream is closed.
                connection.disconnect();
            }
        }
        return result;
    }

    private void logResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(H1e7ab8b2._se_v1("").intern());
            DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern() + headerValue);
        } catch (NullPointerException ex) {
            //ignore
        }
    }

    /**
     * Adds the session header, then sends. Any exception that leaves doRequest is printed and
     * turned into a null return.
     */
    public HttpResponse request(String method, Map<String, String> params, String body) {
        Map<String, String> publicParams = withCacheData(params);
        HttpResponse response = null;
        try {
            response = doRequest(method, publicParams, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /** Readies the static requests; they go out plainly, the session key belongs to getInstance(context). */
    public static void init() {
        DebugLogger.d(TAG, "static requests ready");
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }

    /**
     * Builds the same POST request as post; the file, if any, comes from a later call to file.
     */
    public static Request upload(String url) {
        return new Request("POST", url);
    }

    /** A request to the push platform: form parameters (in the query for GET), or a file as the body. */
    public static class Request {
        private final String method;
        private final String url;
        private final Map<String, String> params = new HashMap<String, String>();
        /**
         * When set, its bytes replace the form as the POST body.
         */
        private File file;

        private Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * A null map throws NullPointerException, and a key given again overwrites its earlier
         * value.
         */
        public Request params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Records the file's name under name as a param and keeps the file; a second call replaces
         * the file.
         */
        public Request file(String name, File file) {
            this.params.put(name, file.getName());
            this.file = file;
            return this;
        }

        /**
         * Returns the same object, since building needs no other step.
         */
        public Request build() {
            return this;
        }

        public PushResult<String> execute() {
            try {
                StringBuilder form = new StringBuilder();
                // Pairs are joined with & in HashMap order, and keys and values are URL-encoded,
                // so {a="b c"} gives a=b+c.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                boolean get = "GET".equals(method);
                // With no params, a GET URL ends in a bare question mark.
                HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (!get) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        // With a file set, the form is not sent; a POST without a file sends the
                        // form as the body.
                        out.write(file != null ? Files.readAllBytes(file.toPath()) : form.toString().getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                // Error statuses use the error stream, which can be null. The loop guard then
                // leaves the body empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                connection.disconnect();
                // Only 200 counts as success, so 201 or 404 returns a PushError carrying the code
                // and the body that was read.
                if (code != HttpURLConnection.HTTP_OK) {
                    return new PushResult<String>(null, new PushError(code, body.toString("UTF-8"), "http " + code));
                }
                return new PushResult<String>(body.toString("UTF-8"), null);
            } catch (IOException e) {
                DebugLogger.e(TAG, "request error " + e.getMessage());
                // Network failures use the code -1 and no body.
                return new PushResult<String>(null, new PushError(-1, null, String.valueOf(e.getMessage())));
            }
        }
    }
}
