/*
 * Downloads configuration, decodes it and saves it. It then saves the IDC array held in the static
 * idcArray and points SDKUrlConfig at a URL built from it. PushSettingsDb's config fail time
 * records the outcome: the current time after any failure, and 0 after a full success.
 */
package com.igexin.push.core.request;

import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.util.PreferenceStore;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.config.ConfigSaveTask;
import com.igexin.push.config.IdcSaveTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.ActiveConfig;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.action.handler.IdcUrlHelper;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.http.HttpRequest;
import com.igexin.util.log.CoreLogger;

import org.json.JSONArray;

public final class ConfigDownloadTask extends HttpRequest {
    public static final String EMPTY = "";
    /**
     * Static, so every instance reads the array given to the most recently constructed task or to
     * setIdcArray, not necessarily its own.
     */
    public static JSONArray idcArray;

    public ConfigDownloadTask(String url, JSONArray idcArray) {
        super(url);
        this.idcArray = idcArray;
    }

    private static void setIdcArray(JSONArray idcArray) {
        ConfigDownloadTask.idcArray = idcArray;
    }

    @Override
    public final void onFailure(Exception e) {
        // Stamps the failure time before logging the exception text with a prefix.
        PushSettingsDb.getInstance().setConfigFailTime(System.currentTimeMillis());
        String errorMsg = new StringBuilder(
                H1e7ab8b2._se_v1("").intern()
        ).append(
                e.toString()
        ).toString();
        CoreLogger.logMessage(errorMsg);
    }

    @Override
    public final void onSuccess(byte[] bytes) throws Exception {
        // A null body is ignored and leaves the fail time unchanged.
        if (bytes != null) {
            try {
                // The response is Base64 text. It is Base64-decoded first, then passed to
                // PreferenceStore.decode before being read as a string.
                byte[] decode = PreferenceStore.decode(Base64.decode(bytes, Base64.DEFAULT));
                String responseText = new String(decode);
                CoreLogger.logMessage(
                        H1e7ab8b2._se_v1("").intern()
                                + responseText
                );
                TaskScheduler.getInstance()
                        .schedule(
                                new ConfigSaveTask(ConfigStore.getInstance(), responseText),
                                true,
                                false
                        );
                ActiveConfig.saveConfig(responseText, true);
                // Cleared to 0 once the config is saved, before the IDC step runs.
                PushSettingsDb.getInstance().setConfigFailTime(0);

                TaskScheduler.getInstance()
                        .schedule(
                                new IdcSaveTask(ConfigStore.getInstance(), idcArray.toString()),
                                true,
                                false
                        );
                SDKUrlConfig.setIdcConfigUrl(IdcUrlHelper.buildUrl(idcArray));
            } catch (Exception e) {
                // Any failure stamps the fail time again and rethrows to the caller. This includes
                // a failure in the IDC step after the config was already saved.
                PushSettingsDb.getInstance().setConfigFailTime(System.currentTimeMillis());
                throw e;
            }
        }
    }

    @Override
    public final int getType() {
        return 0;
    }
}
