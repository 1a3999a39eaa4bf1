/*
 * Value holder for an offered update, filled from intent extras by fromBundle and checked by
 * isValid.
 */
package com.huawei.hms.availableupdate;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * An available update: the package it updates, where its file is, its size and its hash.
 */
public class UpdateResult {
    public final String packageName;

    public final String url;

    public final int size;

    public final String hash;

    public UpdateResult(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public static UpdateResult fromBundle(Bundle bundle) {
        // A missing key gives a null string or a size of 0.
        return new UpdateResult(bundle.getString("packageName"), bundle.getString("url"), bundle.getInt("size"),
            bundle.getString("hash"));
    }

    public boolean isValid() {
        // Example: a url and a hash with size 0 give false; the package name is not checked.
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
