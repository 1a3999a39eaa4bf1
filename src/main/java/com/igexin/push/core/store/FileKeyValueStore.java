/*
 * Loads the JSON file into one in-memory object on first access, and every read and write then
 * shares that object under the instance lock. Each put changes the object and then rewrites the
 * whole file from it. The file sits in the files folder of PushConfig.context, or of
 * AppContextHolder.context when that is null. With neither context, reads still work from memory,
 * and put keeps the value in memory but returns false.
 */
package com.igexin.push.core.store;

import android.content.Context;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.util.log.CoreLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Key-value pairs kept in one JSON file in the app's files folder; every change is written through.
 */
public final class FileKeyValueStore {
    public static final String FILE_NAME = "push_kv.json";
    private static final String TAG = "FileKeyValueStore|";
    /**
     * Volatile, so the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile FileKeyValueStore instance;
    private JSONObject values;

    private FileKeyValueStore() {
    }

    public static FileKeyValueStore getInstance() {
        if (instance == null) {
            synchronized (FileKeyValueStore.class) {
                if (instance == null) {
                    instance = new FileKeyValueStore();
                }
            }
        }
        return instance;
    }

    private static File file() {
        Context context = PushConfig.context != null ? PushConfig.context : AppContextHolder.context;
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private synchronized JSONObject values() {
        if (values == null) {
            // The empty object is set before the read. A missing or unreadable file therefore
            // leaves an empty store, and that read is not tried again.
            values = new JSONObject();
            File f = file();
            if (f != null && f.exists()) {
                try (InputStream in = new FileInputStream(f)) {
                    // The loop allows for short reads, and off counts the bytes actually read: if
                    // the file shrank after length() was taken, only the bytes read are decoded.
                    byte[] data = new byte[(int) f.length()];
                    int off = 0;
                    int n;
                    while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                        off += n;
                    }
                    values = new JSONObject(new String(data, 0, off, "UTF-8"));
                } catch (Exception e) {
                    CoreLogger.log(TAG + "read failed: " + e);
                }
            }
        }
        return values;
    }

    /** Stores the value under the key and writes the file; false when it could not be written. */
    public synchronized boolean put(String key, Object value) {
        try {
            // JSONObject.put throws on a null key or a non-finite number; then nothing changes and
            // nothing is written.
            values().put(key, value);
        } catch (Exception e) {
            return false;
        }
        File f = file();
        if (f == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(f)) {
            // The whole object replaces the file's contents each time, so a failed write can leave
            // the file behind memory until the next put succeeds.
            out.write(values.toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            CoreLogger.log(TAG + "write failed: " + e);
            return false;
        }
    }

    public boolean putValue(String key, Object value) {
        return put(key, value);
    }

    /** The number under the key, 0 when there is none. */
    public synchronized long getLong(String key) {
        return values().optLong(key, 0L);
    }

    /** The flag under the key; when there is none, the first default given or false. */
    public synchronized boolean getBoolean(String key, boolean... defaultValue) {
        // getBoolean("k") gives false when the key is absent, and getBoolean("k", true) gives
        // true; only the first default counts.
        return values().optBoolean(key, defaultValue.length > 0 && defaultValue[0]);
    }
}
