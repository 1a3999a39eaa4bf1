/*
 * Uploads a byte payload to a server as a JSON body that also carries a retry value and
 * PushConfig.clientId. buildPayload fills the inherited body at construction. onSuccess accepts
 * the response only when a keyed code matches an expected value. It then sets uploaded and clears
 * cached files for a task built through the public constructor. When needsMarking is set, it also
 * updates database rows and schedules a settings sync.
 */
package com.igexin.push.core.request;

import android.content.ContentValues;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base64.ByteUtils;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.check.CacheFileHelper;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.PushDbManager;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.core.storage.SettingsSyncTask;
import com.igexin.push.http.HttpRequest;

import org.json.JSONObject;

public final class BiUploadTask extends HttpRequest {
    public static final String EMPTY = "";
    /**
     * Set to true only by onSuccess, once the response code matches.
     */
    public boolean uploaded;
    private boolean needsMarking = false;
    private int retryCount;

    /**
     * Both the stored retryCount and the retry value written into the payload are 10 here.
     */
    public BiUploadTask(String url, byte[] data) {
        super(url);
        retryCount = 10;
        buildPayload(data, 10);
    }

    /**
     * Leaves retryCount at its default of 0, so onSuccess never clears cache files for tasks built
     * this way; the retry value goes only into the payload.
     */
    private BiUploadTask(byte[] data, int retry) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(data, retry);
    }

    /**
     * Writes four fields. The data is passed through ByteUtils.filterBytes and turned into text
     * with a charset named by a H1e7ab8b2._se_v1 key.
     */
    private void buildPayload(byte[] data, int retry) {
        JSONObject json = new JSONObject();
        try {
            json.put(
                    H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern()
            );
            json.put(
                    H1e7ab8b2._se_v1("").intern(),
                    String.valueOf(retry)
            );
            json.put(
                    H1e7ab8b2._se_v1("").intern(),
                    PushConfig.clientId
            );
            json.put(
                    H1e7ab8b2._se_v1("").intern(),
                    new String(ByteUtils.filterBytes(data), H1e7ab8b2._se_v1("").intern())
            );

            // Assigned only after every put succeeds; if any step throws, body keeps whatever the
            // superclass held.
            body = json.toString().getBytes();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSuccess(byte[] bytes) throws Exception {
        String responseText = new String(bytes);
        JSONObject response = new JSONObject(responseText);
        String key = H1e7ab8b2._se_v1("").intern();
        if (!response.has(key)) {
            return;
        }
        String code = response.getString(key);
        if (!H1e7ab8b2._se_v1("").intern().equals(code)) {
            return;
        }
        uploaded = true;
        // A retryCount of 10 marks an instance made by the public constructor.
        if (retryCount == 10) {
            CacheFileHelper.clearFilesDirFile();
        }
        if (needsMarking) {
            ContentValues values = new ContentValues();
            String column = H1e7ab8b2._se_v1("").intern();
            values.put(
                    column,
                    H1e7ab8b2._se_v1("").intern()
            );
            PushDbManager.getInstance().update(
                    H1e7ab8b2._se_v1("").intern(),
                    values,
                    new String[]{
                            column
                    },
                    new String[]{
                            H1e7ab8b2._se_v1("").intern()
                    }
            );
            PushSettingsDb settingsDb = PushSettingsDb.getInstance();
            long currentTime = System.currentTimeMillis();
            // The sync is scheduled unless the last one was recorded in this same millisecond. The
            // time is stored first, so a repeat call within that millisecond skips it.
            if (PushConfig.lastSyncTime != currentTime) {
                PushConfig.lastSyncTime = currentTime;
                TaskScheduler.getInstance().schedule(new SettingsSyncTask(settingsDb), false, true);
            }
        }
    }

    @Override
    public final int getType() {
        return 0;
    }
}
