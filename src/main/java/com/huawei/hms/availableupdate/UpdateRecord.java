package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H1e7ab8b2;

public class UpdateRecord {

    public String fileHash;

    public int targetVersion;

    public String url;

    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public final void save(Context context, String packageName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(H1e7ab8b2._se_v1("").intern() + packageName, Context.MODE_PRIVATE).edit();
        editor.putString(H1e7ab8b2._se_v1("").intern(),fileHash);
        editor.putInt(H1e7ab8b2._se_v1("").intern(),targetVersion);
        editor.putString(H1e7ab8b2._se_v1("").intern(),url);
        editor.putInt(H1e7ab8b2._se_v1("").intern(),retryCount);
        editor.commit();
    }


    public void load(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(H1e7ab8b2._se_v1("").intern() + packageName, Context.MODE_PRIVATE);
        fileHash = sharedPreferences.getString(H1e7ab8b2._se_v1("").intern(), "");
        targetVersion = sharedPreferences.getInt(H1e7ab8b2._se_v1("").intern(), 0);
        url = sharedPreferences.getString(H1e7ab8b2._se_v1("").intern(), "");
        retryCount = sharedPreferences.getInt(H1e7ab8b2._se_v1("").intern(), 0);
    }

    public void updateRetryCount(Context context, int retryCount, String packageName) {
        this.retryCount = retryCount;
        save(context, packageName);
    }

    public void reset(String fileHash, int targetVersion, String url) {
        this.fileHash = fileHash;
        this.targetVersion = targetVersion;
        this.url = url;
        this.retryCount = 0;
    }

    public boolean matches(String fileHash, int targetVersion, String url) {
        boolean result = fileHash != null && url != null && this.fileHash != null &&
                this.fileHash.equals(fileHash) && this.targetVersion == targetVersion && this.url != null && this.url.equals(url)
                && this.retryCount <= this.targetVersion;
        return result;
    }


}
