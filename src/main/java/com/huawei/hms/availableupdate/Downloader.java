package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads the bytes from start to end of a file into a stream and returns the http status.
 */
public interface Downloader {
    int download(String url, OutputStream outputStream, int start, int end, Context context)
        throws IOException, DownloadCancelledException;

    void cancel();

    void close();
}
