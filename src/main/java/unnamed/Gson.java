package unnamed;

/** The gson instance an adapter factory is asked from. */
public final class Gson {
    public final com.google.gson.Gson gson;

    public Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }
}
