package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.core.RequestParams;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.report.ReportCollector;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.request.EventReporter;
import com.huawei.hms.framework.network.grs.request.GrsJsonMerger;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.QueryTask;
import com.huawei.hms.framework.network.grs.utils.ExpireChecker;
import com.huawei.hms.framework.network.grs.utils.ResponseCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Puts the given value as the only header, under the empty name; the body becomes bytes in the
     * platform default charset.
     */
    private static GrsResponse response(int status, String header, String body) {
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList(header));
        return new GrsResponse(status, headers, body.getBytes(), 5L);
    }

    @Test
    public void lookupAnswersFromKeptResultAndKeepsItWhenServersFail() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        GrsClient client = new GrsClient(context, info);
        // Same key arguments for every lookup test, so the entry written here is the one
        // synGetGrsUrl finds.
        String key = info.getGrsParasKey(false, true, context);
        RequestParams results = new RequestParams(context, "grs_results");
        results.putString(key, "{\"update\":{\"ROOT\":\"https://127.0.0.1:1/u\"}}");
        // The expiry is stored as absolute epoch milliseconds in text form, here one minute ahead.
        results.putString(ResultSaver.expireKey(key), String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://127.0.0.1:1/u", client.synGetGrsUrl("update", "ROOT"));
        // expired: a new query is tried; with no server answering the kept url still serves
        results.putString(ResultSaver.expireKey(key), "1");
        // An expiry of 1 ms after the epoch is long past.
        assertEquals("https://127.0.0.1:1/u", client.synGetGrsUrl("update", "ROOT"));
        // A service absent from the stored JSON gives null, not an exception.
        assertEquals(null, client.synGetGrsUrl("other", "ROOT"));
    }

    @Test
    public void responseParsesExpiryAndErrors() throws Exception {
        long before = System.currentTimeMillis();
        GrsResponse ok = response(200, "max-age=3600", "{\"\":7}");
        // The expiry is absolute, so subtract the time taken before construction: max-age=3600
        // gives 3,600,000 ms, and the upper bound allows 100 s of run time.
        long expire = Long.parseLong(ok.getExpireDate()) - before;
        assertTrue(expire >= 3600000 && expire < 3700000);
        // A 200 reply with a readable body gives status code 2, and the body's number, 7, as the
        // error code.
        assertEquals(2, ok.getStatusCode());
        assertEquals(7, ok.getErrorCode());
        // an expiry out of range falls back to one day
        long dayExpire = Long.parseLong(response(200, "max-age=0", "{}").getExpireDate()) - before;
        // 86,400,000 ms is 24 hours.
        assertTrue(dayExpire >= 86400000L && dayExpire < 86500000L);
        // An unreadable body does not change the status code of a 200 reply.
        assertEquals(2, response(200, "", "no json").getStatusCode());
    }

    @Test
    public void refusedQueryIsKeptForItsRetryTime() {
        // On a 503, the header "120" is read as seconds: 120 × 1000 gives the 120000 ms asserted
        // below.
        GrsResponse refused = response(503, "120", "");
        assertTrue(refused.shouldCache());
        assertEquals(120000L, refused.getCacheValue());
        // A retry value that is not a number leaves nothing to cache.
        assertFalse(response(503, "x", "").shouldCache());

        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName("refused");
        new GrsClient(context, info);
        ResultSaver saver = new ResultSaver(context, new com.huawei.hms.framework.network.grs.request.GrsQueryManager());
        new QueryTask(new ReportCollector(info, context), saver).onResponse(refused);
        // The refused reply is cached under the same paras key and is still valid right after
        // being stored.
        assertTrue(ResponseCache.getEntry(info.getGrsParasKey(false, true, context)).isValid());
    }

    @Test
    public void reportKeepsFirstSuccessAndListsTheOthers() throws Exception {
        HianalyticsHelper analytics = HianalyticsHelper.getInstance();
        // The helper is a shared singleton whose event list persists across tests, so only the
        // growth is counted.
        int before = analytics.events.size();
        JSONArray others = new JSONArray();
        // One IO failure, one success and one 404: one event is expected, and the two non-kept
        // replies are listed in others.
        ArrayList<GrsResponse> results = new ArrayList<>(Arrays.asList(
            new GrsResponse(new java.io.IOException("refused"), 3L), response(200, "max-age=3600", "{}"),
            response(404, "", "")));
        EventReporter.report(results, 10L, others, context);
        // Waits on an empty task on the report executor, so queued report work has had its turn
        // before events are counted.
        analytics.getReportExecutor().submit(() -> { }).get();
        assertEquals(before + 1, analytics.events.size());
        assertEquals(2, others.length());
    }

    @Test
    public void expiryAndMergeRules() throws Exception {
        // No expiry counts as expired.
        assertTrue(ExpireChecker.isExpired(null));
        assertTrue(ExpireChecker.isExpired(System.currentTimeMillis() - 1));
        assertFalse(ExpireChecker.isExpired(System.currentTimeMillis() + 60000));
        // 60 s left against a 120 s window counts as expiring.
        assertTrue(ExpireChecker.isExpiring(System.currentTimeMillis() + 60000, 120000));

        // Arrays under the same key are joined without duplicates: [a,b] and [b,c] give [a,b,c],
        // length 3.
        String merged = GrsJsonMerger.merge("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}");
        assertEquals(3, new JSONObject(merged).getJSONArray("").length());
        // An empty first input gives an empty result.
        assertEquals("", GrsJsonMerger.merge("", "{\"\":[]}"));

        ReportCollector collector = new ReportCollector(new GrsBaseInfo(), context);
        collector.addTag("update");
        // Compared as one-element sets, so the check holds whatever container the tag came from.
        assertEquals(new HashSet<>(Collections.singleton("update")),
            new HashSet<>(Collections.singleton(new JSONObject(collector.toJson()).getJSONArray("").getString(0))));
    }
}
