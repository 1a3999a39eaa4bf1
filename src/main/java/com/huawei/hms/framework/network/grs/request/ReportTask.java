/*
 * Builds and sends one analytics event from a batch of responses. It records the batch timestamp
 * and the network type. It then picks a main entry: the first successful response in list order
 * or, if none succeeded, the last response. It removes that entry from results and merges its map
 * into the event. Each remaining response becomes a JSON object appended to reportArray. When the
 * array is non-empty, including entries it already held, its text is stored as one more field. The
 * event is logged at debug level and passed to HianalyticsHelper.onEvent.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable {
    /**
     * The fields hold the caller's own objects; run removes from results and appends to
     * reportArray.
     */
    public final Context context;

    public final ArrayList<GrsResponse> results;

    public final long timestamp;

    public final JSONArray reportArray;

    public ReportTask(final long timestamp, final Context context, final ArrayList<GrsResponse> results, final JSONArray reportArray) {
        this.timestamp = timestamp;
        this.context = context;
        this.results = results;
        this.reportArray = reportArray;
    }

    @Override
    public void run() {
        final HianalyticsBaseData reportData = new GrsReportData();
        reportData.put(StringDecoder._se_v1("").intern(), timestamp);
        final long networkType = NetworkUtil.getNetworkType(context);
        reportData.put(StringDecoder._se_v1("").intern(), networkType);
        boolean hasSucResponse = false;
        // Cycle from front to back to find the first successful response
        Iterator<GrsResponse> iterator = results.iterator();
        while (iterator.hasNext()) {
            GrsResponse grsResponse = iterator.next();
            if (grsResponse.isSuccess()) {
                reportData.put(EventReporter.toMap(grsResponse));
                // Removing through the iterator avoids a ConcurrentModificationException and keeps
                // the main entry out of the extra list; break stops at the first success.
                iterator.remove();
                hasSucResponse = true;
                break;
            }
        }
        // For example, with results [A failed, B failed, C failed], C becomes the main entry while
        // A and B are appended to reportArray.
        if (!hasSucResponse && results.size() > 0) {
            GrsResponse resp = results.get(results.size() - 1);
            reportData.put(EventReporter.toMap(resp));
            results.remove(resp);
        }
        if (results.size() > 0) {
            for (GrsResponse grsResponse : results) {
                final JSONObject jsonTmp = new JSONObject(EventReporter.toMap(grsResponse));
                reportArray.put(jsonTmp);
            }
        }
        // An empty array adds no field at all, rather than an empty list text.
        if (reportArray.length() > 0) {
            String remainError = reportArray.toString();
            reportData.put(StringDecoder._se_v1("").intern(), remainError);
        }
        // The event map is wrapped in a JSONObject only for the debug log; onEvent receives the
        // map itself.
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new JSONObject(reportData.get()));
        HianalyticsHelper.getInstance().onEvent(reportData.get(), StringDecoder._se_v1("").intern());
    }
}
