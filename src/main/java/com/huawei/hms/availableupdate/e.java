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

public class e implements f {
    public final Context a;
    public final l b;
    public final b c;

    public File e_3;
    public g d;

    public e(Context context) {
        this.a = context.getApplicationContext();
        this.b = new k();
        this.c = new b();
    }

    public final c a(File file, final int totalSize, final String fileName)
            throws IOException {
        return new c(file, totalSize) {
            public long lastNotifyTime = 0;
            public int bytesWritten = e.this.c.a();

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
                e.this.c.a(e.this.b(), progress, fileName);
                e.this.a(2100, progress, totalSize);
            }
        };
    }

    @Override
    public void a() {
        HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        a((g) null);
        b.a();
    }

    public final synchronized void a(int bridgeId, int transferred, int total) {
        g listener = this.d;
        if (listener != null) {
            listener.a(bridgeId, transferred, total, e_3);
        }
    }

    public final synchronized void a(final g listener) {
        this.d = listener;
    }

    @Override
    public void a(final g listener, h result) {
        Checker.checkNonNull(listener, H1e7ab8b2._se_v1("").intern());
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());

        a(listener);
        if (result == null || !result.a()) {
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
        String storeFileName = result.b;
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
        if (usableSpace < result.d * 3) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            a(2203, 0, 0);
            return;
        }
        try {
            a(result);
        } catch (j ex) {
            HMSLog.w(tag, H1e7ab8b2._se_v1("").intern());
            a(2101, 0, 0);
        }
    }

    public Context b() {
        return a;
    }

    public void a(h result) throws j {
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
        c outputStream = null;
        try {
            String storeFileName = result.b;
            if (TextUtils.isEmpty(storeFileName)) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
                a(2201, 0, 0);
                return;
            }

            c.a(b(), storeFileName);
            boolean isCacheHit = c.b(result.c, result.d, result.e);
            if (!isCacheHit) {
                c.a(result.c, result.d, result.e);
                outputStream = a(e_3, result.d, storeFileName);
            } else {
                if (c.a() == c.b()) {
                    if (FileUtil.verifyHash(result.e, e_3)) {
                        a(2000, 0, 0);
                        return;
                    } else {
                        // re-download
                        c.a(result.c, result.d, result.e);
                        outputStream = a(e_3, result.d, storeFileName);
                    }
                } else {
                    outputStream = a(e_3, result.d, storeFileName);
                    outputStream.a(c.a());
                }
            }

            int responseCode = b.a(result.c, outputStream, c.a(), c.b(), a);
            if (responseCode != 200 && responseCode != 206) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern() + responseCode);
                a(2201, 0, 0);
                return;
            }

            if (!FileUtil.verifyHash(result.e, e_3)) {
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
