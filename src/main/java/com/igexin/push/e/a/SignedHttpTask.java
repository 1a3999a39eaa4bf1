/*
 * Runs one HTTP exchange described by an HttpTaskRequest as a scheduler task: GET when the request
 * has no body, POST otherwise, with up to three attempts. runExchange checks the request and the
 * upload limit, gzips a non-empty body, then calls get or post in a loop. Each builds its
 * connection in the shared field f, adds timestamped signed headers, reads a 200 body through
 * readBody and passes it to checkResponse. A Result whose failed flag is clear and whose data is
 * non-null ends the loop through onResponse. After the third miss onFailure is called, and
 * disconnect closes whatever f holds after each attempt and on release.
 */
package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.BlockingTask;
import com.igexin.push.check.CryptoHelper;
import com.igexin.push.config.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the HTTP request held by {@link HttpTaskRequest} with up to three attempts, adding signed
 * headers to the request and checking the signature of the response when enabled.
 */
public final class SignedHttpTask extends BlockingTask {
    public static final int PRIORITY = -2147483638;
    private static final String c = "";
    /**
     * Used as both the connect and the read timeout, so a stalled server ends an attempt after at
     * most 20 s in each phase.
     */
    private static final int TIMEOUT_MS = 20000;
    /**
     * Number of attempts runExchange makes before it reports failure through onFailure.
     */
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Connection of the attempt in progress, set by get, post, openGet and openPost and cleared by
     * disconnect, so releaseExchange can close it.
     */
    private HttpURLConnection f;
    public HttpTaskRequest request;

    public SignedHttpTask(HttpTaskRequest request) {
        super(0);
        this.request = request;
    }

    /**
     * Any exception leaves the initial Result(false, null), which runExchange treats as a miss
     * just as it treats failed=true.
     */
    private Result get(String url) {
        Result response = new Result(false, null);
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setConnectTimeout(TIMEOUT_MS);
            this.f.setReadTimeout(TIMEOUT_MS);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setDoInput(true);
            // Signed over zero bytes, because addSignedHeaders turns a null body into an empty
            // array.
            addSignedHeaders(this.f, null);
            byte[] body = readBody(this.f);
            // readBody gives null on a non-200 status or an I/O error, so checkResponse only sees
            // a complete 200 body.
            if (body != null) {
                response = checkResponse(this.f, body);
            }
        } catch (Throwable th) {
        }
        // Placed after the catch so the connection is closed on success and on error alike.
        disconnect();
        return response;
    }

    /**
     * The headers are signed over the plain data, then the body is encoded with a key taken from a
     * request header before it is written.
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
            // Must come before encryptBody, which looks up one of these headers to derive its key.
            addSignedHeaders(this.f, data);
            byte[] encrypted = encryptBody(data, this.f);
            // With no key header or an encoding error, the attempt fails without the connection
            // ever being opened.
            if (encrypted == null) {
                response = new Result(true, null);
            } else {
                this.f.connect();
                dos = new DataOutputStream(this.f.getOutputStream());
                dos.write(encrypted, 0, encrypted.length);
                dos.flush();
                byte[] responseData = readBody(this.f);
                if (responseData != null) {
                    response = checkResponse(this.f, responseData);
                }
            }
        } catch (Throwable th) {
        } finally {
            // Closes the output stream even when the write throws; the connection itself is closed
            // by disconnect below.
            ByteUtils.closeQuietly(dos);
        }
        disconnect();
        return response;
    }

    // Adds the client headers, including a timestamp and a value computed from it and the body.
    private static void addSignedHeaders(HttpURLConnection connection, byte[] data) {
        if (connection != null) {
            // A GET signs zero bytes, so the digest input is never null.
            if (data == null) {
                data = new byte[0];
            }
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), new String(CryptoHelper.getKeyInfo()));
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), CryptoHelper.getEncodedInfo());
            // The same timeStamp string goes into its own header and into the digest input, which
            // ties the digest to the time sent.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String encodedDigest = CryptoHelper.encodeBase64Payload(timeStamp, data);
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), timeStamp);
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), encodedDigest);
        }
    }

    private void deliver(byte[] result) {
        try {
            this.request.onResponse(result);
        } catch (Exception e) {
        }
    }

    /**
     * Collects the whole response in 1 KB chunks and closes the stream in every case.
     */
    private static byte[] readBody(HttpURLConnection connection) {
        InputStream inputStream = null;
        try {
            // On an error status getInputStream itself throws, and the catch turns that into null.
            inputStream = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (-1 == length) {
                    // End of stream. For example, a 2500-byte body arrives as reads of 1024, 1024
                    // and 452 bytes.
                    return baos.toByteArray();
                }
                baos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            return null;
        } finally {
            ByteUtils.closeQuietly(inputStream);
        }
    }

    // Encodes the body with a key derived from one of the request headers; null if that header is missing.
    private static byte[] encryptBody(byte[] data, HttpURLConnection connection) {
        String key = StringDecoder._se_v1("").intern();
        try {
            // Checks that the header is present before reading it; the key is the hash of the
            // header's value.
            if (connection.getRequestProperties().containsKey(key)) {
                String value = connection.getRequestProperty(key);
                if (value != null) {
                    return CryptoHelper.encryptWithSecret(data, CryptoHelper.hashData(value.getBytes()));
                }
            }
        } catch (Throwable e) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        return null;
    }

    // When enabled, decodes the body and checks it against the signature headers of the response.
    private Result checkResponse(HttpURLConnection connection, byte[] encrypted) {
        try {
            // If the request's checked flag is off or CryptoHelper is not loaded, the raw 200 body
            // is passed through as is.
            boolean isEncryptionEnabled = this.request.checked && CryptoHelper.isLoaded();
            if (isEncryptionEnabled) {
                String sign = connection.getHeaderField(StringDecoder._se_v1("").intern());
                // The first header must equal an expected value; any other value, or its absence,
                // fails the attempt so it is retried.
                if (sign == null || !sign.equals(StringDecoder._se_v1("").intern())) {
                    CoreLogger.log(StringDecoder._se_v1("").intern() + sign);
                    return new Result(true, null);
                }
                String signature = connection.getHeaderField(StringDecoder._se_v1("").intern());
                if (signature == null) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new Result(true, null);
                }
                String sign2 = connection.getHeaderField(StringDecoder._se_v1("").intern());
                if (sign2 == null) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new Result(true, null);
                }
                // The body key is the hash of the signature header, the same derivation
                // encryptBody uses on a request header.
                byte[] decoded = CryptoHelper.decryptWithSecret(encrypted, CryptoHelper.hashData(signature.getBytes()));
                // Recomputes the digest over the signature header and the decoded body, as
                // addSignedHeaders does over timestamp and data, and it must match the third
                // header.
                String sign4 = CryptoHelper.encodeBase64Payload(signature, decoded);
                if (sign4 == null || !sign4.equals(sign2)) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new Result(true, null);
                } else {
                    return new Result(false, decoded);
                }
            }
            return new Result(false, encrypted);
        } catch (Throwable th) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + th.toString());
            // Any decoding error counts as failed, so runExchange tries again.
            return new Result(true, null);
        }
    }

    private HttpURLConnection openGet(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setConnectTimeout(TIMEOUT_MS);
        this.f.setReadTimeout(TIMEOUT_MS);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setDoInput(true);
        addSignedHeaders(this.f, null);
        return this.f;
    }

    private HttpURLConnection openPost(String url, byte[] data) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setDoInput(true);
        this.f.setDoOutput(true);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setUseCaches(false);
        this.f.setInstanceFollowRedirects(true);
        this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.f.setConnectTimeout(TIMEOUT_MS);
        this.f.setReadTimeout(TIMEOUT_MS);
        addSignedHeaders(this.f, data);
        return this.f;
    }

    // Disconnects and clears the current connection.
    private void disconnect() {
        // Does nothing when no connection is open, so it can run after every attempt and again
        // from releaseExchange.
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
        super.runExchange();
        // Moves the worker thread to background priority before the network work starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // A missing request or URL, or a body over uploadLimitKb kilobytes (a limit of 10 allows
        // 10240 bytes), ends the task without calling onFailure.
        if (this.request == null || this.request.url == null ||
                this.request.body != null && this.request.body.length > NetworkConfig.uploadLimitKb * 1024) {
            disconnect();
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        // Compressed once before the loop, so every retry sends the same gzip bytes, and the size
        // limit above applies to the uncompressed body.
        if (this.request.body != null && this.request.body.length > 0) {
            this.request.body = ByteUtils.gzipCompress(this.request.body);
        }

        int i = 0;
        while (i < MAX_ATTEMPTS) {
            Result response;

            HttpTaskRequest request = this.request;
            byte[] body = request.body;
            String url = request.url;

            // Only a null body selects GET; an empty array was left uncompressed and still goes
            // through post.
            if (body == null) {
                response = get(url);
            } else {
                response = post(url, body);
            }
            // Success needs failed to be false and data to be non-null, so a Result(false, null)
            // from an exception also counts as a miss.
            byte[] data = !response.failed ? response.data : null;
            if (data != null) {
                try {
                    // An exception from the callback is swallowed and does not cause a retry.
                    this.request.onResponse(data);
                } catch (Exception e) {
                }
                return;
            }
            i++;
            // As i counts 1, 2, 3, only the third miss calls onFailure, and the loop condition
            // then ends the loop.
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
        disconnect();
    }

    @Override
    public final void endTask() {
    }

    /**
     * Outcome of one attempt: failed marks an exchange whose checking or encoding went wrong, and
     * data is the body to deliver.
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
