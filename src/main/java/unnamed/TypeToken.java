package unnamed;

/** The type gson asks an adapter factory for. */
public final class TypeToken<T> {
    public final com.google.gson.reflect.TypeToken<T> token;

    public TypeToken(com.google.gson.reflect.TypeToken<T> token) {
        this.token = token;
    }

    public Class<? super T> getRawType() {
        return token.getRawType();
    }
}
