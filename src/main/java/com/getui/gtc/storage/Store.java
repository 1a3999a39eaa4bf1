package com.getui.gtc.storage;

import android.content.Context;

import com.getui.gtc.db.CacheDb;
import com.getui.gtc.db.CacheTable;
import com.getui.gtc.db.SecondaryTable;
import com.getui.gtc.db.StubStore;

/**
 * The gtc store: the ids of {@link StubStore}, the report state, and per-id download records
 * (time of the current window and attempt count) kept in the {@link CacheDb}.
 */
public class Store extends StubStore {
    public static final int KEY_LOG_TIME = 6;
    public static final int KEY_LOG_DATA = 7;
    public static final int KEY_DEVICE_INFO_TIME = 15;

    private final CacheTable records = new CacheTable();

    /** Log lines collected and not sent yet. */
    public String logData;
    /** When the log lines were last sent. */
    public long logTime;
    /** When the device info was last sent. */
    public long deviceInfoTime;

    public Store(Context context) {
        super(context);
        logData = getString(KEY_LOG_DATA);
        logTime = getLong(KEY_LOG_TIME);
        deviceInfoTime = getLong(KEY_DEVICE_INFO_TIME);
        try {
            new CacheDb().init(context, records, new SecondaryTable());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Replaces the collected log lines (empty once they are sent). */
    public final void reset(String data) {
        if (save(KEY_LOG_DATA, data)) {
            logData = data;
        }
    }

    public final int getCount(int id) {
        return records.getFlag(id);
    }

    public final long getTime(int id) {
        return records.getSecondaryValue(id);
    }

    public final void save(int id, long time, int count) {
        try {
            records.saveRecord(id, time, count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
