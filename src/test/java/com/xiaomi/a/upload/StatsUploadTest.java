/*
 * Tests how StatsManager batches statistics. Records reported through StatsClient are processed on
 * the manager's executor and held in pendingEvents (keyed by id) or pendingPerf until a batch is
 * handed to the store at ten. start() initialises the client with a config and file caches,
 * cancels the two upload jobs that initialisation schedules, and clears the pending maps of the
 * shared singleton. settle() waits for queued executor work. Other tests check that creating
 * PushService with a Xiaomi manufacturer and MiPush metadata registers with MiPush and records the
 * register event, and that job i posts and deletes an oversized cache file.
 */
package com.xiaomi.a.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.igexin.sdk.PushService;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.cache.FileMessageCache;
import com.xiaomi.cache.StatCache;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.an;
import com.xiaomi.push.k;
import com.xiaomi.report.upload.ReportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {

    private StatsManager start(boolean eventsOn) throws Exception {
        // Takes the context from the singleton, so init and every report use the same context the
        // manager holds.
        Context context = StatsManager.getInstance(RuntimeEnvironment.getApplication()).context;
        com.xiaomi.a.a.StatsConfig config = new com.xiaomi.a.a.StatsConfig.Builder().setEventUploadEnabled(eventsOn).setPerfUploadEnabled(true).build(context);
        StatsClient.init(context, config, new FileMessageCache(context), new StatCache(context));
        // the first uploads that start() put 10 and 15 s off would race the upload test
        k.a(context).a(i.class.getName());
        k.a(context).a(j.class.getName());
        StatsManager manager = StatsManager.getInstance(context);
        // StatsManager is a singleton, so records left by an earlier test are cleared.
        manager.pendingEvents.clear();
        manager.pendingPerf.clear();
        return manager;
    }

    private static void settle(StatsManager manager) throws Exception {
        // Submits an empty task to the manager's executor and blocks on its result, giving reports
        // queued before it their turn before the test asserts.
        StatsManager.getExecutor(manager).submit(() -> { }).get();
    }

    // The stores' writes stop at the hidden lock-file mode, so no cache file is written: the two batch tests
    // check only that the manager hands its pending records to the store (which then empties them) at the tenth.
    @Test
    public void eventsGoToTheStoreInBatchesOfTen() throws Exception {
        StatsManager manager = start(true);
        for (int n = 0; n < 9; n++) {
            StatsClient.reportEvent(manager.context, manager.createEventRecord("click"));
        }
        settle(manager);
        // Nine events stay pending under the key "5001", below the batch size.
        assertEquals(9, manager.pendingEvents.get("5001").size());
        StatsClient.reportEvent(manager.context, manager.createEventRecord("click"));
        settle(manager);
        // The tenth event hands the batch of ten to the store, which empties the pending map.
        assertTrue(manager.pendingEvents.isEmpty());
    }

    @Test
    public void eventsAreDroppedWhileEventStatsAreOff() throws Exception {
        // With event upload turned off in the config, a reported event is dropped instead of
        // queued.
        StatsManager manager = start(false);
        StatsClient.reportEvent(manager.context, manager.createEventRecord("click"));
        settle(manager);
        assertTrue(manager.pendingEvents.isEmpty());
    }

    @Test
    public void perfCountersMergeByKeyAndGoToTheStoreAtTenCounts() throws Exception {
        StatsManager manager = start(true);
        for (int n = 0; n < 2; n++) {
            StatsClient.reportPerf(manager.context, counter(4));
        }
        settle(manager);
        // Two identical counters of count 4 merge into one pending entry with a total of 8. A
        // third brings it to 12, which reaches ten, so the entry goes to the store.
        assertEquals(1, manager.pendingPerf.size());
        assertEquals(8, StatsManager.pendingPerfCount(manager));
        StatsClient.reportPerf(manager.context, counter(4));
        settle(manager);
        assertTrue(manager.pendingPerf.isEmpty());
    }

    @Test
    public void pushServiceOnAXiaomiDeviceRegistersWithMiPushWhichStartsTheStats() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manufacturer and the MIPUSH_APPID/MIPUSH_APPKEY metadata are set before the service
        // is created, since creating it is what starts registration.
        ShadowBuild.setManufacturer("Xiaomi");
        Bundle metaData = new Bundle();
        metaData.putString("MIPUSH_APPID", "mi-app");
        metaData.putString("MIPUSH_APPKEY", "mi-key");
        app.getApplicationInfo().metaData = metaData;
        StatsManager.getInstance(app).pendingEvents.clear();

        Robolectric.buildService(PushService.class).create();
        // Cancels the upload jobs registration scheduled, as start() does.
        k.a(app).a(i.class.getName());
        k.a(app).a(j.class.getName());
        StatsManager manager = StatsManager.getInstance(app);
        settle(manager);
        assertEquals("mi-app", MiPushClient.getRegisteredAppId());
        // The first event queued under "5001" carries the MiPush register command as its data.
        assertEquals(MiPushClient.COMMAND_REGISTER, ((com.xiaomi.a.a.EventRecord) manager.pendingEvents.get("5001").get(0)).data);
    }

    private static com.xiaomi.a.a.CounterRecord counter(long count) {
        // Each call builds a record with identical field values, so repeated reports in the perf
        // test fall under one pending entry.
        com.xiaomi.a.a.CounterRecord record = new com.xiaomi.a.a.CounterRecord();
        record.e = 1000;
        record.f = "push";
        record.a = 1;
        record.count = count;
        record.duration = 20;
        return record;
    }

    @Test
    public void uploadJobReportsAndDropsAnOversizedCacheFile() throws Exception {
        StatsManager manager = start(true);
        AtomicInteger posts = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts only requests that carry a body.
            if (exchange.getRequestBody().readAllBytes().length > 0) {
                posts.incrementAndGet();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // nothing in the app sets the upload url, so there the file is dropped without a report
            ReportManager.getInstance(manager.context).getConfig().uploadUrl =
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // A cache file named 50010 of 5242881 bytes, one byte more than 5 MiB (5 × 1048576 =
            // 5242880).
            File big = new File(manager.context.getExternalFilesDir(""), "50010");
            try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
                file.setLength(5242881L);
            }
            // Runs the upload job synchronously on this thread. It must post the file once and
            // then delete it.
            new i(manager, new an(manager.context)).run();
            assertEquals(1, posts.get());
            assertFalse(big.exists());
        } finally {
            // ReportManager is a singleton, so the upload URL is reset even if an assertion fails.
            ReportManager.getInstance(manager.context).getConfig().uploadUrl = null;
            server.stop(0);
        }
    }
}
