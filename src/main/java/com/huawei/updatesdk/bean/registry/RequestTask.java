package com.huawei.updatesdk.bean.registry;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.updatesdk.b.executor.AppInfo;
import com.huawei.updatesdk.b.executor.TaskManager;
import com.huawei.updatesdk.common.core.task.callback.ResultCallback;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.framework.core.net.bean.BeanBase;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.nameresolve.StringCodec;
import com.huawei.updatesdk.net.UpdateHttpClient;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.bean.TaskRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<TaskRequest, Void, BeanBase> {
    public TaskRequest a_4;
    private BeanBase b_3 = null;
    private ResultCallback c;
    private UpdateHttpClient d_3 = null;
    private int e = 0;

    public RequestTask(TaskRequest updateRequest, ResultCallback resultCallback) {
        this.a_4 = updateRequest;
        this.c = resultCallback;
    }

    private void e() {
        b(this.b_3);
    }

    public final void executeOn(Executor executor) {
        executeOnExecutor(executor, new TaskRequest[]{this.a_4});
    }

    public void b() {
        UpdateHttpClient client = this.d_3;
        if (client != null) {
            client.disconnect();
            this.d_3 = null;
        }
    }

    public BeanBase a() {
        String bodySeparator = StringDecoder._se_v1("").intern();
        String urlSeparator = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        BeanBase beanBase = null;
        String url = null;
        String body;
        String message;
        try {
            beanBase = BeanRegistry.create(this.a_4.getMethod());
            if (NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext())) {
                message = this.a_4.getBody();
                url = this.a_4.getUrl();
                ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern() + this.a_4.getMethod() + urlSeparator + url + bodySeparator + message);
                UpdateHttpClient client = this.d_3 = new UpdateHttpClient();
                UpdateHttpClient.Response post = client.post(url, message, StringDecoder._se_v1("").intern(), d(), AppContext.getInstance().getContext());
                body = post.getBody();
                beanBase.setResponseCode(post.getResponseCode());
                UpdateLog.info(tag, StringDecoder._se_v1("").intern() + beanBase.getResponseCode());
                // Server error (5xx): returned without parsing the body
                if (post.getResponseCode() / 100 == 5) {
                    beanBase.setStatus(0);
                    return beanBase;
                } else if (a(body)) {
                    beanBase.setStatus(1);
                    beanBase.setErrorCode(BeanBase.ErrorCode.INVALID_BODY);
                    b(body);
                    return beanBase;
                } else {
                    beanBase = a(body, beanBase);
                    ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern() + this.a_4.getMethod() + urlSeparator + url + bodySeparator + message + StringDecoder._se_v1("").intern() + beanBase.toJson());
                    return beanBase;
                }
            }
            beanBase.setStatus(3);
            beanBase.setErrorCode(BeanBase.ErrorCode.NO_NETWORK);
            return beanBase;
        } catch (Throwable th) {
            a(beanBase, th, url);
        }
        if (beanBase == null) {
            beanBase = new BeanBase();
            beanBase.setStatus(5);
            beanBase.setErrorCode(BeanBase.ErrorCode.BEAN_ERROR);
        }
        return beanBase;
    }

    private BeanBase a(String str, BeanBase beanBase) {
        try {
            beanBase.fromJson(new JSONObject(str));
            beanBase.setStatus(0);
        } catch (Exception th) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), th);
        }
        return beanBase;
    }

    @Override
    public BeanBase doInBackground(TaskRequest... updateRequests) {
        ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.a_4.getMethod());
        TaskManager.addTask(this);
        BeanBase result = executeWithRetries();
        if (this.c != null) {
            this.c.onResponse(this.a_4, result);
        }
        return result;
    }

    @Override
    public void onPostExecute(BeanBase beanBase) {
        ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.a_4.getMethod());
        TaskManager.getTasks().remove(this);
        e();
    }

    private void a(BeanBase beanBase, Throwable th, String url) {
        if (th instanceof ConnectException) {
            a(beanBase, 1, BeanBase.ErrorCode.CONNECT_ERROR, th);
        } else if ((th instanceof SocketTimeoutException) || (th instanceof ConnectTimeoutException)) {
            a(beanBase, 2, BeanBase.ErrorCode.CONNECT_ERROR, th);
        } else if (th instanceof IllegalArgumentException) {
            a(beanBase, 5, BeanBase.ErrorCode.BEAN_ERROR, th);
        } else if (th instanceof IllegalAccessException) {
            a(beanBase, 1, BeanBase.ErrorCode.ACCESS_ERROR, th);
        } else if (th instanceof ArrayIndexOutOfBoundsException) {
            a(beanBase, 6, BeanBase.ErrorCode.PARSE_ERROR, th);
        } else if ((th instanceof InterruptedException) || (th instanceof InterruptedIOException)) {
            a(beanBase, 0, BeanBase.ErrorCode.INTERRUPTED, th);
            UpdateLog.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        } else if (th instanceof IOException) {
            a(beanBase, 1, BeanBase.ErrorCode.IO_ERROR, th);
        } else if (beanBase != null) {
            beanBase.setErrorMessage(th.toString());
        }
        a(url, th);
    }

    private void a(BeanBase beanBase, int status, BeanBase.ErrorCode errorCode, Throwable th) {
        if (beanBase != null) {
            beanBase.setStatus(status);
            beanBase.setErrorCode(errorCode);
            beanBase.setErrorMessage(th.toString());
        }
    }

    private void a(String url, Throwable th) {
        String message = StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() +
                th.getClass().getName() + StringDecoder._se_v1("").intern() + url +
                StringDecoder._se_v1("").intern() + this.a_4.getMethod() + StringDecoder._se_v1("").intern() + this.e;
        String tag = StringDecoder._se_v1("").intern();
        ErrorLogger.logException(tag, message, th);
        UpdateLog.error(tag, StringDecoder._se_v1("").intern() + message);
    }

    private boolean a(String str) {
        return TextUtils.isEmpty(str) || !StringCodec.isEnclosed(str);
    }

    private void b(BeanBase beanBase) {
        if (!isCancelled() && this.c != null) {
            if (beanBase == null) {
                String tag = StringDecoder._se_v1("").intern();
                ErrorLogger.error(tag, StringDecoder._se_v1("").intern());
                try {
                    beanBase = BeanRegistry.create(this.a_4.getMethod());
                } catch (InstantiationException | IllegalAccessException th) {
                    ErrorLogger.logException(tag, StringDecoder._se_v1("").intern() + this.a_4.getMethod(), th);
                }
                if (beanBase == null) {
                    beanBase = new BeanBase();
                    beanBase.setErrorCode(BeanBase.ErrorCode.BEAN_ERROR);
                } else {
                    beanBase.setErrorCode(BeanBase.ErrorCode.ACCESS_ERROR);
                }
                beanBase.setStatus(1);
            }
            this.c.onCompleted(this.a_4, beanBase);
        }
    }

    private void b(String str) {
        boolean empty = TextUtils.isEmpty(str);
        UpdateLog.error(StringDecoder._se_v1("").intern(),
                empty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
    }

    // Status 1 or 2 is retried, at most three times
    private boolean c(BeanBase beanBase) {
        if (isCancelled()) {
            return false;
        }
        if (beanBase.getStatus() == 1 || beanBase.getStatus() == 2) {
            int i = this.e;
            this.e = i + 1;
            if (i >= 3) {
                ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + this.e + StringDecoder._se_v1("").intern() + beanBase.getStatus());
                return false;
            }
            ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + this.e + StringDecoder._se_v1("").intern() + beanBase.getStatus());
            return true;
        }
        return false;
    }

    public final BeanBase executeWithRetries() {
        BeanBase result = null;
        do {
            if (this.e > 0) {
                if (result != null) {
                    ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() + result.getStatus() + StringDecoder._se_v1("").intern() + this.e);
                }
            }
            result = a();
        } while (c(result));
        this.b_3 = result;
        return result;
    }

    private String d() {
        String appInfo = AppInfo.getAppInfo();
        return TextUtils.isEmpty(appInfo) ? StringDecoder._se_v1("").intern() : appInfo;
    }
}
