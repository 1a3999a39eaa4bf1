/*
 * Tests how message events are uploaded. A local HTTP server stands in for the statistics
 * endpoint, and each request it handles records whether the test thread had already released the
 * mainFree latch. The first test checks an upload that goes out at once, then a delayed one that
 * goes out only after its pending alarm is fired by hand. The second test checks that
 * AlarmScheduler holds one pending alarm at a time and that cancel clears it. setUp points the
 * static PushApiClient.serverUrl at the server, and tearDown stops it.
 */
package com.meizu.cloud.pushsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.meizu.cloud.pushsdk.alarm.AlarmScheduler;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Message events go to the statistics server at once (cached executor) or when their alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * Holds one entry per handled request: "true" if mainFree reached zero within 2 s of the
     * request, "false" if the wait timed out.
     */
    private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    /**
     * Volatile because the server's handler thread reads it while the test thread replaces it. It
     * starts at count 0, so await returns true at once until a test swaps in a fresh latch.
     */
    private volatile CountDownLatch mainFree = new CountDownLatch(0);
    private HttpServer server;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sets the JVM-wide default locale, and tearDown does not restore it.
        Locale.setDefault(Locale.CHINA);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // AlarmScheduler asks for the alarm service by its hidden (here empty) name
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", alarmManager);
        alarms = shadowOf(alarmManager);
        // Port 0 lets the system choose a free port, which is read back when serverUrl is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
                // answered once the test's main thread is free: an upload sent from it would wait out the latch
                uploads.add(String.valueOf(mainFree.await(2, TimeUnit.SECONDS)));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // serverUrl is a static field, so every later upload in this JVM goes to this server until
        // something reassigns it.
        PushApiClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void reportGoesOutAtOnceOrWhenItsAlarmFires() throws Exception {
        // A delay of 0L should upload without any alarm, so the poll below waits up to 5 s for the
        // request.
        EventReporter.reportArrived(app, app.getPackageName(), "device-1", "task-1", "seq-1", "1", 0L);
        // the parameters' hidden (here empty) names make one form field of them; the sign is the last
        assertNotNull(uploads.poll(5, TimeUnit.SECONDS));

        EventReporter.reportReceived(app, app.getPackageName(), "device-1", "task-2", "seq-1", "1", 60000L);
        // With a 60000 ms delay the report waits for its alarm, so no request may arrive within
        // 200 ms.
        assertNull(uploads.poll(200, TimeUnit.MILLISECONDS));
        // A latch of 1 makes the handler wait until the countDown below. If idle() sent the upload
        // on this thread, the handler would time out after 2 s and record "false", so "true" shows
        // the upload ran off the main thread.
        mainFree = new CountDownLatch(1);
        // Fires the pending alarm's PendingIntent directly instead of advancing the clock. The
        // idle() that follows delivers the resulting broadcast on the main looper.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        mainFree.countDown();
        assertEquals("true", uploads.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void schedulerTakesOneAlarmAtATimeAndCancels() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // Each time the alarm fires, the runnable bumps runs. The 60000L is passed to the
        // scheduler together with it.
        AlarmScheduler scheduler = new AlarmScheduler(app, runs::incrementAndGet, 60000L);
        assertTrue(scheduler.schedule());
        // A second schedule while an alarm is pending is refused with false, so only one alarm is
        // set.
        assertFalse(scheduler.schedule());
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        // Once the alarm has fired and run the task once, a new schedule is accepted again.
        assertTrue(scheduler.schedule());
        scheduler.cancel();
        // cancel removes the alarm from the AlarmManager, and the next schedule call succeeds.
        assertNull(alarms.getNextScheduledAlarm());
        assertTrue(scheduler.schedule());
    }
}
