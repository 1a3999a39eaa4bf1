package unnamed;

import java.util.Arrays;

/** An array as Object[]: the array itself where it may be shared and is one already, else a copy. */
public final class ArrayCopy {
    public static Object[] toObjectArray(Object[] items, boolean shareable) {
        if (shareable && items.getClass() == Object[].class) {
            return items;
        }
        return Arrays.copyOf(items, items.length, Object[].class);
    }
}
