// Stand-in for the Xiaomi push SDK's report file helpers (not served by any reachable registry).
package com.xiaomi.push;

import android.content.Context;
import android.util.Base64;

import com.xiaomi.report.upload.ReportManager;

import java.io.File;
import java.security.SecureRandom;
import java.util.List;

public final class ReportFileUtils {
    private ReportFileUtils() {
    }

    /** The report files' AES key (Base64), made once and kept in the preferences. */
    public static synchronized String getKey(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("report_key", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }

    public static byte[] parseKey(String key) {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    /** Whether the cache file is missing or still below the configured maximum size. */
    public static boolean isFileUsable(Context context, String path) {
        return new File(path).length() < com.xiaomi.a.upload.StatsManager.getInstance(context).getConfig().maxFileLength;
    }

    public static boolean canWrite(Context context, String path) {
        return isFileUsable(context, path);
    }

    /** Moves the cache files from one external files folder to another before an upload. */
    public static void prepareFiles(Context context, String fromDir, String toDir) {
        File from = context.getExternalFilesDir(fromDir);
        File to = context.getExternalFilesDir(toDir);
        File[] files = from == null || to == null ? null : from.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                file.renameTo(new File(to, file.getName()));
            }
        }
    }

    public static void moveFiles(Context context, String fromDir, String toDir) {
        prepareFiles(context, fromDir, toDir);
    }

    public static File[] listFiles(Context context, String dir) {
        File folder = context.getExternalFilesDir(dir);
        return folder == null ? null : folder.listFiles(File::isFile);
    }

    public static void uploadRecords(Context context, List<String> records) {
        ReportManager.getInstance(context).upload(records);
    }

    public static void send(Context context, List<String> records) {
        uploadRecords(context, records);
    }
}
