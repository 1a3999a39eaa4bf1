package unnamed;

/** Bounds checks of a range in an array. */
public final class CollectionUtil {
    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + arrayLength + " offset=" + offset + " byteCount=" + count);
        }
    }

    /** An unchangeable copy of a list. */
    public static <T> java.util.List<T> immutableList(java.util.List<T> list) {
        return java.util.Collections.unmodifiableList(new java.util.ArrayList<>(list));
    }
}
