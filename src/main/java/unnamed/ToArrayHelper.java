package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Collection.toArray(T[]) for collections that hold their items elsewhere. */
public final class ToArrayHelper {
    public static <T> T[] toArray(Collection<?> collection, T[] target) {
        return new ArrayList<>(collection).toArray(target);
    }
}
