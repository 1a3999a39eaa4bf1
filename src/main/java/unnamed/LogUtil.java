/*
 * Android logging helpers switched on and off by a shared static flag. The debug, error and info
 * methods return at once unless debugEnabled is set. Otherwise they turn the argument into text,
 * use a fixed fallback string when the argument or its text is null, and write it under a fixed
 * tag. dumpCursor walks a Cursor and sends one line per row through debug. The instance accessors
 * on INSTANCE read and write the same static flag.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class LogUtil {

    /**
     * This flag is static, so one setting applies to every caller in the process. It defaults to
     * false, so nothing is logged until it is set.
     */
    public static boolean debugEnabled;

    public static final LogUtil INSTANCE;

    public static final void debug(Object o) {
        if (!debugEnabled) {
            return;
        }

        String s = o == null ? null : o.toString();
        if (s == null) {
            s = H1e7ab8b2._se_v1("").intern();
        }
        Log.d(H1e7ab8b2._se_v1("").intern(), s);
    }

    public static final void error(Object o) {
        if (!debugEnabled) {
            return;
        }

        // An Exception is logged by its localized message rather than its toString. That message
        // may be null, which is why the fallback string follows.
        String s = o instanceof Exception ? ((Exception) o).getLocalizedMessage() : (o == null ? null : o.toString());
        if (s == null) {
            s = H1e7ab8b2._se_v1("").intern();
        }
        Log.e(H1e7ab8b2._se_v1("").intern(), s);
    }

    public static final void error(Object o, Throwable e) {
        if (!debugEnabled) {
            return;
        }

        String s = o instanceof Exception ? ((Exception) o).getLocalizedMessage() : (o == null ? null : o.toString());
        if (s == null) {
            s = H1e7ab8b2._se_v1("").intern();
        }
        // Passing the throwable to Log.e adds its stack trace to the log entry after the message.
        Log.e(H1e7ab8b2._se_v1("").intern(), s, e);
    }

    public static final void info(Object o) {
        if (!debugEnabled) {
            return;
        }

        String s = o == null ? null : o.toString();
        if (s == null) {
            s = H1e7ab8b2._se_v1("").intern();
        }
        Log.i(H1e7ab8b2._se_v1("").intern(), s);
    }

    /**
     * The rows are read and formatted even when logging is off, because only the inner debug calls
     * check the flag. A null cursor logs a fixed message and returns without touching any
     * position.
     */
    public static final void dumpCursor(
            Cursor cursor,
            String targetRemoveColumnName
    ) {
        if (cursor == null) {
            debug(H1e7ab8b2._se_v1("").intern());
            return;
        }

        debug(H1e7ab8b2._se_v1("").intern() + cursor.getCount());

        // Moving before the first row means moveToNext starts at row 0, whatever position the
        // caller left the cursor at.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            int i;
            String value;

            StringBuilder sb = new StringBuilder();
            // The target column's value is written first in the line. The loop below then leaves
            // that column out by a case-insensitive name match.
            i = cursor.getColumnIndex(targetRemoveColumnName);
            if(i != -1) {
                value = cursor.getString(i);
                sb.append(H1e7ab8b2._se_v1("").intern())
                        .append(value)
                        .append(H1e7ab8b2._se_v1("").intern());
            }

            for (String columnName : cursor.getColumnNames()) {
                i = cursor.getColumnIndex(columnName);
                try {
                    value = cursor.getString(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When getString throws, for example on a blob column, the line shows only the
                    // blob's length in bytes instead of its contents.
                    byte[] newByte = cursor.getBlob(i);
                    value = H1e7ab8b2._se_v1("").intern() + newByte.length + "";
                }

                if (!kotlin.text.StringsKt.equals(columnName, targetRemoveColumnName, true)) {
                    sb.append(H1e7ab8b2._se_v1("").intern())
                            .append(columnName)
                            .append(H1e7ab8b2._se_v1("").intern())
                            .append(value)
                            .append(H1e7ab8b2._se_v1("").intern());
                }
            }
            LogUtil.debug(sb);
        }
        // The cursor ends before the first row, not at its earlier position, so a caller must
        // position it again before reading.
        cursor.moveToPosition(-1);
    }

    public final boolean getDebugEnabled() {
        return debugEnabled;
    }

    /**
     * This sets the static flag, so calling it on any instance changes logging for all callers.
     */
    public final void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    static {
        LogUtil instance = new LogUtil();
        INSTANCE = instance;
    }
}
