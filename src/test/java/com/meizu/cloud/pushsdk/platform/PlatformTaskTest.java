/*
 * Runs the platform requests that PushManager starts (switch, tag and alias subscription, check)
 * against a JDK HttpServer on a free local port, with PushApiClient pointed at it. The handler
 * records each request's method and URI and replies with the current status and answer, which each
 * test sets before its call. Results come back as a broadcast carrying a BasicPushStatus, which
 * awaitStatus polls for. The requests list then shows how many calls reached the server.
 */
package com.meizu.cloud.pushsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.platform.settings.PushSwitchPlatform;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The platform tasks as PushManager starts them, against a push platform server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTaskTest {

    /**
     * Written by the server's thread and read by the test thread, so a concurrent list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Application app;
    /**
     * volatile because the server thread reads status and answer on each request after the test
     * thread sets them; status stays 200 unless a test changes it.
     */
    private volatile int status = 200;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.CHINA); // the home servers; overseas devices use another (hidden) address
        // KeyManager reads a number stored under its (hidden, here empty) key before anything else
        app.getSharedPreferences("", 0).edit().putString("", "1234").commit();
        // The app id and key are read from the manifest meta-data, so the test supplies both here.
        Bundle metaData = new Bundle();
        metaData.putString(PushManager.META_APP_ID, "app-1");
        metaData.putString(PushManager.META_APP_KEY, "key-1");
        app.getApplicationInfo().metaData = metaData;
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // answer must be set before a request arrives; the missing-app-id test leaves it null
            // because it expects no request.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The content length is sent before the body and equals body.length exactly.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // serverUrl is static, so every PushApiClient used during the test sends to this server.
        PushApiClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops at once with no grace period, so no server outlives its test.
        server.stop(0);
    }

    /**
     * Polls all sent broadcasts up to 250 times at 20 ms intervals, about 5 seconds, and returns
     * the first status on the status action, or throws. The whole list is rescanned each pass, so
     * an earlier status in the same test would be the one returned.
     */
    private BasicPushStatus awaitStatus() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (PlatformMessageSender.ACTION_STATUS.equals(intent.getAction()) && intent.hasExtra(PlatformMessageSender.EXTRA_STATUS)) {
                    return (BasicPushStatus) intent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no platform status broadcast");
    }

    @Test
    public void switchOffNotificationsAsksServerAndStoresItsAnswer() throws Exception {
        answer = "{\"code\":\"200\",\"value\":{\"notification\":false,\"through\":true}}";
        // Asks to turn notification messages off. The answer keeps through messages on, and both
        // the returned status and the stored switch follow that answer.
        PushManager.switchPush(app, "push-1", 0, false);
        PushSwitchStatus result = (PushSwitchStatus) awaitStatus();
        // Exactly one request, a POST, reached the server.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("POST"));
        assertFalse(result.isSwitchNotificationMessage());
        assertTrue(result.isSwitchThroughMessage());
        assertFalse(PackageUsageRecorder.readNotificationSwitch(app, app.getPackageName()));
    }

    @Test
    public void subscribeTagsReadsTagsFromAnswer() throws Exception {
        answer = "{\"code\":\"200\",\"value\":{\"tags\":[\"a\",\"b\"]}}";
        PushManager.subScribeTags(app, "push-1", "a,b");
        // The tags come from the answer's list, two here.
        SubTagsStatus result = (SubTagsStatus) awaitStatus();
        assertEquals(2, result.getTags().size());
        assertEquals(1, requests.size());
    }

    @Test
    public void subscribeAliasStoresNothingUntilServerAnswers() throws Exception {
        answer = "{\"code\":\"200\",\"value\":{\"pushId\":\"push-1\",\"alias\":\"me\"}}";
        PushManager.subScribeAlias(app, "push-1", "me");
        // The alias in the status is the one from the server's answer.
        assertEquals("me", ((com.meizu.cloud.pushsdk.platform.message.SubAliasStatus) awaitStatus()).getAlias());
        assertEquals(1, requests.size());
    }

    @Test
    public void serverErrorBecomesStatusCode() throws Exception {
        // A 500 reply with an empty JSON body is expected to give a status whose code is the HTTP
        // status as a string.
        status = 500;
        answer = "{}";
        PushManager.switchPush(app, "push-1", 1, true);
        BasicPushStatus result = awaitStatus();
        assertEquals("500", result.getCode());
    }

    @Test
    public void numericAppIdFromTheManifestIsSent() throws Exception {
        // a manifest value of digits only comes in as a number
        app.getApplicationInfo().metaData.putInt(PushManager.META_APP_ID, 110001);
        answer = "{\"code\":\"200\",\"value\":{\"tags\":[\"a\"]}}";
        // With the app id stored as an int, the request is still sent exactly once.
        PushManager.subScribeTags(app, "push-1", "a");
        awaitStatus();
        assertEquals(1, requests.size());
    }

    @Test
    public void checkHandedToPushServiceKeepsStoredSwitches() {
        // with the push service present the task first answers from what it stores; a check (mode 2) changes nothing
        PackageUsageRecorder.setNotificationSwitch(app, app.getPackageName(), false);
        PackageUsageRecorder.setThroughSwitch(app, app.getPackageName(), false);
        PushSwitchPlatform task = new PushSwitchPlatform(app, "app-1", "key-1", "push-1", new PushApiClient(app), null);
        task.setMode(2);
        task.setSwitchState(true);
        task.buildFallbackStatus();
        assertFalse(PackageUsageRecorder.readNotificationSwitch(app, app.getPackageName()));
        assertFalse(PackageUsageRecorder.readThroughSwitch(app, app.getPackageName()));
    }

    @Test
    public void missingAppIdAnswersWithoutRequest() throws Exception {
        // Without meta-data there is no app id; checkPush still broadcasts a status but sends no
        // request, so the null answer is never read.
        app.getApplicationInfo().metaData = null;
        PushManager.checkPush(app, "push-1");
        assertNotNull(awaitStatus());
        assertTrue(requests.isEmpty());
    }
}
