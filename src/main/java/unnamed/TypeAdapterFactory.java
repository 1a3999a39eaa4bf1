package unnamed;

/** A gson adapter factory written against the app's Gson and TypeToken views. */
public interface TypeAdapterFactory extends com.google.gson.TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken);

    @Override
    default <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson,
            com.google.gson.reflect.TypeToken<T> typeToken) {
        return create(new Gson(gson), new TypeToken<>(typeToken));
    }
}
