package com.huawei.updatesdk.a.b.c;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.nameresolve.g;
import com.huawei.updatesdk.a.b.c.c.c;
import com.huawei.updatesdk.a.b.c.c.d;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class b extends AsyncTask<c, Void, d> {
    public c a_4;
    private d b_3 = null;
    private com.huawei.updatesdk.a.b.c.c.a c;
    private com.huawei.updatesdk.a.a.b.b d_3 = null;
    private int e = 0;

    public b(c updateRequest, com.huawei.updatesdk.a.b.c.c.a resultCallback) {
        this.a_4 = updateRequest;
        this.c = resultCallback;
    }

    private void e() {
        b(this.b_3);
    }

    public final void a(Executor executor) {
        executeOnExecutor(executor, new c[]{this.a_4});
    }

    public void b() {
        com.huawei.updatesdk.a.a.b.b client = this.d_3;
        if (client != null) {
            client.a();
            this.d_3 = null;
        }
    }

    public d a() {
        String bodySeparator = StringDecoder._se_v1("").intern();
        String urlSeparator = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        d beanBase = null;
        String url = null;
        String body;
        String message;
        try {
            beanBase = a.a(this.a_4.b());
            if (com.huawei.updatesdk.a.a.d.i.a.d(com.huawei.updatesdk.a.b.a.a.c().a())) {
                message = this.a_4.a();
                url = this.a_4.d();
                com.huawei.updatesdk.a.a.c.a.a.a.a(tag, StringDecoder._se_v1("").intern() + this.a_4.b() + urlSeparator + url + bodySeparator + message);
                com.huawei.updatesdk.a.a.b.b client = this.d_3 = new com.huawei.updatesdk.a.a.b.b();
                com.huawei.updatesdk.a.a.b.b.a post = client.a(url, message, StringDecoder._se_v1("").intern(), d(), com.huawei.updatesdk.a.b.a.a.c().a());
                body = post.b();
                beanBase.a(post.a());
                com.huawei.updatesdk.a.a.a.b(tag, StringDecoder._se_v1("").intern() + beanBase.b());
                // Server error (5xx): returned without parsing the body
                if (post.a() / 100 == 5) {
                    beanBase.b(0);
                    return beanBase;
                } else if (a(body)) {
                    beanBase.b(1);
                    beanBase.a(d.a.c);
                    b(body);
                    return beanBase;
                } else {
                    beanBase = a(body, beanBase);
                    com.huawei.updatesdk.a.a.c.a.a.a.a(tag, StringDecoder._se_v1("").intern() + this.a_4.b() + urlSeparator + url + bodySeparator + message + StringDecoder._se_v1("").intern() + beanBase.toJson());
                    return beanBase;
                }
            }
            beanBase.b(3);
            beanBase.a(d.a.b);
            return beanBase;
        } catch (Throwable th) {
            a(beanBase, th, url);
        }
        if (beanBase == null) {
            beanBase = new d();
            beanBase.b(5);
            beanBase.a(d.a.d);
        }
        return beanBase;
    }

    private d a(String str, d beanBase) {
        try {
            beanBase.fromJson(new JSONObject(str));
            beanBase.b(0);
        } catch (Exception th) {
            com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), th);
        }
        return beanBase;
    }

    @Override
    public d doInBackground(c... updateRequests) {
        com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.a_4.b());
        com.huawei.updatesdk.b.g.b.a(this);
        d result = c();
        if (this.c != null) {
            this.c.a(this.a_4, result);
        }
        return result;
    }

    @Override
    public void onPostExecute(d beanBase) {
        com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.a_4.b());
        com.huawei.updatesdk.b.g.b.a().remove(this);
        e();
    }

    private void a(d beanBase, Throwable th, String url) {
        if (th instanceof ConnectException) {
            a(beanBase, 1, d.a.f, th);
        } else if ((th instanceof SocketTimeoutException) || (th instanceof ConnectTimeoutException)) {
            a(beanBase, 2, d.a.f, th);
        } else if (th instanceof IllegalArgumentException) {
            a(beanBase, 5, d.a.d, th);
        } else if (th instanceof IllegalAccessException) {
            a(beanBase, 1, d.a.g, th);
        } else if (th instanceof ArrayIndexOutOfBoundsException) {
            a(beanBase, 6, d.a.h, th);
        } else if ((th instanceof InterruptedException) || (th instanceof InterruptedIOException)) {
            a(beanBase, 0, d.a.a, th);
            com.huawei.updatesdk.a.a.a.a(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        } else if (th instanceof IOException) {
            a(beanBase, 1, d.a.e, th);
        } else if (beanBase != null) {
            beanBase.a(th.toString());
        }
        a(url, th);
    }

    private void a(d beanBase, int status, d.a errorCode, Throwable th) {
        if (beanBase != null) {
            beanBase.b(status);
            beanBase.a(errorCode);
            beanBase.a(th.toString());
        }
    }

    private void a(String url, Throwable th) {
        String message = StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() +
                th.getClass().getName() + StringDecoder._se_v1("").intern() + url +
                StringDecoder._se_v1("").intern() + this.a_4.b() + StringDecoder._se_v1("").intern() + this.e;
        String tag = StringDecoder._se_v1("").intern();
        com.huawei.updatesdk.a.a.c.a.a.a.a(tag, message, th);
        com.huawei.updatesdk.a.a.a.a(tag, StringDecoder._se_v1("").intern() + message);
    }

    private boolean a(String str) {
        return TextUtils.isEmpty(str) || !g.d(str);
    }

    private void b(d beanBase) {
        if (!isCancelled() && this.c != null) {
            if (beanBase == null) {
                String tag = StringDecoder._se_v1("").intern();
                com.huawei.updatesdk.a.a.c.a.a.a.b(tag, StringDecoder._se_v1("").intern());
                try {
                    beanBase = a.a(this.a_4.b());
                } catch (InstantiationException | IllegalAccessException th) {
                    com.huawei.updatesdk.a.a.c.a.a.a.a(tag, StringDecoder._se_v1("").intern() + this.a_4.b(), th);
                }
                if (beanBase == null) {
                    beanBase = new d();
                    beanBase.a(d.a.d);
                } else {
                    beanBase.a(d.a.g);
                }
                beanBase.b(1);
            }
            this.c.b(this.a_4, beanBase);
        }
    }

    private void b(String str) {
        boolean empty = TextUtils.isEmpty(str);
        com.huawei.updatesdk.a.a.a.a(StringDecoder._se_v1("").intern(),
                empty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
    }

    // Status 1 or 2 is retried, at most three times
    private boolean c(d beanBase) {
        if (isCancelled()) {
            return false;
        }
        if (beanBase.d() == 1 || beanBase.d() == 2) {
            int i = this.e;
            this.e = i + 1;
            if (i >= 3) {
                com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + this.e + StringDecoder._se_v1("").intern() + beanBase.d());
                return false;
            }
            com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + this.e + StringDecoder._se_v1("").intern() + beanBase.d());
            return true;
        }
        return false;
    }

    public final d c() {
        d result = null;
        do {
            if (this.e > 0) {
                if (result != null) {
                    com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() + result.d() + StringDecoder._se_v1("").intern() + this.e);
                }
            }
            result = a();
        } while (c(result));
        this.b_3 = result;
        return result;
    }

    private String d() {
        String appInfo = com.huawei.updatesdk.b.g.a.a();
        return TextUtils.isEmpty(appInfo) ? StringDecoder._se_v1("").intern() : appInfo;
    }
}
