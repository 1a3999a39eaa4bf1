package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** The JSON writer a type adapter writes a value to. */
public final class JsonOutput {
    public final JsonWriter writer;

    public JsonOutput(JsonWriter writer) {
        this.writer = writer;
    }

    public void nullValue() throws IOException {
        writer.nullValue();
    }

    public void value(String value) throws IOException {
        writer.value(value);
    }
}
