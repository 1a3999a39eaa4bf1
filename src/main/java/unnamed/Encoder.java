package unnamed;

import java.io.File;

/** Writes data of type T to a file; answers whether it was written whole. */
public interface Encoder<T> {
    boolean encode(T data, File file, EncodeOptions options);
}
