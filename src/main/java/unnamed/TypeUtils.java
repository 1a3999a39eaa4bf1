package unnamed;

/** Adapter factories for one exact class. */
public final class TypeUtils {
    public static <T> TypeAdapterFactory newFactory(Class<T> type, TypeAdapter<T> adapter) {
        return new TypeAdapterFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> typeToken) {
                return typeToken.getRawType() == type ? (TypeAdapter<R>) adapter : null;
            }
        };
    }
}
