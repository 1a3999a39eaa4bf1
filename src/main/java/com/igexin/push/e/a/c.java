package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.f;
import com.igexin.push.check.CryptoHelper;
import com.igexin.push.config.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the HTTP request held by {@link b} with up to three attempts, adding signed
 * headers to the request and checking the signature of the response when enabled.
 */
public final class c extends f {
    public static final int a_6 = -2147483638;
    private static final String c = "";
    private static final int d_3 = 20000;
    private static final int e = 3;

    private HttpURLConnection f;
    public b b;

    public c(b request) {
        super(0);
        this.b = request;
    }

    private a a(String url) {
        a response = new a(false, null);
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setConnectTimeout(d_3);
            this.f.setReadTimeout(d_3);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setDoInput(true);
            a(this.f, null);
            byte[] body = a(this.f);
            if (body != null) {
                response = b(this.f, body);
            }
        } catch (Throwable th) {
        }
        g();
        return response;
    }

    private a a(String url, byte[] data) {
        a response = new a(false, null);
        DataOutputStream dos = null;
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setDoInput(true);
            this.f.setDoOutput(true);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setUseCaches(false);
            this.f.setInstanceFollowRedirects(true);
            this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.f.setConnectTimeout(d_3);
            this.f.setReadTimeout(d_3);
            a(this.f, data);
            byte[] encrypted = a(data, this.f);
            if (encrypted == null) {
                response = new a(true, null);
            } else {
                this.f.connect();
                dos = new DataOutputStream(this.f.getOutputStream());
                dos.write(encrypted, 0, encrypted.length);
                dos.flush();
                byte[] responseData = a(this.f);
                if (responseData != null) {
                    response = b(this.f, responseData);
                }
            }
        } catch (Throwable th) {
        } finally {
            ByteUtils.closeQuietly(dos);
        }
        g();
        return response;
    }

    // Adds the client headers, including a timestamp and a value computed from it and the body.
    private static void a(HttpURLConnection connection, byte[] data) {
        if (connection != null) {
            if (data == null) {
                data = new byte[0];
            }
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), new String(CryptoHelper.getKeyInfo()));
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), CryptoHelper.getEncodedInfo());
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String encodedDigest = CryptoHelper.encodeBase64Payload(timeStamp, data);
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), timeStamp);
            connection.addRequestProperty(StringDecoder._se_v1("").intern(), encodedDigest);
        }
    }

    private void a(byte[] result) {
        try {
            this.b.a(result);
        } catch (Exception e) {
        }
    }

    private static byte[] a(HttpURLConnection connection) {
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (-1 == length) {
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
    private static byte[] a(byte[] data, HttpURLConnection connection) {
        String key = StringDecoder._se_v1("").intern();
        try {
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
    private a b(HttpURLConnection connection, byte[] encrypted) {
        try {
            boolean isEncryptionEnabled = this.b.k_2 && CryptoHelper.isLoaded();
            if (isEncryptionEnabled) {
                String sign = connection.getHeaderField(StringDecoder._se_v1("").intern());
                if (sign == null || !sign.equals(StringDecoder._se_v1("").intern())) {
                    CoreLogger.log(StringDecoder._se_v1("").intern() + sign);
                    return new a(true, null);
                }
                String signature = connection.getHeaderField(StringDecoder._se_v1("").intern());
                if (signature == null) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new a(true, null);
                }
                String sign2 = connection.getHeaderField(StringDecoder._se_v1("").intern());
                if (sign2 == null) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new a(true, null);
                }
                byte[] decoded = CryptoHelper.decryptWithSecret(encrypted, CryptoHelper.hashData(signature.getBytes()));
                String sign4 = CryptoHelper.encodeBase64Payload(signature, decoded);
                if (sign4 == null || !sign4.equals(sign2)) {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                    return new a(true, null);
                } else {
                    return new a(false, decoded);
                }
            }
            return new a(false, encrypted);
        } catch (Throwable th) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + th.toString());
            return new a(true, null);
        }
    }

    private HttpURLConnection b(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setConnectTimeout(d_3);
        this.f.setReadTimeout(d_3);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setDoInput(true);
        a(this.f, null);
        return this.f;
    }

    private HttpURLConnection b(String url, byte[] data) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setDoInput(true);
        this.f.setDoOutput(true);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setUseCaches(false);
        this.f.setInstanceFollowRedirects(true);
        this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.f.setConnectTimeout(d_3);
        this.f.setReadTimeout(d_3);
        a(this.f, data);
        return this.f;
    }

    // Disconnects and clears the current connection.
    private void g() {
        if (this.f != null) {
            try {
                this.f.disconnect();
                this.f = null;
            } catch (Exception e) {
            }
        }
    }

    private boolean h() {
        return this.b.k_2 && CryptoHelper.isLoaded();
    }

    @Override
    public final void b_() {
        super.b_();
        android.os.Process.setThreadPriority(10);

        if (this.b == null || this.b.e_3 == null ||
                this.b.f_3 != null && this.b.f_3.length > NetworkConfig.uploadLimitKb * 1024) {
            g();
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        if (this.b.f_3 != null && this.b.f_3.length > 0) {
            this.b.f_3 = ByteUtils.gzipCompress(this.b.f_3);
        }

        int i = 0;
        while (i < e) {
            a response;

            b request = this.b;
            byte[] body = request.f_3;
            String url = request.e_3;

            if (body == null) {
                response = a(url);
            } else {
                response = a(url, body);
            }
            byte[] data = !response.a ? response.b : null;
            if (data != null) {
                try {
                    this.b.a(data);
                } catch (Exception e) {
                }
                return;
            }
            i++;
            if (i == 3) {
                this.b.a(new Exception(StringDecoder._se_v1("").intern()));
            }
        }

    }

    @Override
    public final int c() {
        return a_6;
    }

    @Override
    public final void e() {
        g();
    }

    @Override
    public final void f() {
    }

    public final class a {
        public byte[] b;
        public boolean a;

        public a(boolean failed, byte[] data) {
            this.a = failed;
            this.b = data;
        }
    }
}
