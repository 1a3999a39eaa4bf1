package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/** A read-only iterator over an array. */
public final class ArrayIterator {
    public static <T> Iterator<T> of(T[] items) {
        return Arrays.asList(items).iterator();
    }
}
