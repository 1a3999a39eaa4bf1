/*
 * Plain holder for a package download. url, hash and target path are set only by the four-argument
 * constructor and have no setters, while size, status, bytes and path can be changed later. The
 * no-argument constructor leaves every field null or zero. status and path can be set but not read
 * back here.
 */
package com.huawei.updatesdk.download;

/**
 * A package to download (url, size, hash, where to install it from) and the progress of its download.
 */
public class DownloadRequest {
    private String url;

    private long size;

    private String hash;

    private String targetPath;

    private int status;

    private long bytes;

    private String path;

    public DownloadRequest() {
    }

    public DownloadRequest(String url, long size, String hash, String targetPath) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.targetPath = targetPath;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
