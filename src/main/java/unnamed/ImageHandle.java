package unnamed;

/** A camera image that is given back once used. */
public interface ImageHandle {
    void close();
}
