package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** A gson type adapter written against the app's JSON reader and writer views. */
public abstract class TypeAdapter<T> extends com.google.gson.TypeAdapter<T> {
    public abstract T read(JsonInput in) throws IOException;

    public abstract void write(JsonOutput out, T value) throws IOException;

    @Override
    public final T read(JsonReader in) throws IOException {
        return read(new JsonInput(in));
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        write(new JsonOutput(out), value);
    }
}
