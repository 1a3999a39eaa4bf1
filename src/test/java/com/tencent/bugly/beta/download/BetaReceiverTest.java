package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.proguard.W;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private static final byte[] PACKAGE = {1, 2, 3, 4};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private File saveFile;
    private DownloadTask task;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, PACKAGE.length);
            exchange.getResponseBody().write(PACKAGE);
            exchange.close();
        });
        server.start();
        e.b.v = app;
        saveFile = new File(app.getCacheDir(), "app.apk");
        task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", saveFile, "00");
        // nothing in the app sets the notification's action and task or makes a download task: set here
        BetaNotifyManager.instance.intentFilter = "notify";
        BetaNotifyManager.instance.task = task;
    }

    @After
    public void tearDown() {
        server.stop(0);
        BetaReceiver.netListeners.clear();
    }

    private void setNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Sends to the receiver, then waits for its work and the download it queues on the SDK's one worker. */
    private void broadcast(Intent intent) throws Exception {
        app.sendBroadcast(intent.setClass(app, BetaReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        drainWorker();
        drainWorker();
    }

    private static void drainWorker() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        W.c().a(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void stoppedDownloadResumesWhenWifiComesBack() throws Exception {
        setNetwork(null);
        BetaReceiver.addTask(task);
        task.stop();
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // the network-change action is hidden ("" under the stand-in), so only a broadcast naming it reaches here
        broadcast(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));

        assertEquals(1, BetaReceiver.netStatus);
        assertEquals(1, task.getStatus());
        assertArrayEquals(PACKAGE, Files.readAllBytes(saveFile.toPath()));
    }

    @Test
    public void notificationInstallsFinishedDownloadAndRefetchesUncheckedFile() throws Exception {
        task.download();
        drainWorker();
        // the request extra's name is hidden: "" under the stand-in
        broadcast(new Intent("notify").putExtra("", 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(saveFile.getPath(), install.getData().getPath());

        // a file left from an earlier run whose checksum can't be matched is fetched again (the digest name is
        // hidden, so in the app every left file is)
        DownloadTask old = new DownloadTask(task.getDownloadUrl(), saveFile, "00");
        BetaNotifyManager.instance.task = old;
        task = old;
        broadcast(new Intent("notify").putExtra("", 1));
        assertEquals(1, old.getStatus());
        assertEquals(1, BetaReceiver.netListeners.size());
    }
}
