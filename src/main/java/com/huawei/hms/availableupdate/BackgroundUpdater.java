/*
 * Decorates another update requester so that each request runs on a background executor instead of
 * the caller's thread. The listener the delegate receives posts every progress and status callback
 * to the main looper. Cancel goes straight to the delegate on the calling thread and is not queued
 * behind pending requests.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundUpdater implements UpdateRequester {

    /**
     * Static and single-threaded, so requests from every instance run one at a time, in submission
     * order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public final UpdateRequester delegate;

    public BackgroundUpdater(UpdateRequester delegate) {
        Checker.checkNonNull(delegate, H1e7ab8b2._se_v1("").intern());
        this.delegate = delegate;
    }

    // Wraps the listener so that its callbacks are posted to the main thread.
    public static UpdateListener toMainThread(final UpdateListener listener) {
        return new UpdateListener() {

            @Override
            public void onDownloadProgress(final int totalBytes, final int loadedBytes, final int offset, final File file) {
                // The arguments are final so the runnable can capture them, and the main looper
                // delivers callbacks to the listener in the order they were posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadProgress(totalBytes,loadedBytes,offset,file);
                    }
                });
            }

            @Override
            public void onDownloadStatus(final int status, final UpdateResult result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadStatus(status,result);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public void request(final UpdateListener listener, final UpdateResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is wrapped on the worker thread just before delegating, so the
                // delegate never sees the caller's original listener.
                delegate.request(toMainThread(listener),result);
            }
        });
    }
}
