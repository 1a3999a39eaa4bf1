/*
 * Performs one HTTPS POST as a Callable and packages the outcome as a GrsResponse. It opens the
 * connection through HttpsConnections, sets a request header and the method, writes one string
 * from the request params as the body, and then reads the status. The response body is read only
 * on 200. Timing, the fallback to an exception-carrying response on IOException, URL and index
 * tagging, and listener notification all follow the same steps as the GET task. The result lives
 * in the inherited grsResponse field.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.connection.HttpsConnections;
import com.huawei.hms.framework.network.grs.core.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostTask extends BaseRequestTask implements Callable<GrsResponse> {

    private static final String TAG = "";

    public HttpPostTask(String url, int trycounts, ResponseListener responseListener, Context context,
                        String serviceName, GrsBaseInfo grsBaseInfo, RequestParams requestBody) {
        // requestBody becomes the base task's request params, which call reads back through
        // getRequestParams to build the body.
        super(url, trycounts, responseListener, context, serviceName, grsBaseInfo, requestBody);
    }

    @Override
    public GrsResponse call() {
        Logger.i(TAG, StringDecoder._se_v1("").intern());
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        long end = 0L;
        byte[] bytes = null;
        long start = SystemClock.elapsedRealtime();
        long requestTimestamp = 0L;
        long responseHeaderTime = 0L;
        // grsResponse is the field inherited from BaseRequestTask
        try {
            requestTimestamp = System.currentTimeMillis();
            connection = HttpsConnections.openConnection(getUrl(), getContext(), getServiceName());
            if (connection == null) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                // With no connection the method returns null before grsResponse is set or the
                // listener is told.
                return null;
            }
            // Request properties must be set before connect; HttpURLConnection throws
            // IllegalStateException if they are set afterwards.
            connection.setRequestProperty(StringDecoder._se_v1("").intern(),
                                          StringDecoder._se_v1("").intern());
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            // doOutput must be true before connect, or getOutputStream throws ProtocolException;
            // doInput lets the response body be read.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            OutputStream out = connection.getOutputStream();
            // The body is a single string looked up in the request params with an empty default,
            // so a missing key sends an empty body; an unknown charset name throws
            // UnsupportedEncodingException, which is an IOException and is caught below.
            out.write(getRequestParams().getString(StringDecoder._se_v1("").intern(), "").getBytes(StringDecoder._se_v1("").intern()));
            // The output stream is closed to finish the request body before the status is read.
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200 leaves bytes null; it becomes an empty array below.
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    inputStream = connection.getInputStream();
                    bytes = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            // Headers are read before disconnect, because disconnect releases the connection.
            Map<String, List<String>> headers = connection.getHeaderFields();
            connection.disconnect();
            end = SystemClock.elapsedRealtime();
            responseHeaderTime = System.currentTimeMillis();
            if (bytes == null) {
                bytes = new byte[0];
            }
            Map<String, List<String>> tempMap = headers;
            int tempCode = code;
            grsResponse = new GrsResponse(tempCode, tempMap, bytes, (end - start));
        } catch (IOException e) {
            end = SystemClock.elapsedRealtime();
            responseHeaderTime = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            grsResponse = new GrsResponse(e, (end - start));
        }
        // Tagging runs for both the success and failure paths, so every returned response carries
        // the URL, index and both timestamps.
        grsResponse.setUrl(getUrl());
        grsResponse.setIndex(getIndex());
        grsResponse.setRequestTime(requestTimestamp);
        grsResponse.setResponseTime(responseHeaderTime);
        if (getResponseListener() != null) {
            getResponseListener().onResponse(grsResponse);
        }
        return grsResponse;
    }
}
