package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.support.log.HMSLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AvailableUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<Integer> request(e updater, UpdateResult result) {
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
    public void downloadRefusesBadUpdateOrMissingStorage() {
        e updater = new e(context);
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
        record.retryCount = 40;
        assertTrue(record.matches("hash", 100, "https://h/a"));
        assertFalse(record.matches("hash", 100, "https://h/b"));
        assertFalse(record.matches("hash", 99, "https://h/a"));
        assertFalse(record.matches(null, 100, "https://h/a"));
        record.retryCount = 101;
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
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
        new com.huawei.hms.base.log.a().a(3, "Update", "debug line");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Update");
        assertEquals(1, logs.size());
        assertEquals("started", logs.get(0).msg);
    }
}
