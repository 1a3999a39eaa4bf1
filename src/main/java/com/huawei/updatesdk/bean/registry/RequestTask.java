/*
 * Sends one update server request on an AsyncTask and reports the parsed bean to a callback.
 * doInBackground registers the task with TaskManager and runs executeWithRetries, which repeats
 * sendRequest until shouldRetry says stop. It then passes the final bean to callback.onResponse on
 * the background thread. onPostExecute removes the task again and calls onCompleted through
 * notifyCompleted. sendRequest catches every Throwable, so each outcome ends up as a BeanBase
 * whose status and error code describe it; statuses 1 and 2 are the retried ones.
 */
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
    public TaskRequest request;
    /**
     * Assigned only at the end of executeWithRetries. onPostExecute reports this field, not its
     * parameter; both hold the same bean, because doInBackground returns what executeWithRetries
     * stored.
     */
    private BeanBase result = null;
    private ResultCallback callback;
    private UpdateHttpClient httpClient = null;
    /**
     * Counts retry decisions over the whole life of the task and is never reset. shouldRetry
     * increments it for each status 1 or 2 result, and logException writes it into the error log.
     */
    private int retryCount = 0;

    public RequestTask(TaskRequest updateRequest, ResultCallback resultCallback) {
        this.request = updateRequest;
        this.callback = resultCallback;
    }

    private void notifyCompleted() {
        notifyCompleted(this.result);
    }

    public final void executeOn(Executor executor) {
        // The request is passed as the single AsyncTask argument, but doInBackground ignores its
        // arguments and reads the request field.
        executeOnExecutor(executor, new TaskRequest[]{this.request});
    }

    public void disconnect() {
        // Reads the field once into a local, then clears it after disconnecting, so a second call
        // finds null and does nothing.
        UpdateHttpClient client = this.httpClient;
        if (client != null) {
            client.disconnect();
            this.httpClient = null;
        }
    }

    public BeanBase sendRequest() {
        String bodySeparator = StringDecoder._se_v1("").intern();
        String urlSeparator = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        BeanBase beanBase = null;
        String url = null;
        String body;
        String message;
        try {
            // The bean is created before anything is sent, so every later branch, including the
            // catch, records its outcome on this same object.
            beanBase = BeanRegistry.create(this.request.getMethod());
            // With no network, nothing is sent: the bean is returned with status 3 and NO_NETWORK,
            // which shouldRetry does not retry.
            if (NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext())) {
                message = this.request.getBody();
                url = this.request.getUrl();
                ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern() + this.request.getMethod() + urlSeparator + url + bodySeparator + message);
                // Stored in the field before post, so disconnect can close this client while the
                // request is under way.
                UpdateHttpClient client = this.httpClient = new UpdateHttpClient();
                UpdateHttpClient.Response post = client.post(url, message, StringDecoder._se_v1("").intern(), getAppInfo(), AppContext.getInstance().getContext());
                body = post.getBody();
                beanBase.setResponseCode(post.getResponseCode());
                UpdateLog.info(tag, StringDecoder._se_v1("").intern() + beanBase.getResponseCode());
                // Server error (5xx): returned without parsing the body
                if (post.getResponseCode() / 100 == 5) {
                    beanBase.setStatus(0);
                    return beanBase;
                } else if (isInvalidBody(body)) {
                    beanBase.setStatus(1);
                    beanBase.setErrorCode(BeanBase.ErrorCode.INVALID_BODY);
                    logInvalidBody(body);
                    return beanBase;
                } else {
                    // Status becomes 0 only if parsing succeeds; otherwise the bean keeps whatever
                    // status it had after creation.
                    beanBase = parseResponse(body, beanBase);
                    ErrorLogger.logMessage(tag, StringDecoder._se_v1("").intern() + this.request.getMethod() + urlSeparator + url + bodySeparator + message + StringDecoder._se_v1("").intern() + beanBase.toJson());
                    return beanBase;
                }
            }
            beanBase.setStatus(3);
            beanBase.setErrorCode(BeanBase.ErrorCode.NO_NETWORK);
            return beanBase;
        } catch (Throwable error) {
            // Failures from creating the bean, posting or parsing arrive here. If creation itself
            // failed, beanBase is still null and handleException only logs.
            handleException(beanBase, error, url);
        }
        // Reached when BeanRegistry.create threw. Status 5 with BEAN_ERROR replaces the null, and
        // status 5 is not retried.
        if (beanBase == null) {
            beanBase = new BeanBase();
            beanBase.setStatus(5);
            beanBase.setErrorCode(BeanBase.ErrorCode.BEAN_ERROR);
        }
        return beanBase;
    }

    private BeanBase parseResponse(String body, BeanBase beanBase) {
        try {
            // JSONObject throws on malformed text; the exception is logged and the bean is
            // returned either way.
            beanBase.fromJson(new JSONObject(body));
            beanBase.setStatus(0);
        } catch (Exception error) {
            ErrorLogger.logException(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), error);
        }
        return beanBase;
    }

    @Override
    public BeanBase doInBackground(TaskRequest... updateRequests) {
        ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.request.getMethod());
        TaskManager.addTask(this);
        BeanBase result = executeWithRetries();
        if (this.callback != null) {
            this.callback.onResponse(this.request, result);
        }
        return result;
    }

    @Override
    public void onPostExecute(BeanBase beanBase) {
        ErrorLogger.logMessage(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.request.getMethod());
        // Undoes the TaskManager.addTask made in doInBackground.
        TaskManager.getTasks().remove(this);
        notifyCompleted();
    }

    private void handleException(BeanBase beanBase, Throwable error, String url) {
        // Order matters. SocketTimeoutException and ConnectTimeoutException are both
        // InterruptedIOException subclasses, and all of these are IOExceptions. A socket timeout
        // tested after the interrupted branch would get status 0 and never be retried; tested
        // after the IOException branch it would get status 1 and IO_ERROR instead of status 2.
        if (error instanceof ConnectException) {
            setError(beanBase, 1, BeanBase.ErrorCode.CONNECT_ERROR, error);
        } else if ((error instanceof SocketTimeoutException) || (error instanceof ConnectTimeoutException)) {
            setError(beanBase, 2, BeanBase.ErrorCode.CONNECT_ERROR, error);
        } else if (error instanceof IllegalArgumentException) {
            setError(beanBase, 5, BeanBase.ErrorCode.BEAN_ERROR, error);
        } else if (error instanceof IllegalAccessException) {
            setError(beanBase, 1, BeanBase.ErrorCode.ACCESS_ERROR, error);
        } else if (error instanceof ArrayIndexOutOfBoundsException) {
            setError(beanBase, 6, BeanBase.ErrorCode.PARSE_ERROR, error);
        } else if ((error instanceof InterruptedException) || (error instanceof InterruptedIOException)) {
            // Status 0 keeps an interrupted request from being retried.
            setError(beanBase, 0, BeanBase.ErrorCode.INTERRUPTED, error);
            UpdateLog.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        } else if (error instanceof IOException) {
            setError(beanBase, 1, BeanBase.ErrorCode.IO_ERROR, error);
        } else if (beanBase != null) {
            // Any other throwable only records its message; status and error code keep their
            // previous values.
            beanBase.setErrorMessage(error.toString());
        }
        logException(url, error);
    }

    private void setError(BeanBase beanBase, int status, BeanBase.ErrorCode errorCode, Throwable error) {
        // Tolerates a null bean, the case where creating it was the step that failed.
        if (beanBase != null) {
            beanBase.setStatus(status);
            beanBase.setErrorCode(errorCode);
            beanBase.setErrorMessage(error.toString());
        }
    }

    private void logException(String url, Throwable error) {
        String message = StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() +
                error.getClass().getName() + StringDecoder._se_v1("").intern() + url +
                StringDecoder._se_v1("").intern() + this.request.getMethod() + StringDecoder._se_v1("").intern() + this.retryCount;
        String tag = StringDecoder._se_v1("").intern();
        ErrorLogger.logException(tag, message, error);
        UpdateLog.error(tag, StringDecoder._se_v1("").intern() + message);
    }

    private boolean isInvalidBody(String body) {
        // TextUtils.isEmpty is true for null too, so a missing body counts as invalid.
        return TextUtils.isEmpty(body) || !StringCodec.isEnclosed(body);
    }

    private void notifyCompleted(BeanBase beanBase) {
        // Nothing is reported for a cancelled task or when no callback was given. A null bean is
        // replaced: a new registry bean gets ACCESS_ERROR, or a plain BeanBase gets BEAN_ERROR if
        // creation fails; in both cases the status is 1.
        if (!isCancelled() && this.callback != null) {
            if (beanBase == null) {
                String tag = StringDecoder._se_v1("").intern();
                ErrorLogger.error(tag, StringDecoder._se_v1("").intern());
                try {
                    beanBase = BeanRegistry.create(this.request.getMethod());
                } catch (InstantiationException | IllegalAccessException error) {
                    ErrorLogger.logException(tag, StringDecoder._se_v1("").intern() + this.request.getMethod(), error);
                }
                if (beanBase == null) {
                    beanBase = new BeanBase();
                    beanBase.setErrorCode(BeanBase.ErrorCode.BEAN_ERROR);
                } else {
                    beanBase.setErrorCode(BeanBase.ErrorCode.ACCESS_ERROR);
                }
                beanBase.setStatus(1);
            }
            this.callback.onCompleted(this.request, beanBase);
        }
    }

    private void logInvalidBody(String body) {
        boolean empty = TextUtils.isEmpty(body);
        UpdateLog.error(StringDecoder._se_v1("").intern(),
                empty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
    }

    // Status 1 or 2 is retried, at most three times
    private boolean shouldRetry(BeanBase beanBase) {
        // A cancelled task stops retrying at once, whatever the status.
        if (isCancelled()) {
            return false;
        }
        if (beanBase.getStatus() == 1 || beanBase.getStatus() == 2) {
            // The count is read before it is incremented. Trace for a request that keeps failing:
            // attempts 0, 1 and 2 allow a retry and attempt 3 stops, so the request is sent four
            // times and retryCount ends at 4.
            int attempts = this.retryCount;
            this.retryCount = attempts + 1;
            if (attempts >= 3) {
                ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + this.retryCount + StringDecoder._se_v1("").intern() + beanBase.getStatus());
                return false;
            }
            ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + this.retryCount + StringDecoder._se_v1("").intern() + beanBase.getStatus());
            return true;
        }
        return false;
    }

    public final BeanBase executeWithRetries() {
        BeanBase result = null;
        do {
            // result is null only on the first pass, so the retry log line appears from the second
            // attempt on.
            if (this.retryCount > 0) {
                if (result != null) {
                    ErrorLogger.logMessage(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() + result.getStatus() + StringDecoder._se_v1("").intern() + this.retryCount);
                }
            }
            result = sendRequest();
        } while (shouldRetry(result));
        // Stored before returning so that onPostExecute, through notifyCompleted, reports this
        // same bean.
        this.result = result;
        return result;
    }

    private String getAppInfo() {
        String appInfo = AppInfo.getAppInfo();
        // Falls back to a fixed string when AppInfo has no value, so post never receives an empty
        // app info.
        return TextUtils.isEmpty(appInfo) ? StringDecoder._se_v1("").intern() : appInfo;
    }
}
