/*
 * Holds the outcome of one configuration query: either an HTTP status with headers and raw body,
 * or the exception that stopped the request. The first constructor parses at once, reading headers
 * (an expiry time on 200, a retry delay on 503) and then the JSON body (status code, body, service
 * name, error code, etag). The exception constructor sets status 0, so isSuccess and
 * isServiceUnavailable are false and the defaults stay: statusCode 2 and errorCode 9001. Url,
 * region, index and the timing values are filled in later through the public setters.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {

    private static final String logTag = "";

    private String body;

    /**
     * Stays 9001 unless a 200 body whose status is not a success carries its own error code.
     */
    private int errorCode = 9001;

    private String etag = "";

    private Exception exception;

    private Map<String, List<String>> headers;

    private int httpstatus;

    /**
     * Retry delay in milliseconds; only a 503 response sets it, so every other response leaves it
     * at 0.
     */
    private long retryAfter = 0;

    private byte[] rawBody;

    /**
     * Starts as 2, the failure value; parseJsonBody sets 2 again for every outcome except status
     * 1, or status 0 with the data key.
     */
    private int statusCode = 2;

    private long timestamp;

    private String serverRegion;

    private String resServiceName = "";

    /**
     * Absolute expiry time as a decimal string of epoch milliseconds; only a 200 response with
     * headers sets it.
     */
    private String expire = "";

    private long requestTime;

    private long cacheLongTime;

    private int retryInterval;

    private String url;

    private int index;

    private long responseTime;

    public GrsResponse(int httpstatus, Map<String, List<String>> headers, byte[] rawBody, long timestamp) {
        this.httpstatus = httpstatus;
        this.headers = headers;
        // ByteBuffer.wrap uses the given array as its backing store and array() returns that same
        // array, so the field shares the caller's bytes; a null array throws NullPointerException
        // here.
        this.rawBody = ByteBuffer.wrap(rawBody).array();
        this.timestamp = timestamp;
        // Headers are parsed first and the body second; each step checks the HTTP status on its
        // own.
        this.parseResponse();
    }

    public GrsResponse(Exception exception, long timestamp) {
        // Status 0 matches neither 200 nor 503, so none of the parse steps apply to this response.
        this.httpstatus = 0;
        this.exception = exception;
        this.timestamp = timestamp;
    }

    /**
     * Works out the cache lifetime in seconds and stores it as an absolute expiry. The first
     * header key wins: if it is present, the date-based key is never read, even when the first
     * header lacks the flag.
     */
    private void parseExpires(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(logTag, H1e7ab8b2._se_v1("").intern());
            return;
        }
        long expires = 0;
        String expireHeaderKey = H1e7ab8b2._se_v1("").intern();
        if (headers.containsKey(expireHeaderKey)) {
            String cacheControlHeader = headers.get(expireHeaderKey);
            if (!TextUtils.isEmpty(cacheControlHeader)) {
                String expireFlagKey = H1e7ab8b2._se_v1("").intern();
                if (cacheControlHeader.contains(expireFlagKey)) {
                    try {
                        // The number is taken from 8 characters past where the flag begins up to
                        // the end of the header, so any text after the digits makes parseLong fail
                        // and expires stays 0.
                        int index = cacheControlHeader.indexOf(expireFlagKey) + 8;
                        expires = Long.parseLong(cacheControlHeader.substring(index));
                        Logger.v(logTag, H1e7ab8b2._se_v1("").intern(), expires);
                    } catch (NumberFormatException exception) {
                        Logger.w(logTag, H1e7ab8b2._se_v1("").intern(), exception);
                    }
                }
            }
        } else {
            String expireKey = H1e7ab8b2._se_v1("").intern();
            if (headers.containsKey(expireKey)) {
                String expiresHeader = headers.get(expireKey);
                Logger.v(logTag, H1e7ab8b2._se_v1("").intern(), expiresHeader);
                // The same pattern parses both the expiry date and the server date, so their
                // difference is consistent.
                DateFormat dateFormat = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.ROOT);
                String serverTime = null;
                String serverTimeKey = H1e7ab8b2._se_v1("").intern();
                if (headers.containsKey(serverTimeKey)) {
                    serverTime = headers.get(serverTimeKey);
                }
                try {
                    Date expireDate = dateFormat.parse(expiresHeader);
                    Date lastDate;
                    // With no server date header, the device clock is used, so a wrong device time
                    // shifts the result.
                    if (TextUtils.isEmpty(serverTime)) {
                        lastDate = new Date();
                    } else {
                        lastDate = dateFormat.parse(serverTime);
                    }
                    // Milliseconds are cut down to whole seconds; an expiry one hour after the
                    // server date gives 3600.
                    expires = (expireDate.getTime() - lastDate.getTime()) / 1000;
                } catch (ParseException exception) {
                    Logger.w(logTag, H1e7ab8b2._se_v1("").intern(), exception);
                }
            } else {
                Logger.i(logTag, H1e7ab8b2._se_v1("").intern());
            }
        }
        // Non-positive or over 2592000 seconds (30 days) falls back to 86400 (one day). With no
        // usable header, expires is 0, becomes 86400, and 86,400,000 ms are added to the current
        // time.
        if (expires <= 0 || expires > 2592000) {
            expires = 86400;
        }
        expires *= 1000;
        Logger.v(logTag, H1e7ab8b2._se_v1("").intern(), expires);
        // The expiry is counted from the local clock at parse time, not from the server date.
        setExpire(String.valueOf(expires + System.currentTimeMillis()));
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Reads the retry delay in seconds and stores it in milliseconds. A missing, empty or
     * non-numeric value gives 0, which makes shouldCache return false. With no headers at all, the
     * method returns before calling setRetryAfter.
     */
    private void parseRetryAfter(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(logTag, H1e7ab8b2._se_v1("").intern());
            return;
        }
        long retryAfter = 0;
        String retryAfterKey = H1e7ab8b2._se_v1("").intern();
        if (headers.containsKey(retryAfterKey)) {
            String retryAfterHeader = headers.get(retryAfterKey);
            if (!TextUtils.isEmpty(retryAfterHeader)) {
                try {
                    retryAfter = Long.parseLong(retryAfterHeader);
                } catch (NumberFormatException numberFormatException) {
                    Logger.w(logTag, H1e7ab8b2._se_v1("").intern(), numberFormatException);
                }
            }
        }
        // A header value of 30 becomes 30000 ms.
        retryAfter *= 1000;
        Logger.v(logTag, H1e7ab8b2._se_v1("").intern(), retryAfter);
        setRetryAfter(retryAfter);
    }

    private void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    private void setRetryAfter(long interval) {
        this.retryAfter = interval;
    }

    private void setEtag(String etag) {
        this.etag = etag;
    }

    private void setServiceName(String serviceName) {
        this.resServiceName = serviceName;
    }

    private void setResponseBody(String body) {
        this.body = body;
    }

    /**
     * Only a 200 body is read. The status comes from a main key or, failing that, a fallback key;
     * if neither exists it stays -1, which falls into the failure branch.
     */
    private void parseJsonBody() {
        String etagKey = H1e7ab8b2._se_v1("").intern();
        String seviceKey = H1e7ab8b2._se_v1("").intern();
        String errorCodeKey = H1e7ab8b2._se_v1("").intern();
        String rtnCodeKey = H1e7ab8b2._se_v1("").intern();
        if (!isSuccess()) {
            Logger.i(logTag, H1e7ab8b2._se_v1("").intern());
            setStatusCode(2);
            return;
        }
        try {
            String strBody = StringUtils.byte2Str(rawBody);
            JSONObject bodyJson = new JSONObject(strBody);
            int grsStatusCode = -1;
            if (bodyJson.has(rtnCodeKey)) {
                grsStatusCode = bodyJson.getInt(rtnCodeKey);
            } else {
                rtnCodeKey = H1e7ab8b2._se_v1("").intern();
                if (bodyJson.has(rtnCodeKey)) {
                    grsStatusCode = bodyJson.getInt(rtnCodeKey);
                } else {
                    Logger.e(logTag, H1e7ab8b2._se_v1("").intern());
                }
            }
            setStatusCode(grsStatusCode);
            String grsDataKey = H1e7ab8b2._se_v1("").intern();
            boolean isAbTest = false;
            // The data key is sought in the raw text, not as a JSON key; if it is not a top-level
            // JSON object there, getJSONObject throws and the catch sets status 2.
            if (grsStatusCode == 0 && strBody.contains(grsDataKey)) {
                isAbTest = true;
            }
            // Status 1, or status 0 with data, keeps its value and stores the data object as the
            // body; only the status 0 case also records the service name.
            if (grsStatusCode == 1 || isAbTest) {
                setResponseBody(bodyJson.getJSONObject(grsDataKey).toString());
                if (isAbTest) {
                    String serviceName = "";
                    if (bodyJson.has(seviceKey)) {
                        serviceName = bodyJson.getString(seviceKey);
                    }
                    setServiceName(serviceName);
                }
            } else {
                // Every other status is overwritten with 2, and the server's error code (default
                // 9001) and etag are kept.
                setStatusCode(2);
                int errorCode = 9001;
                if (bodyJson.has(errorCodeKey)) {
                    errorCode = bodyJson.getInt(errorCodeKey);
                }
                setErrorCode(errorCode);
                String etagValue = "";
                if (bodyJson.has(etagKey)) {
                    etagValue = bodyJson.getString(etagKey);
                }
                setEtag(etagValue);
            }
        } catch (JSONException jsonException) {
            // Malformed JSON or a wrong value type ends here; values stored before the throw stay,
            // but the status becomes 2.
            Logger.w(logTag, H1e7ab8b2._se_v1("").intern(), jsonException);
            setStatusCode(2);
        }
    }

    private void parseHeaders() {
        // 200 and 503 exclude each other, so at most one of the two header parsers runs.
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> mapHeaders = toStringMap();
        if (isSuccess()) {
            parseExpires(mapHeaders);
        }
        if (isServiceUnavailable()) {
            parseRetryAfter(mapHeaders);
        }
    }

    /**
     * Keeps only the first value of each header; later lookups by key are exact, case-sensitive
     * matches.
     */
    private Map<String, String> toStringMap() {
        Map<String, String> strHeads = new HashMap<>(16);
        if (headers == null || headers.size() <= 0) {
            Logger.v(logTag, H1e7ab8b2._se_v1("").intern());
            return strHeads;
        }
        for (Map.Entry<String, List<String>> head : headers.entrySet()) {
            strHeads.put(head.getKey(), head.getValue().get(0));
        }
        return strHeads;
    }

    private void parseResponse() {
        this.parseHeaders();
        this.parseJsonBody();
    }

    public String getExpireDate() {
        return this.expire;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setCacheDuration(long cacheLongTime) {
        this.cacheLongTime = cacheLongTime;
    }

    public void setRegion(String region) {
        this.serverRegion = region;
    }

    public int getHttpStatus() {
        return this.httpstatus;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public Exception getException() {
        return this.exception;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public long getCacheDuration() {
        return this.cacheLongTime;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getResponseBody() {
        return this.body;
    }

    public long getRetryAfter() {
        return this.retryAfter;
    }

    public String getRegion() {
        return this.serverRegion;
    }

    public boolean isServiceUnavailable() {
        return this.httpstatus == 503;
    }

    public boolean isSuccess() {
        return this.httpstatus == 200;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Returns the same HTTP status as getHttpStatus.
     */
    public int getCode() {
        return this.httpstatus;
    }

    // A refused query (503) is kept, so that no query is sent again before its retry time.
    public boolean shouldCache() {
        // retryAfter is positive only when the 503 retry header held a number above 0.
        return isServiceUnavailable() && this.retryAfter > 0;
    }

    /**
     * Returns the retry delay in milliseconds, not the value given to setCacheDuration.
     */
    public long getCacheValue() {
        return this.retryAfter;
    }
}
