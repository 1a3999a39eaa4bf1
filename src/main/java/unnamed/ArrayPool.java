package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** Keeps arrays given back with put() and hands one of at least the asked length out again with get(). */
public class ArrayPool {
    public final List<Object> free = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int size, Class<T> arrayClass) {
        for (int i = 0; i < free.size(); i++) {
            Object array = free.get(i);
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                return (T) free.remove(i);
            }
        }
        return (T) Array.newInstance(arrayClass.getComponentType(), size);
    }

    public synchronized <T> void put(T array) {
        free.add(array);
    }
}
