// Stand-in for the Xiaomi push SDK's report manager (not served by any reachable registry):
// its config and the upload of cached records, one JSON record a line, to the configured address.
package com.xiaomi.report.upload;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ReportManager {
    private static volatile ReportManager instance;
    private final Context context;
    private final Config config = new Config();

    public static final class Config {
        public boolean encryptEnabled;
        /** Where records are posted; nothing is sent while unset. */
        public String uploadUrl;
    }

    private ReportManager(Context context) {
        this.context = context;
    }

    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public com.xiaomi.a.a.EventRecord createEventRecord(String data) {
        return com.xiaomi.a.upload.StatsManager.getInstance(context).createEventRecord(data);
    }

    public void upload(List<String> records) {
        if (config.uploadUrl == null || records.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.uploadUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.join("\n", records).getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
