package unnamed;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The size of an iterable that is a collection, else the given default (for sizing a mapped copy). */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /** The first element of a collection, or the default for an empty one. */
    public static <T> T firstOrDefault(Iterable<? extends T> items, T defaultValue) {
        java.util.Iterator<? extends T> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
