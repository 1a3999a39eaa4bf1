/*
 * Checks Gson date adapters that are registered as type adapter factories. One is a pattern-based
 * adapter for java.util.Date built from DateTypeAdapter.DateType.DEFAULT, and the other is a
 * separate factory for java.sql.Date. Each test builds its own Gson and round-trips values through
 * toJson and fromJson.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateAdaptersTest {
    @Test
    public void datesGoThroughThePatternAndFallBackToIso8601() {
        TimeZone zone = TimeZone.getDefault();
        // The expected text assumes formatting in the default zone. 86_400_000 ms is exactly one
        // day after the epoch, so it prints as 02.01.1970 only in UTC. The finally block restores
        // the zone so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                    DateTypeAdapter.DateType.DEFAULT.createPatternFactory("dd.MM.yyyy")).create();
            Date date = new Date(86_400_000L);
            assertEquals("\"02.01.1970\"", gson.toJson(date));
            assertEquals(date, gson.fromJson("\"02.01.1970\"", Date.class));
            // Text that does not fit dd.MM.yyyy is parsed as ISO 8601, so 00:00:03Z adds 3_000 ms
            // to the same day. "tomorrow" fits neither format and raises JsonSyntaxException.
            assertEquals(new Date(86_400_000L + 3_000), gson.fromJson("\"1970-01-02T00:00:03Z\"", Date.class));
            // A JSON null reads as a null Date, not as an error.
            assertNull(gson.fromJson("null", Date.class));
            assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"tomorrow\"", Date.class));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sqlDatesUseTheirOwnAdapter() {
        com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateAdapter.FACTORY).create();
        // The adapter's pattern is a hidden (empty) string: a date is written as "" and no text parses back.
        assertEquals("\"\"", gson.toJson(new java.sql.Date(0)));
        assertNull(gson.fromJson("null", java.sql.Date.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"1970-01-01\"", java.sql.Date.class));
    }
}
