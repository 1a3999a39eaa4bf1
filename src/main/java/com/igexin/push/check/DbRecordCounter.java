/*
 * Counts the rows that a query through PushDbManager returns, reporting 0 when the query yields no
 * cursor or throws.
 */
package com.igexin.push.check;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.storage.PushDbManager;

public final class DbRecordCounter {
    private static final String DEFAULT_VALUE = "";

    public static int getRecordCount() {
        Cursor cursor = null;
        try {
            cursor = PushDbManager.getInstance()
                    .query(StringDecoder._se_v1("").intern(), null, null, null);
            if (cursor != null) {
                // The finally block still closes the cursor after this return.
                return cursor.getCount();
            }
        } catch (Throwable e) {
            CoreLogger.logMessage(StringDecoder._se_v1("").intern());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
