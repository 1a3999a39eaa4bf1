package unnamed;

/** Reads a setting by its key, with a default for a missing one. */
public interface ConfigReader {
    String getString(String key, String defaultValue);
}
