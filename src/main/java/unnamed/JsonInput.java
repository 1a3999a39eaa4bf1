/*
 * Passes peek, nextNull and nextString straight to the wrapped Gson JsonReader, and each one's
 * IOException propagates unchanged.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/** The JSON reader a type adapter reads a value from. */
public final class JsonInput {
    public final JsonReader reader;

    public JsonInput(JsonReader reader) {
        this.reader = reader;
    }

    /**
     * Peek first to tell a JSON null from a string before consuming either.
     */
    public JsonToken peek() throws IOException {
        return reader.peek();
    }

    public void nextNull() throws IOException {
        reader.nextNull();
    }

    public String nextString() throws IOException {
        return reader.nextString();
    }
}
