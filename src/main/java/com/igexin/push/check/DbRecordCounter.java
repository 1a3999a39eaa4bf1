package com.igexin.push.check;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.storage.PushDbManager;

public final class DbRecordCounter {
    private static final String DEFAULT_VALUE = "";

    public static int getRecordCount() {
        Cursor localCursor = null;
        try {
            localCursor = PushDbManager.getInstance()
                    .query(StringDecoder._se_v1("").intern(), null, null, null);
            if (localCursor != null) {
                return localCursor.getCount();
            }
        } catch (Throwable localThrowable) {
            CoreLogger.logMessage(StringDecoder._se_v1("").intern());
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return 0;
    }
}
