package unnamed;

/** What a TypedFactory makes. */
public interface Model {
}
