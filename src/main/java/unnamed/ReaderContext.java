package unnamed;

/** What a TypedFactory makes its values from. */
public interface ReaderContext {
}
