/*
 * Compares with Objects.equals, so a null element matches a null item; the search stops at the
 * first match.
 */
package unnamed;

import java.util.Objects;

/** Linear search in an array. */
public final class ArraySearch {
    public static boolean contains(Object[] items, Object element) {
        for (Object item : items) {
            if (Objects.equals(item, element)) {
                return true;
            }
        }
        return false;
    }
}
