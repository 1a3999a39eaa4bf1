/*
 * Runs the request as a GET when it has no body and otherwise as a POST of the gzip-compressed
 * body, on a background-priority thread, with up to three attempts. An attempt succeeds only when
 * the server answers 200 and the body is read; those bytes go to the request's onResponse, whose
 * exceptions are dropped. After the third failed attempt onFailure is called once. Each attempt
 * opens its own connection, kept in a field, and disconnects it before returning.
 */
package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.BlockingTask;
import com.igexin.push.check.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the HTTP request held by {@link HttpTaskRequest} with up to three attempts, without signing
 * the request or checking the response.
 */
public final class PlainHttpTask extends BlockingTask {
    /**
     * Equals Integer.MIN_VALUE + 10; taskPriority returns it.
     */
    public static final int PRIORITY = -2147483638;
    private static final String c = "";
    /**
     * Applied as both the connect and the read timeout of every connection, in milliseconds.
     */
    private static final int TIMEOUT_MS = 20000;
    /**
     * Attempts per run; the failure callback fires after the third.
     */
    private static final int MAX_ATTEMPTS = 3;

    private HttpURLConnection f;
    public HttpTaskRequest request;

    private PlainHttpTask(HttpTaskRequest request) {
        super(0);
        this.request = request;
    }

    /**
     * One GET attempt: any exception, a status other than 200 or an unread body yields a Result
     * with null data, and the connection is closed afterwards in every case.
     */
    private Result get(String url) {
        Result response = new Result(false, null);
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setConnectTimeout(TIMEOUT_MS);
            this.f.setReadTimeout(TIMEOUT_MS);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setDoInput(true);
            byte[] body = readBody(this.f);
            if (body != null) {
                response = toResult(body);
            }
        } catch (Throwable th) {
        }
        disconnect();
        return response;
    }

    /**
     * One POST attempt with the body gzip-compressed; as with get, any failure leaves data null
     * and the connection is closed afterwards.
     */
    private Result post(String url, byte[] data) {
        Result response = new Result(false, null);
        DataOutputStream dos = null;
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setDoInput(true);
            this.f.setDoOutput(true);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setUseCaches(false);
            this.f.setInstanceFollowRedirects(true);
            this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.f.setConnectTimeout(TIMEOUT_MS);
            this.f.setReadTimeout(TIMEOUT_MS);
            // With no body nothing is sent and the result is flagged failed with null data;
            // runExchange only calls post when there is a body.
            if (data == null) {
                response = new Result(true, null);
            } else {
                byte[] input = ByteUtils.gzipCompress(data);
                this.f.connect();
                dos = new DataOutputStream(this.f.getOutputStream());
                dos.write(input, 0, input.length);
                dos.flush();
                // The response is read only after the whole compressed body has been flushed.
                byte[] responseData = readBody(this.f);
                if (responseData != null) {
                    response = toResult(responseData);
                }
            }
        } catch (Throwable th) {
        } finally {
            ByteUtils.closeQuietly(dos);
        }
        disconnect();
        return response;
    }

    private void deliver(byte[] result) {
        try {
            this.request.onResponse(result);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the full body only for status 200; for any other status or an exception it returns
     * null, and the error stream is only opened and closed.
     */
    private static byte[] readBody(HttpURLConnection connection) {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = inputStream.read(buffer);
                    if (-1 == length) {
                        break;
                    }
                    baos.write(buffer, 0, length);
                }
                return baos.toByteArray();
            }
            inputStream = connection.getErrorStream();
        } catch (Exception e) {
        } finally {
            ByteUtils.closeQuietly(inputStream);
        }
        return null;
    }

    // Wraps the response body as a successful result.
    private Result toResult(byte[] data) {
        try {
            return new Result(false, data);
        } catch (Throwable th) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + th.toString());
            return new Result(true, null);
        }
    }

    private HttpURLConnection openPost(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setDoInput(true);
        this.f.setDoOutput(true);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setUseCaches(false);
        this.f.setInstanceFollowRedirects(true);
        this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.f.setConnectTimeout(TIMEOUT_MS);
        this.f.setReadTimeout(TIMEOUT_MS);
        return this.f;
    }

    private HttpURLConnection openGet(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setConnectTimeout(TIMEOUT_MS);
        this.f.setReadTimeout(TIMEOUT_MS);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setDoInput(true);
        return this.f;
    }

    // Disconnects and clears the current connection.
    private void disconnect() {
        if (this.f != null) {
            try {
                this.f.disconnect();
                this.f = null;
            } catch (Exception e) {
            }
        }
    }

    private boolean isChecked() {
        return this.request.checked && CryptoHelper.isLoaded();
    }

    @Override
    public final void runExchange() {
        Result response;
        super.runExchange();
        // Lowers this thread's priority so the blocking exchange yields to the app's foreground
        // work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Without a request or URL there is nothing to run, and the run ends without calling
        // onResponse or onFailure.
        if (this.request == null || this.request.url == null) {
            disconnect();
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        int i = 0;
        while (i < MAX_ATTEMPTS) {
            // The url and body are read afresh on each attempt, so changes made to the request
            // between attempts are used.
            HttpTaskRequest request = this.request;
            byte[] body = request.body;
            String url = request.url;

            if (body == null) {
                response = get(url);
            } else {
                response = post(url, body);
            }
            byte[] data = response.data;
            // Any non-null body ends the retries, even an empty one from a 200 answer; exceptions
            // thrown by onResponse are dropped.
            if (data != null) {
                try {
                    this.request.onResponse(data);
                } catch (Exception e) {
                }
                return;
            }
            i++;
            // Trace: attempts 1 and 2 fail and i becomes 1, then 2; the third failure makes i 3,
            // onFailure is called once and the loop ends.
            if (i == 3) {
                this.request.onFailure(new Exception(StringDecoder._se_v1("").intern()));
            }
        }

    }

    @Override
    public final int taskPriority() {
        return PRIORITY;
    }

    @Override
    public final void releaseExchange() {
        // Closes the connection an attempt left open, if any.
        disconnect();
    }

    @Override
    public final void endTask() {
    }

    /**
     * Outcome of one attempt: data holds the body on success and is null otherwise; runExchange
     * reads only data.
     */
    public final class Result {
        public byte[] data;
        public boolean failed;

        public Result(boolean failed, byte[] data) {
            this.failed = failed;
            this.data = data;
        }
    }
}
