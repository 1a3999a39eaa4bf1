package com.huawei.hms.availableupdate;

import java.io.File;

/**
 * Receives the state of an update download: a code of {@link ResultMessages}, the bytes loaded and the
 * total, and the package file.
 */
public interface UpdateListener {
    void onDownloadProgress(int code, int loadedBytes, int totalBytes, File file);

    void onDownloadStatus(int status, UpdateResult result);
}
