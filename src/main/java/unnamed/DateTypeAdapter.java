/*
 * Converts Date values to and from JSON strings through an ordered list of DateFormat instances.
 * Each constructor puts a US-locale format first and adds a default-locale format only when the
 * default locale differs. The style-based constructor also adds a pre-Java 9 US format when
 * running on Java 9 or later. Reading tries each format in turn, falls back to ISO 8601, and
 * passes the parsed Date through a DateType to get T. Writing always uses the first format.
 * DateType also builds TypeAdapterFactory objects that bind such an adapter to its value class.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter<T extends Date> extends TypeAdapter<T> {

    public final DateType<T> dateType;
    /**
     * DateFormat instances are not thread-safe, so every parse and format on this list happens
     * inside a block synchronized on the list itself; entry 0 is always the US-locale format.
     */
    public final List<DateFormat> dateFormats;

    public DateTypeAdapter(DateType<T> dateType, int dateStyle, int timeStyle) {
        this.dateType = ArgumentChecks.checkNotNull(dateType);
        this.dateFormats = new ArrayList<DateFormat>();
        dateFormats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        // With a US default locale the second format would repeat the first, so in that case the
        // list holds only the US entry, plus the pre-Java 9 one where it applies.
        if (!Locale.getDefault().equals(Locale.US)) {
            dateFormats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        // Appended last, so strings in the older JDK US text form can still be parsed after both
        // locale formats have failed.
        if (com.google.gson.internal.JavaVersion.isJava9OrLater()) {
            dateFormats.add(com.google.gson.internal.PreJava9DateFormatProvider.getUsDateTimeFormat(dateStyle, timeStyle));
        }
    }

    public DateTypeAdapter(DateType<T> dateType, String datePattern) {
        this.dateType = ArgumentChecks.checkNotNull(dateType);
        this.dateFormats = new ArrayList<DateFormat>();
        dateFormats.add(new SimpleDateFormat(datePattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            dateFormats.add(new SimpleDateFormat(datePattern));
        }
    }

    /**
     * Returns the result of the first format whose parse does not throw, trying them in list
     * order. If every format fails, ISO8601Utils parses from position 0, and a failure there
     * becomes a JsonSyntaxException that carries the input text.
     */
    public final Date parseDate(String textDate) {
        synchronized (dateFormats) {
            for (DateFormat dateFormat : dateFormats) {
                try {
                    return dateFormat.parse(textDate);
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            return com.google.gson.internal.bind.util.ISO8601Utils.parse(textDate, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(textDate, e);
        }
    }

    @Override
    public T read(JsonInput in) throws IOException {
        // A JSON null is consumed so the reader moves past it, and it maps to a null result
        // without any parsing.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        Date date = parseDate(in.nextString());
        // adapt turns the plain Date into the target type; DateType.DEFAULT returns it unchanged.
        return dateType.adapt(date);
    }

    @Override
    public void write(JsonOutput out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // The same lock as parseDate guards the shared format; writing uses only entry 0, so
        // output is always in US-locale form.
        synchronized (dateFormats) {
            String dateFormatAsString = dateFormats.get(0).format(value);
            out.value(dateFormatAsString);
        }
    }

    @Override
    public String toString() {
        // Describes the adapter by the pattern of the first format when it is a SimpleDateFormat,
        // and otherwise by the simple class name of that format.
        DateFormat firstDateFormat = dateFormats.get(0);
        if (firstDateFormat instanceof SimpleDateFormat) {
            return H1e7ab8b2._se_v1("").intern() + ((SimpleDateFormat) firstDateFormat).toPattern() + "";
        }
        return H1e7ab8b2._se_v1("").intern() + firstDateFormat.getClass().getSimpleName() + "";
    }

    /**
     * Decides the Date subclass an adapter produces: valueClass is the class its factories are
     * registered for, and adapt converts each parsed Date into that class.
     */
    public abstract static class DateType<T extends Date> {

        public static final DateType<Date> DEFAULT =
                new DateType<Date>(Date.class) {
                    @Override public Date adapt(Date date) {
                        return date;
                    }
                };

        public final Class<T> valueClass;
        public DateType(Class<T> valueClass) {
            this.valueClass = valueClass;
        }

        public abstract T adapt(Date date);

        /**
         * Each call builds a new adapter that uses this DateType, so every factory gets its own
         * list of formats and its own lock.
         */
        public final TypeAdapterFactory createDateTimeFactory(
                int dateStyle, int timeStyle) {
            return createFactory(new DateTypeAdapter<>(this, dateStyle, timeStyle));
        }

        public final TypeAdapterFactory createPatternFactory(String datePattern) {
            return createFactory(new DateTypeAdapter<>(this, datePattern));
        }

        /**
         * Binds the adapter to valueClass through TypeUtils.newFactory.
         */
        public final TypeAdapterFactory createFactory(DateTypeAdapter<T> adapter) {
            return TypeUtils.newFactory(valueClass, adapter);
        }
    }
}
