/*
 * Turns request results into ordered key/value maps for analytics and hands a batch of results to
 * a background task for reporting. report checks its inputs and a per-context reporting switch on
 * HianalyticsHelper, then submits a ReportTask to the helper's report executor. That task calls
 * toMap for each result it reports, and toMap builds the map through buildMap. The map is filled
 * in insertion order, so fields come out in the order they are put.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * The statistics information to be reported; reporting here does not require a seed.
 */
public class EventReporter {
    /**
     * Delegates straight to buildMap with no null check, so a null resp fails with a
     * NullPointerException at getException.
     */
    public static LinkedHashMap toMap(final GrsResponse resp) {
        return buildMap(resp);
    }

    public static void report(ArrayList<GrsResponse> results, long timestamp, JSONArray reportArray, Context context) {
        // A null context, a null list or an empty list returns without doing anything; timestamp
        // and reportArray are not checked here.
        if (context == null || results == null || results.size() <= 0) {
            return;
        }
        if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            // The task runs later on the executor thread and removes entries from results and
            // appends to reportArray, so the caller's list and array change after this method
            // returns.
            HianalyticsHelper.getInstance().getReportExecutor()
            .submit(new ReportTask(timestamp, context, results, reportArray));
        }
    }

    private static LinkedHashMap<String, String> buildMap(GrsResponse resp) {
        final LinkedHashMapPack pack = new LinkedHashMapPack();
        final Exception exception = resp.getException();
        // Only one branch fills the outcome fields: a failed request records an error code derived
        // from the exception, its simple class name and an anonymized message, while a completed
        // request records the HTTP status and the response error code.
        if (exception != null) {
            pack.put(StringDecoder._se_v1("").intern(), ExceptionCode.getErrorCodeFromException(exception));
            pack.put(StringDecoder._se_v1("").intern(), exception.getClass().getSimpleName());
            String message = StringUtils.anonymizeMessage(exception.getMessage());
            pack.put(StringDecoder._se_v1("").intern(), message);
        } else {
            pack.put(StringDecoder._se_v1("").intern(), resp.getHttpStatus());
            pack.put(StringDecoder._se_v1("").intern(), resp.getErrorCode());
        }
        // Only the host part of the region URL is kept; when getRegion is not a parseable URL, the
        // host field is left out with a warning, and the timing fields below are still added.
        try {
            pack.put(StringDecoder._se_v1("").intern(), new URL(resp.getRegion()).getHost());
        } catch (MalformedURLException exp) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exp);
        }
        final long requestTime = resp.getRequestTime();
        pack.put(StringDecoder._se_v1("").intern(), requestTime);
        final long cacheDuration = resp.getCacheDuration();
        pack.put(StringDecoder._se_v1("").intern(), cacheDuration);
        pack.put("", resp.getTimestamp());
        return pack.getAll();
    }
}
