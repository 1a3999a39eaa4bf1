package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class e implements UpdateRequester {
    public final Context a;
    public final Downloader b;
    public final UpdateRecord c;

    public File e_3;
    public UpdateListener d;

    public e(Context context) {
        this.a = context.getApplicationContext();
        this.b = new HttpDownloader();
        this.c = new UpdateRecord();
    }

    public final PreallocatedFileOutputStream a(File file, final int totalSize, final String fileName)
            throws IOException {
        return new PreallocatedFileOutputStream(file, totalSize) {
            public long lastNotifyTime = 0;
            public int bytesWritten = e.this.c.getRetryCount();

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                super.write(buffer, offset, length);

                bytesWritten += length;
                if (bytesWritten > 200 * 1024 * 1024) {
                    return;
                }
                long notifyTime = System.currentTimeMillis();
                if (Math.abs(notifyTime - lastNotifyTime) > 1000) {
                    lastNotifyTime = notifyTime;
                    reportProgress(bytesWritten);
                }
                if (bytesWritten == totalSize) {
                    reportProgress(bytesWritten);
                }
            }

            public final void reportProgress(final int progress) {
                e.this.c.updateRetryCount(e.this.b(), progress, fileName);
                e.this.a(2100, progress, totalSize);
            }
        };
    }

    @Override
    public void cancel() {
        HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        a((UpdateListener) null);
        b.cancel();
    }

    public final synchronized void a(int bridgeId, int transferred, int total) {
        UpdateListener listener = this.d;
        if (listener != null) {
            listener.onDownloadProgress(bridgeId, transferred, total, e_3);
        }
    }

    public final synchronized void a(final UpdateListener listener) {
        this.d = listener;
    }

    @Override
    public void request(final UpdateListener listener, UpdateResult result) {
        Checker.checkNonNull(listener, H1e7ab8b2._se_v1("").intern());
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());

        a(listener);
        if (result == null || !result.isValid()) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2201, 0, 0);
            return;
        }
        String state = Environment.getExternalStorageState();
        if (!H1e7ab8b2._se_v1("").intern().equals(state)) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2204, 0, 0);
            return;
        }
        String storeFileName = result.packageName;
        if (TextUtils.isEmpty(storeFileName)) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2201, 0, 0);
            return;
        }
        e_3 = UpdateProvider.getLocalFile(a, storeFileName + H1e7ab8b2._se_v1("").intern());
        if (e_3 == null) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2204, 0, 0);
            return;
        }
        File outputDir = e_3.getParentFile();
        if (outputDir == null || !outputDir.mkdirs() && !outputDir.isDirectory()) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2201, 0, 0);
            return;
        }

        long usableSpace = outputDir.getUsableSpace();
        if (usableSpace < result.size * 3) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2203, 0, 0);
            return;
        }
        try {
            a(result);
        } catch (DownloadCancelledException ex) {
            HMSLog.w(tag, H1e7ab8b2._se_v1("").intern());
            a(2101, 0, 0);
        }
    }

    public Context b() {
        return a;
    }

    public void a(UpdateResult result) throws DownloadCancelledException {
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
        PreallocatedFileOutputStream outputStream = null;
        try {
            String storeFileName = result.packageName;
            if (TextUtils.isEmpty(storeFileName)) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
                a(2201, 0, 0);
                return;
            }

            c.load(b(), storeFileName);
            boolean isCacheHit = c.matches(result.hash, result.size, result.url);
            if (!isCacheHit) {
                c.reset(result.hash, result.size, result.url);
                outputStream = a(e_3, result.size, storeFileName);
            } else {
                if (c.getRetryCount() == c.getTargetVersion()) {
                    if (FileUtil.verifyHash(result.hash, e_3)) {
                        a(2000, 0, 0);
                        return;
                    } else {
                        // re-download
                        c.reset(result.hash, result.size, result.url);
                        outputStream = a(e_3, result.size, storeFileName);
                    }
                } else {
                    outputStream = a(e_3, result.size, storeFileName);
                    outputStream.seekTo(c.getRetryCount());
                }
            }

            int responseCode = b.download(result.url, outputStream, c.getRetryCount(), c.getTargetVersion(), a);
            if (responseCode != 200 && responseCode != 206) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern() + responseCode);
                a(2201, 0, 0);
                return;
            }

            if (!FileUtil.verifyHash(result.hash, e_3)) {
                a(2202, 0, 0);
                return;
            }
            a(2000, 0, 0);
        } catch (IOException ex) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern() + ex.getMessage());
            a(2201, 0, 0);
        } finally {
            b.close();
            IOUtils.closeQuietly(outputStream);
        }
    }
}
