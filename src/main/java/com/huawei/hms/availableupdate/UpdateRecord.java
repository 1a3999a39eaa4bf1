/*
 * Holds the hash, total size, URL and received byte count of one download. save persists them in
 * private shared preferences named by a fixed prefix plus the package name. matches tells whether
 * the stored record still describes a requested download, so a partial download can resume. reset
 * starts a new record at zero in memory only, so save is still needed to persist it.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H1e7ab8b2;

public class UpdateRecord {

    public String fileHash;

    public int size;

    public String url;

    public int receivedSize;

    public int getReceivedSize() {
        return receivedSize;
    }

    public int getSize() {
        return size;
    }

    public final void save(Context context, String packageName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(H1e7ab8b2._se_v1("").intern() + packageName, Context.MODE_PRIVATE).edit();
        editor.putString(H1e7ab8b2._se_v1("").intern(),fileHash);
        editor.putInt(H1e7ab8b2._se_v1("").intern(),size);
        editor.putString(H1e7ab8b2._se_v1("").intern(),url);
        editor.putInt(H1e7ab8b2._se_v1("").intern(),receivedSize);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean result is ignored.
        editor.commit();
    }


    public void load(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(H1e7ab8b2._se_v1("").intern() + packageName, Context.MODE_PRIVATE);
        // Missing keys read back as empty strings and zero sizes.
        fileHash = sharedPreferences.getString(H1e7ab8b2._se_v1("").intern(), "");
        size = sharedPreferences.getInt(H1e7ab8b2._se_v1("").intern(), 0);
        url = sharedPreferences.getString(H1e7ab8b2._se_v1("").intern(), "");
        receivedSize = sharedPreferences.getInt(H1e7ab8b2._se_v1("").intern(), 0);
    }

    public void updateReceivedSize(Context context, int receivedSize, String packageName) {
        this.receivedSize = receivedSize;
        // Each progress update rewrites all four fields, not just the count.
        save(context, packageName);
    }

    public void reset(String fileHash, int size, String url) {
        this.fileHash = fileHash;
        this.size = size;
        this.url = url;
        this.receivedSize = 0;
    }

    public boolean matches(String fileHash, int size, String url) {
        // Every string must be non-null and equal, the sizes equal, and received no more than
        // size. For example, size 1000 with 1200 received fails.
        boolean result = fileHash != null && url != null && this.fileHash != null &&
                this.fileHash.equals(fileHash) && this.size == size && this.url != null && this.url.equals(url)
                && this.receivedSize <= this.size;
        return result;
    }


}
