/*
 * Downloads an update package to a local file, resuming where an earlier attempt stopped, and
 * reports each stage to one listener as a numeric code. request checks the update, storage and
 * free space. download then compares the stored UpdateRecord with the update to choose a fresh
 * start, a resume, or an already finished file. Bytes go through a counting stream that updates
 * the record and reports code 2100 about once a second. The listener is read and replaced under
 * the object's lock, so cancel stops all later reports.
 */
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

public class UpdateDownloader implements UpdateRequester {
    public final Context context;
    public final Downloader downloader;
    public final UpdateRecord record;

    public File file;
    public UpdateListener listener;

    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
        this.downloader = new HttpDownloader();
        this.record = new UpdateRecord();
    }

    /**
     * The counter starts from the record's received size, so the record must be loaded or reset
     * before the stream is created. Reports stop once the count passes 200 MB (200 × 1024 × 1024
     * bytes), though writing goes on.
     */
    public final PreallocatedFileOutputStream createOutputStream(File file, final int totalSize, final String fileName)
            throws IOException {
        return new PreallocatedFileOutputStream(file, totalSize) {
            public long lastNotifyTime = 0;
            public int bytesWritten = UpdateDownloader.this.record.getReceivedSize();

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                super.write(buffer, offset, length);

                bytesWritten += length;
                if (bytesWritten > 200 * 1024 * 1024) {
                    return;
                }
                long notifyTime = System.currentTimeMillis();
                // Math.abs also lets a clock that jumps back by over a second trigger a report.
                // For a 5,000,000-byte file, the write that brings the count to 5,000,000 reports
                // even inside the one-second window.
                if (Math.abs(notifyTime - lastNotifyTime) > 1000) {
                    lastNotifyTime = notifyTime;
                    reportProgress(bytesWritten);
                }
                if (bytesWritten == totalSize) {
                    reportProgress(bytesWritten);
                }
            }

            public final void reportProgress(final int progress) {
                // The record's received size, which download resumes from, moves only when a
                // report is made, so it can trail the bytes actually written.
                UpdateDownloader.this.record.updateReceivedSize(UpdateDownloader.this.getContext(), progress, fileName);
                UpdateDownloader.this.notifyProgress(2100, progress, totalSize);
            }
        };
    }

    @Override
    public void cancel() {
        HMSLog.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // Clearing the listener first means no later report, not even the 2101 that request sends
        // after a cancellation, reaches the old listener.
        setListener(null);
        downloader.cancel();
    }

    public final synchronized void notifyProgress(int bridgeId, int transferred, int total) {
        UpdateListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadProgress(bridgeId, transferred, total, file);
        }
    }

    public final synchronized void setListener(final UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void request(final UpdateListener listener, UpdateResult result) {
        Checker.checkNonNull(listener, H1e7ab8b2._se_v1("").intern());
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());

        setListener(listener);
        // Each check below ends with one zero-byte report and returns. 2201 covers bad input or a
        // failed directory, 2204 covers unavailable storage or no local file, and 2203 covers too
        // little space.
        if (result == null || !result.isValid()) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2201, 0, 0);
            return;
        }
        String state = Environment.getExternalStorageState();
        if (!H1e7ab8b2._se_v1("").intern().equals(state)) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2204, 0, 0);
            return;
        }
        String storeFileName = result.packageName;
        if (TextUtils.isEmpty(storeFileName)) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2201, 0, 0);
            return;
        }
        file = UpdateProvider.getLocalFile(context, storeFileName + H1e7ab8b2._se_v1("").intern());
        if (file == null) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2204, 0, 0);
            return;
        }
        File outputDir = file.getParentFile();
        // mkdirs returns false for a directory that already exists, so isDirectory decides that
        // case.
        if (outputDir == null || !outputDir.mkdirs() && !outputDir.isDirectory()) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2201, 0, 0);
            return;
        }

        long usableSpace = outputDir.getUsableSpace();
        // Three times the update size must be free; a 50 MB update needs 150 MB.
        if (usableSpace < result.size * 3) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2203, 0, 0);
            return;
        }
        try {
            download(result);
        } catch (DownloadCancelledException ex) {
            HMSLog.w(tag, H1e7ab8b2._se_v1("").intern());
            notifyProgress(2101, 0, 0);
        }
    }

    public Context getContext() {
        return context;
    }

    public void download(UpdateResult result) throws DownloadCancelledException {
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
        PreallocatedFileOutputStream outputStream = null;
        try {
            String storeFileName = result.packageName;
            if (TextUtils.isEmpty(storeFileName)) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern());
                notifyProgress(2201, 0, 0);
                return;
            }

            // A record differing in hash, size or url starts over. A matching, complete record
            // whose file passes the hash check ends at once with 2000, and one that fails starts
            // over. A matching partial record resumes at its received size.
            record.load(getContext(), storeFileName);
            boolean isCacheHit = record.matches(result.hash, result.size, result.url);
            if (!isCacheHit) {
                record.reset(result.hash, result.size, result.url);
                outputStream = createOutputStream(file, result.size, storeFileName);
            } else {
                if (record.getReceivedSize() == record.getSize()) {
                    if (FileUtil.verifyHash(result.hash, file)) {
                        notifyProgress(2000, 0, 0);
                        return;
                    } else {
                        // re-download
                        record.reset(result.hash, result.size, result.url);
                        outputStream = createOutputStream(file, result.size, storeFileName);
                    }
                } else {
                    outputStream = createOutputStream(file, result.size, storeFileName);
                    outputStream.seekTo(record.getReceivedSize());
                }
            }

            // Bytes are requested from the received size to the full size. A 206 answers a partial
            // range and a 200 the whole file; any other status ends with 2201.
            int responseCode = downloader.download(result.url, outputStream, record.getReceivedSize(), record.getSize(), context);
            if (responseCode != 200 && responseCode != 206) {
                HMSLog.e(tag, H1e7ab8b2._se_v1("").intern() + responseCode);
                notifyProgress(2201, 0, 0);
                return;
            }

            // A finished transfer still ends with 2202 when the file's hash differs from the
            // update's.
            if (!FileUtil.verifyHash(result.hash, file)) {
                notifyProgress(2202, 0, 0);
                return;
            }
            notifyProgress(2000, 0, 0);
        } catch (IOException ex) {
            HMSLog.e(tag, H1e7ab8b2._se_v1("").intern() + ex.getMessage());
            notifyProgress(2201, 0, 0);
        } finally {
            // Both are closed on every exit, including early returns and a cancellation leaving
            // the method.
            downloader.close();
            IOUtils.closeQuietly(outputStream);
        }
    }
}
