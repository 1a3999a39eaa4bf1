/*
 * Converts java.sql.Date to and from JSON strings through one SimpleDateFormat held by each
 * adapter. FACTORY returns a new adapter only when the requested raw type is exactly
 * java.sql.Date, and null for any other type so Gson tries other factories. A JSON null reads as a
 * Java null, and a Java null is written as a null value.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter<Date> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @SuppressWarnings("unchecked")
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {

            TypeAdapter<T> typeAdapter = null;

            Class<? super T> rawType =
             typeToken.getRawType();

            // The check is by identity, so subclasses of java.sql.Date are not matched.
            if (rawType == Date.class) {
                typeAdapter = (TypeAdapter<T>) new SqlDateAdapter();
            }

            return typeAdapter;
        }
    };

    public final DateFormat dateFormat =
     new SimpleDateFormat(H1e7ab8b2._se_v1("").intern());

    public SqlDateAdapter() {}

    /**
     * Synchronized because SimpleDateFormat keeps mutable state while parsing and formatting, and
     * read and write share the one dateFormat.
     */
    @Override public synchronized Date read(JsonInput in) throws IOException {
        Date date;

        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            date = null;
        } else {

            // A string the pattern can't parse is rethrown as JsonSyntaxException wrapping the
            // ParseException. A parsed value keeps its millisecond time in the new java.sql.Date.
            try {
                java.util.Date utilDate = dateFormat.parse(
                 in.nextString()
                );

                long time =
                 utilDate.getTime();

                date = new Date(time);

            } catch (ParseException parseException) {
                throw new JsonSyntaxException(parseException);
            }
        }

        return date;
    }

    @Override public synchronized void write(JsonOutput out, Date value)
     throws IOException {

        String dateStr =
         value == null ? null : dateFormat.format(value);

        out.value(dateStr);
    }
}
