/*
 * Copies the current row of an Android Cursor into a list of boxed Java values. Each column's
 * getter is chosen from the storage type the cursor reports, and each value and its Java type are
 * logged when LogConfig.debug is set. It also forwards language tags to Locale.forLanguageTag.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CursorUtils {

    /**
     * Reads columns 0 to columnCount-1 in order, so the list index equals the column index;
     * columnCount 0 gives an empty list.
     */
    public static List<Object> readRows(Cursor cursor, int columnCount) {
        List<Object> row = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            Object columnValue = readValue(cursor, i);
            if (LogConfig.debug) {
                String type = null;
                String arrayEnds = H1e7ab8b2._se_v1("").intern();
                if (columnValue != null) {
                    // Arrays such as BLOB byte[] values are labelled by their component type,
                    // because getName() on an array class returns a descriptor like [B.
                    if (columnValue.getClass().isArray()) {
                        type = H1e7ab8b2._se_v1("").intern() + columnValue.getClass().getComponentType().getName() + arrayEnds;
                    } else {
                        type = columnValue.getClass().getName();
                    }
                }
                String argument = H1e7ab8b2._se_v1("").intern() + i + H1e7ab8b2._se_v1("").intern() + cursor.getType(i) + H1e7ab8b2._se_v1("").intern() + columnValue + (type == null ? "" : H1e7ab8b2._se_v1("").intern() + type + arrayEnds);
                Log.d(H1e7ab8b2._se_v1("").intern(), argument);
            }
            row.add(columnValue);
        }
        return row;
    }

    public static Object readValue(Cursor cursor, int columnIndex) {
        // INTEGER becomes Long, FLOAT Double, STRING String and BLOB byte[]; FIELD_TYPE_NULL and
        // any other type code both give null.
        int type = cursor.getType(columnIndex);
        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(columnIndex);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(columnIndex);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(columnIndex);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(columnIndex);
        }
        return null;
    }

    public static Locale toLocale(String languageTag) {
            // forLanguageTag does not throw on a malformed tag; it keeps the part that parses
            // before the first ill-formed subtag.
            return Locale.forLanguageTag(languageTag);
    }

    public static Locale parseLocale(String languageTag) {
        return toLocale(languageTag);
    }
}
