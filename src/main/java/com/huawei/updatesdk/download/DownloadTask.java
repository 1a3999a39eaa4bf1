/*
 * Downloads one file over HTTPS on an AsyncTask worker thread into a directory under the app cache
 * root, and reports progress and the outcome to a handler as DownloadRequest messages.
 * doInBackground registers the task with TaskManager. downloadToFile opens the output file, and
 * download streams the response and checks its size and digest. The finally block of download
 * reports failure, closes the streams, unregisters the task and disconnects. The connection field
 * is shared with cancelDownload, which marks the task silent and disconnects it from another
 * thread, so the resulting failure reports status 3 instead of 5. MessageHandler starts an install
 * for status 4 and dispatches statuses 2 to 5 to StatusDispatcher.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.b.executor.TaskManager;
import com.huawei.updatesdk.b.observer.StatusDispatcher;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.intent.wrap.IntentWrapper;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.nameresolve.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Assigned in download before connect is called, and read from the cancel thread through
     * getConnection; it is null until the first connection attempt.
     */
    private HttpsURLConnection connection;
    private DownloadRequest request;
    private Handler handler;
    /**
     * When true, a failed download reports status 3 rather than 5; only cancelDownload sets it,
     * before it disconnects.
     */
    private boolean silent = false;

    /**
     * Copied from the request only when it is non-empty, otherwise null; every message posted by
     * sendProgress carries it.
     */
    private String targetPath;

    public DownloadTask(DownloadRequest downloadRequest)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // this task, so the task must be created on a thread with a Looper for messages to reach
        // MessageHandler.
        this.handler = new MessageHandler();
        this.request = downloadRequest;
        if (!TextUtils.isEmpty(downloadRequest.getTargetPath())) {
            this.targetPath = downloadRequest.getTargetPath();
        }
    }

    public static HttpsURLConnection getConnection(DownloadTask downloadTask)
    {
        return downloadTask.connection;
    }

    /**
     * Packs the byte count, size and path into a new DownloadRequest and posts it with the status
     * as the message what code. The field is read once into a local, so a detachHandler call
     * between the null check and the send cannot cause a NullPointerException.
     */
    private void sendProgress(final int downloaded, final long size, final String path, final int what)
    {
        final DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setBytes(downloaded);
        downloadRequest.setSize(size);
        downloadRequest.setPath(path);
        final Handler handler = this.handler;
        if (handler == null)
        {
            return;
        }
        handler.sendMessage(handler.obtainMessage(what, downloadRequest));
    }

    /**
     * Opens a fixed-name file in parent and passes it to download; a false result deletes the
     * whole download directory, so no partial file is kept. A null request or an empty URL returns
     * before any file is created.
     */
    private void downloadToFile(final DownloadRequest downloadRequest, final String parent)
    {
        final String closeError = H1e7ab8b2._se_v1("").intern();
        final String tag = H1e7ab8b2._se_v1("").intern();
        if (downloadRequest == null || TextUtils.isEmpty(downloadRequest.getUrl()))
        {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        // parent comes from createDownloadDir and is empty when no cache root is available.
        sb.append(parent);
        sb.append(H1e7ab8b2._se_v1("").intern());
        final String filePath = sb.toString();
        final File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // A false result covers a missing connection, a response other than 200 or 206, a size
            // or digest mismatch, and any exception caught inside download.
            if (!this.download(downloadRequest, fos, filePath)) {
                FileUtil.deleteRecursively(new File(createDownloadDir()));
            }
        }
        catch (FileNotFoundException ex) {
            ErrorLogger.error(tag, H1e7ab8b2._se_v1("").intern() + ex.toString());
        }
        catch (Exception ex) {
            ErrorLogger.error(tag, H1e7ab8b2._se_v1("").intern() + ex.toString());
        }
        finally {
            // download has usually closed this stream already through its buffered wrapper; a
            // second close on a FileOutputStream has no effect.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException ex) {
                    ErrorLogger.error(tag, closeError);
                }
            }
        }
    }

    /**
     * Closes each stream in its own try, so a failure on the input side still lets the output be
     * closed; either argument may be null.
     */
    private void closeStreams(final InputStream inputStream, final OutputStream outputStream)
    {
        final String tag = H1e7ab8b2._se_v1("").intern();
        final String message = H1e7ab8b2._se_v1("").intern();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ErrorLogger.error(tag, message + ex.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ex2) {
                ErrorLogger.error(tag, message + ex2.toString());
            }
        }
    }

    /**
     * Returns true only for a 200 or 206 response whose byte count equals the positive size from
     * the request and whose file digest matches the request hash, ignoring case. On any other
     * result the finally block posts status 3 if silent or 5 otherwise. On every path it then
     * closes the streams, removes this task from TaskManager and disconnects.
     */
    private boolean download(final DownloadRequest downloadRequest, final OutputStream outputStream, final String filePath) {
        boolean digest = false;
        BufferedOutputStream bufferedOutputStream = null;
        // Stays -1 until the response is accepted, so an early failure reports size -1 with 0
        // bytes.
        long totalSize = -1L;
        int downloaded = 0;
        BufferedInputStream bufferedInputStream = null;
        try {
            final HttpsURLConnection connection = HttpConnector.getInstance().createConnection(downloadRequest.getUrl());
            // Stored before the null check so that cancelDownload can reach and disconnect the
            // connection while connect or a read is blocking.
            this.connection = connection;
            if (connection == null) {
                return false;
            }
            connection.connect();
            final int responseCode = this.connection.getResponseCode();
            if (200 != responseCode && 206 != responseCode) {
                return false;
            }
            // The expected size comes from the request, not from the response headers.
            totalSize = downloadRequest.getSize();
            try {
                bufferedInputStream = new BufferedInputStream(this.connection.getInputStream(), 8192);
                bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
                final byte[] buffer = new byte[8192];
                long lastProgressTime = 0L;
                while (true) {
                    final int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                    downloaded += read;
                    // progress is reported at most once a second
                    if (Math.abs(System.currentTimeMillis() - lastProgressTime) <= 1000L) {
                        // Because lastProgressTime starts at 0, the first chunk always passes this
                        // check. Math.abs also lets the check pass after a backwards clock jump of
                        // more than a second, instead of suppressing updates until the clock
                        // catches up.
                        continue;
                    }
                    lastProgressTime = System.currentTimeMillis();
                    // The chunk that reaches the full size sends no progress message; status 4 or
                    // a failure status reports completion instead. For example, with size 1000 and
                    // a read that brings the count to 1000, this update is skipped.
                    if (downloaded == totalSize) {
                        continue;
                    }
                    this.sendProgress(downloaded, totalSize, this.targetPath, 2);
                }
            }
            finally {
                // Closing here flushes the buffered output before the digest is computed from the
                // file. Nulling the locals keeps the outer finally from closing them again.
                this.closeStreams(bufferedInputStream, bufferedOutputStream);
                bufferedInputStream = null;
                bufferedOutputStream = null;
            }
            // the file counts only when its size and digest match the request
            if (downloaded == totalSize && totalSize > 0L && !TextUtils.isEmpty(downloadRequest.getHash()) && downloadRequest.getHash().equalsIgnoreCase(FileUtil.computeFileDigest(filePath, H1e7ab8b2._se_v1("").intern()))) {
                digest = true;
            }
            if (digest) {
                // Status 4 makes MessageHandler start the install.
                this.sendProgress(downloaded, totalSize, this.targetPath, 4);
            }
            return digest;
        }
        catch (Exception ex) {
            // Any exception from connecting, reading, writing or hashing is logged and turned into
            // a false result; the finally block still runs.
            final String tag = H1e7ab8b2._se_v1("").intern();
            ErrorLogger.error(tag, H1e7ab8b2._se_v1("").intern() + ex.toString());
            return false;
        }
        finally {
            if (!digest) {
                // cancelDownload sets silent before it disconnects, so a failure caused by
                // cancelling reports 3.
                final boolean silent = this.silent;
                final String path = this.targetPath;
                int status;
                if (silent) {
                    status = 3;
                }
                else {
                    status = 5;
                }
                this.sendProgress(downloaded, totalSize, path, status);
            }
            this.closeStreams(bufferedInputStream, bufferedOutputStream);
            TaskManager.getTasks().remove(this);
            this.disconnect();
        }
    }

    /**
     * Static setter used by the cancel thread; it returns the value it set.
     */
    public static boolean setSilent(DownloadTask downloadTask, boolean silent)
    {
        downloadTask.silent = silent;
        return silent;
    }

    public static String getDownloadDir()
    {
        return createDownloadDir();
    }

    private void disconnect()
    {
        final HttpsURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Returns the download directory under the app cache root and creates it if it is missing.
     * Returns an empty string when the cache root is empty or mkdirs fails. It follows the same
     * steps as HttpConnector.getDownloadDir.
     */
    private static String createDownloadDir() {
        final String cacheRoot = AppContext.getInstance().getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return "";
        }
        final String string = cacheRoot + H1e7ab8b2._se_v1("").intern();
        final File file = new File(string);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return string;
    }

    @Override
    public Void doInBackground(final Void... array) {
        // The task is registered before downloading; download removes it in its finally block.
        TaskManager.addTask(this);
        this.downloadToFile(this.request, createDownloadDir());
        return null;
    }

    /**
     * Works on a new thread, so the caller does not block on the disconnect or the file deletion.
     * It marks the task silent and disconnects only when a connection exists, and it always
     * deletes the download directory.
     */
    public void cancelDownload()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (DownloadTask.getConnection(DownloadTask.this) != null)
                {
                    DownloadTask.setSilent(DownloadTask.this, true);
                    DownloadTask.getConnection(DownloadTask.this).disconnect();
                }
                FileUtil.deleteRecursively(new File(DownloadTask.getDownloadDir()));
            }
        }).start();
    }

    public void detachHandler()
    {
        // After this, sendProgress drops every message, so no progress, install or status is
        // dispatched.
        this.handler = null;
    }

    @Override
    public void onCancelled()
    {
        // Runs after AsyncTask cancellation and delegates to cancelDownload, so cancelling also
        // disconnects and clears the download directory.
        super.onCancelled();
        this.cancelDownload();
    }

    /**
     * Turns each DownloadRequest message into an Intent for StatusDispatcher; it ignores messages
     * with any other payload and any code other than 2 to 5.
     */
    public static class MessageHandler extends Handler
    {

        private MessageHandler()
        {
        }

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);

            if (message.obj instanceof DownloadRequest)
            {
                DownloadRequest downloadRequest = (DownloadRequest) message.obj;
                Intent intent = new Intent();
                IntentWrapper wrapper = IntentWrapper.wrap(intent);

                switch (message.what)
                {

                    case 4:
                    {
                        // The install path is rebuilt from getDownloadDir plus a fixed name rather
                        // than taken from the message.
                        String fileName = getDownloadDir() + H1e7ab8b2._se_v1("").intern();
                        InstallLauncher.startInstall(AppContext.getInstance().getContext(),
                                fileName, downloadRequest.getTargetPath());
                        // falls through: the state is dispatched as for 3 and 5
                    }
                    case 3:
                    case 5:
                    {
                        // The status code travels as a Bundle extra, so 3, 4 and 5 reach the same
                        // notifyFailed call and receivers tell them apart by that value.
                        Bundle bundle = new Bundle();
                        bundle.putInt(H1e7ab8b2._se_v1("").intern(), message.what);
                        intent.putExtras(bundle);
                        StatusDispatcher.getInstance().notifyFailed(wrapper);
                        return;
                    }
                    case 2:
                    {
                        // Status 2 carries the expected size and the bytes read so far as long
                        // extras and goes to notifyStarted.
                        long size = downloadRequest.getSize();
                        intent.putExtra(H1e7ab8b2._se_v1("").intern(), size);
                        long bytes = downloadRequest.getBytes();
                        intent.putExtra(H1e7ab8b2._se_v1("").intern(), bytes);
                        StatusDispatcher.getInstance().notifyStarted(wrapper);
                        return;
                    }
                }
            }
        }
    }
}
