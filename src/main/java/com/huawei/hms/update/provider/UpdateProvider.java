package com.huawei.hms.update.provider;

import android.content.Context;

import com.huawei.hms.availableupdate.CachePathResolver;

import java.io.File;

/**
 * Places the files of the update flow in the app's cache directory.
 */
public class UpdateProvider {
    public static File getLocalFile(Context context, String fileName) {
        CachePathResolver resolver = new CachePathResolver();
        resolver.setContext(context);
        return resolver.getCacheFile(fileName);
    }
}
