package com.igexin.push.e.a;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.f;
import com.igexin.push.check.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the HTTP request held by {@link b} with up to three attempts, without signing
 * the request or checking the response.
 */
public final class e extends f {
    public static final int a_6 = -2147483638;
    private static final String c = "";
    private static final int d = 20000;
    private static final int e = 3;

    private HttpURLConnection f;
    public b b;

    private e(b request) {
        super(0);
        this.b = request;
    }

    private a a(String url) {
        a response = new a(false, null);
        try {
            this.f = (HttpURLConnection) new URL(url).openConnection();
            this.f.setConnectTimeout(d);
            this.f.setReadTimeout(d);
            this.f.setRequestMethod(StringDecoder._se_v1("").intern());
            this.f.setDoInput(true);
            byte[] body = a(this.f);
            if (body != null) {
                response = b(body);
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
            this.f.setConnectTimeout(d);
            this.f.setReadTimeout(d);
            if (data == null) {
                response = new a(true, null);
            } else {
                byte[] input = ByteUtils.gzipCompress(data);
                this.f.connect();
                dos = new DataOutputStream(this.f.getOutputStream());
                dos.write(input, 0, input.length);
                dos.flush();
                byte[] responseData = a(this.f);
                if (responseData != null) {
                    response = b(responseData);
                }
            }
        } catch (Throwable th) {
        } finally {
            ByteUtils.closeQuietly(dos);
        }
        g();
        return response;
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
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (connection.getResponseCode() == 200) {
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
    private a b(byte[] data) {
        try {
            return new a(false, data);
        } catch (Throwable th) {
            CoreLogger.log(StringDecoder._se_v1("").intern() + th.toString());
            return new a(true, null);
        }
    }

    private HttpURLConnection b(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setDoInput(true);
        this.f.setDoOutput(true);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setUseCaches(false);
        this.f.setInstanceFollowRedirects(true);
        this.f.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.f.setConnectTimeout(d);
        this.f.setReadTimeout(d);
        return this.f;
    }

    private HttpURLConnection c(String url) throws IOException {
        this.f = (HttpURLConnection) new URL(url).openConnection();
        this.f.setConnectTimeout(d);
        this.f.setReadTimeout(d);
        this.f.setRequestMethod(StringDecoder._se_v1("").intern());
        this.f.setDoInput(true);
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
        a response;
        super.b_();
        android.os.Process.setThreadPriority(10);

        if (this.b == null || this.b.e_3 == null) {
            g();
            CoreLogger.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        int i = 0;
        while (i < e) {
            b request = this.b;
            byte[] body = request.f_3;
            String url = request.e_3;

            if (body == null) {
                response = a(url);
            } else {
                response = a(url, body);
            }
            byte[] data = response.b;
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
