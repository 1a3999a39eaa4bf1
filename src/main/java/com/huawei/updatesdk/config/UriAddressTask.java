/*
 * Reads a server address in the background from one column of the first row returned by a content
 * URI. The value is handed to OtaUpdateManager and saved in SettingsStore under the given key,
 * together with a timestamp. A missing URI, an empty or null cursor, or a query error yields null,
 * and the last three are logged.
 */
package com.huawei.updatesdk.config;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.support.storage.SettingsStore;

public class UriAddressTask extends AsyncTask<Void, Void, String> {
    /**
     * Both the timestamp and the address are written under this same key.
     */
    private String key;
    private String uri;

    public UriAddressTask(String uri, String key) {
        this.uri = uri;
        this.key = key;
    }

    @Override
    public String doInBackground(Void... voids) {
        String closeMessage = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        String address = null;
        // Checked before parsing, so a null or empty uri never reaches the content resolver.
        if (TextUtils.isEmpty(this.uri)) {
            return null;
        }
        Uri parsedUri = Uri.parse(this.uri);
        Cursor cursor = null;
        try {
            cursor = AppContext.getInstance().getContext().getContentResolver().query(parsedUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If the column is missing, getColumnIndex gives -1 and getString throws. The
                    // catch then runs with address still null and nothing stored.
                    address = cursor.getString(cursor.getColumnIndex(StringDecryptor._se_v1("").intern()));
                    OtaUpdateManager.getInstance().setServerAddress(address);
                    // The timestamp is written before the address. If storing the address fails,
                    // the time is saved but the address is not.
                    SettingsStore.getInstance().putLong(this.key, System.currentTimeMillis());
                    SettingsStore.getInstance().putString(this.key, address);
                } else {
                    UpdateLog.error(tag, StringDecryptor._se_v1("").intern());
                }
            } else {
                UpdateLog.error(tag, StringDecryptor._se_v1("").intern());
            }
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecryptor._se_v1("").intern());
            stringBuilder.append(e.toString());
            UpdateLog.error(tag, stringBuilder.toString());
        } finally {
            // Runs on every path. A failed close is only logged with the message fetched at the
            // start, so it never changes the returned value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorLogger.log(tag, closeMessage);
                }
            }
        }
        return address;
    }
}
