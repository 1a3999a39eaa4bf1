package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AvailableUpdateTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private static List<Integer> request(UpdateDownloader updater, UpdateResult result) {
        List<Integer> codes = new ArrayList<>();
        updater.request(new UpdateListener() {
            @Override
            public void onDownloadProgress(int code, int loadedBytes, int totalBytes, File file) {
                codes.add(code);
            }

            @Override
            public void onDownloadStatus(int status, UpdateResult ignored) {
            }
        }, result);
        return codes;
    }

    @Test
    public void startChecksForUpdateAndFoundUpdateOpensHostThatDownloadsAndReceivesEvents() throws Exception {
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(context, AppContext.getInstance().getContext());
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("AvailableUpdate").isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("no update, status 5", ShadowLog.getLogsForTag("AvailableUpdate").get(0).msg);

        com.huawei.updatesdk.b.d.UpdateChecker.getCallback().onUpdateFound(new ApkUpgradeInfo(
            new JSONObject().put("downUrl", "https://127.0.0.1:1/app.apk").put("size", 10).put("sha256", "ab")));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("https://127.0.0.1:1/app.apk", started.getStringExtra("url"));
        ActivityController<AvailableUpdateActivity> host =
            Robolectric.buildActivity(AvailableUpdateActivity.class, started).setup();
        assertNull(Robolectric.buildActivity(AvailableUpdateActivity.class, started).setup().get().receiver);

        CountDownLatch downloaded = new CountDownLatch(1);
        BackgroundUpdater.executor.execute(downloaded::countDown);
        downloaded.await();
        ShadowLooper.idleMainLooper();
        assertTrue(host.get().isFinishing());
        context.sendBroadcast(new Intent("").putExtra("packageName", "app"));
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AvailableUpdate");
        assertEquals("101 app", logs.get(logs.size() - 1).msg);
        host.destroy();
        assertNull(ActivityGuard.instance.getActivity());
    }

    @Test
    public void downloadRefusesBadUpdateOrMissingStorage() {
        UpdateDownloader updater = new UpdateDownloader(context);
        assertEquals(2201, (int) request(updater, new UpdateResult("app", "", 0, "")).get(0));
        ShadowEnvironment.setExternalStorageState("removed");
        assertEquals(2204, (int) request(updater, new UpdateResult("app", "https://127.0.0.1/a", 10, "ab")).get(0));
    }

    @Test
    public void downloaderSpeaksHttpsOnly() throws Exception {
        assertEquals(-1, new HttpDownloader().download("http://127.0.0.1:1/a", new ByteArrayOutputStream(), 0, 0,
            context));
    }

    @Test
    public void recordResumesOnlyTheSameUpdate() {
        UpdateRecord record = new UpdateRecord();
        record.reset("hash", 100, "https://h/a");
        record.receivedSize = 40;
        assertTrue(record.matches("hash", 100, "https://h/a"));
        assertFalse(record.matches("hash", 100, "https://h/b"));
        assertFalse(record.matches("hash", 99, "https://h/a"));
        assertFalse(record.matches(null, 100, "https://h/a"));
        record.receivedSize = 101;
        assertFalse(record.matches("hash", 100, "https://h/a"));
    }

    @Test
    public void receiverHandsEventBundlesToHandler() {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        UpdateEventReceiver receiver = new UpdateEventReceiver(handler);
        Bundle extras = new Bundle();
        extras.putInt("progress", 5);
        receiver.onReceive(context, new Intent("").putExtras(extras));
        receiver.onReceive(context, new Intent(""));
        receiver.onReceive(context, new Intent("other").putExtras(extras));
        receiver.onReceive(context, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(5, ((Bundle) messages.get(0).obj).getInt("progress"));
    }

    @Test
    public void cacheFilesStayInCacheDirectory() {
        CachePathResolver resolver = new CachePathResolver();
        resolver.setContext(context);
        File file = resolver.getCacheFile("app.apk");
        assertEquals(CachePathResolver.canonicalFile(context.getExternalCacheDir()), file.getParentFile());
        assertNull(resolver.toUri(new File("/elsewhere/app.apk"), "auth"));
    }

    @Test
    public void logWriterKeepsInfoAndAbove() {
        ShadowLog.clear();
        HMSLog.i("Update", "started");
        new com.huawei.hms.base.log.LogWriter().println(3, "Update", "debug line");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Update");
        assertEquals(1, logs.size());
        assertEquals("started", logs.get(0).msg);
    }
}
