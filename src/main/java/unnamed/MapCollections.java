/*
 * Adapts an index-based key/value store to the java.util Set and Collection interfaces. A subclass
 * supplies storage through the abstract methods, where each slot holds a key in column 0 and a
 * value in column 1. The entry set, key set and values views turn collection calls into those
 * index calls. Each view is made on first request and then cached, so repeated getter calls return
 * the same object. The iterators walk slots by index. When an element is removed, they move their
 * index and bound back one step so the slot at that index is read again. The static helpers run
 * the key set's bulk operations against getMapView.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {

    public abstract int getSize();

    // column 0 is the key, column 1 the value
    public abstract Object getColumnValue(int index, int column);

    /**
     * Callers treat any negative result as "not present" and any result of zero or more as a valid
     * slot.
     */
    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract Map<K, V> getMapView();

    public abstract void putEntry(K key, V value);

    /**
     * ColumnIterator, MapEntryIterator and the values view's bulk removals read the same index
     * again after this call. So they rely on later slots moving down one place.
     */
    public abstract void removeAt(int index);

    public abstract V setValueAt(int index, V value);

    public abstract void clearAll();

    /**
     * Built lazily and kept in entrySetView. Later calls return the same view, which reads live
     * from the store rather than from a copy.
     */
    public Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySetView == null) {
            entrySetView = new EntrySet();
        }
        return entrySetView;
    }

    public Set<K> getKeySet() {
        if (keySetView == null) {
            keySetView = new KeySet();
        }
        return keySetView;
    }

    public Collection<V> getValues() {
        if (valuesView == null) {
            valuesView = new ValuesCollection();
        }
        return valuesView;
    }

    /**
     * Copies one column into a new array of exactly getSize() elements. For example, with 3 slots
     * and column 0, it returns the 3 keys in slot order.
     */
    public Object[] toColumnArray(int column) {
        int size = getSize();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = getColumnValue(i, column);
        }
        return result;
    }

    /**
     * Follows the toArray(T[]) contract. A too-short array is replaced by a new one of the same
     * component type. For example, with size 3 and an array of length 5, slots 0 to 2 are filled,
     * slot 3 is set to null as an end marker, and slot 4 is left as it was.
     */
    public <T> T[] toTypedColumnArray(T[] array, int column) {
        int size = getSize();
        if (array.length < size)
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        for (int i = 0; i < size; i++) {
            array[i] = (T) getColumnValue(i, column);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * An empty collection returns true, since no key can fail the check.
     */
    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
        for (Object key : collection) {
            if (!map.containsKey(key))
                return false;
        }

        return true;
    }

    /**
     * Reports a change by comparing the map's size before and after. Keys that are absent or
     * repeated do nothing.
     */
    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        int size = map.size();

        for (Object key : collection) {
            map.remove(key);
        }

        return size != map.size();
    }

    /**
     * Removes through the key-set iterator, so entries are dropped while the map is being walked
     * without a separate collect step.
     */
    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
        int size = map.size();

        for (
                Iterator<K> iterator = map.keySet().iterator();
                iterator.hasNext();) {
            if (!collection.contains(iterator.next())) {
                iterator.remove();
            }
        }

        return size != map.size();
    }

    /**
     * Two sets are equal when they have the same size and this set contains every element of the
     * other. A NullPointerException or ClassCastException from containsAll, raised by elements
     * this set cannot compare, counts as not equal.
     */
    public static <T> boolean setEquals(Set<T> set, Object object) {
        if (set == object)
            return true;

        if (object instanceof Set) {
            Set<?> s = (Set<?>) object;
            try {
                return set.size() == s.size() && set.containsAll(s);
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Cached views, null until the matching getter is first called.
     */
    public MapCollections<K, V>.EntrySet entrySetView;

    public MapCollections<K, V>.KeySet keySetView;

    public MapCollections<K, V>.ValuesCollection valuesView;

    public final class EntrySet implements Set<Map.Entry<K, V>> {

        @Override
        public boolean add(Map.Entry<K, V> kvEntry) {
            throw new UnsupportedOperationException();
        }

        /**
         * Adds each entry through putEntry. Returns true only if the number of slots changed, so
         * entries that leave the size unchanged report false.
         */
        @Override
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            int oldSize = getSize();

            for (Map.Entry<K, V> entry : collection) {
                putEntry(entry.getKey(), entry.getValue());
            }

            return oldSize != getSize();
        }

        @Override
        public void clear() {
            clearAll();
        }

        /**
         * Looks up the slot by key, then compares that slot's value with the entry's value using
         * ParamChecks.areEqual.
         */
        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            int index = indexOfKey(e.getKey());
            if (index < 0) {
                return false;
            }
            return ParamChecks.areEqual(getColumnValue(index, 1), e.getValue());
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            for (Object object : collection) {
                if (!contains(object))
                    return false;
            }
            return true;
        }

        @Override
        public boolean equals(Object object) {
            return MapCollections.setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Adds up key hash XOR value hash over all slots, with null counted as 0, which
            // matches the Map.Entry hash rule. For example, key hash 3 and value hash 5 give 3^5 =
            // 6. The sum does not depend on slot order.
            int result = 0;
            for (int i = getSize() - 1; i >= 0; i--) {
                Object key = getColumnValue(i, 0);
                Object value = getColumnValue(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapEntryIterator();
        }

        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> T[] toArray(T[] tArray) {
            throw new UnsupportedOperationException();
        }
    }

    public final class KeySet implements Set<K> {

        @Override
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            clearAll();
        }

        /**
         * Membership is a key lookup, so no value is read.
         */
        @Override
        public boolean contains(Object o) {
            return indexOfKey(o) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            return MapCollections.containsAllKeys(getMapView(), collection);
        }

        @Override
        public boolean equals(Object object) {
            return MapCollections.setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // The sum of all key hashes, with null counted as 0, as the Set contract requires.
            int result = 0;
            for (int i = getSize() - 1; i >= 0; i--) {
                Object value = getColumnValue(i, 0);
                result += (value == null ? 0 : value.hashCode());
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ColumnIterator<K>(0);
        }

        @Override
        public boolean remove(Object object) {
            int index = indexOfKey(object);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return MapCollections.removeAllKeys(getMapView(), collection);
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainAllKeys(getMapView(), collection);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            return toColumnArray(0);
        }

        @Override
        public <T> T[] toArray(T[] t) {
            return toTypedColumnArray(t, 0);
        }
    }

    /**
     * The iterator also serves as the entry: next returns this object, and its accessors read the
     * slot at the current index. An entry obtained from it therefore changes at the next call to
     * next and is not a fixed snapshot.
     */
    public final class MapEntryIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {

        /**
         * True only between next and remove. Every entry accessor checks it before reading.
         */
        public boolean canRemove = false;

        public int index = -1;

        /**
         * The last slot index, fixed when the iterator is created. With 3 slots, end is 2, so next
         * moves index from -1 through 0, 1 and 2.
         */
        public int end = getSize() - 1;

        @Override
        public Map.Entry<K, V> next() {
            if (!hasNext())
                throw new NoSuchElementException();
            index++;
            canRemove = true;
            return this;
        }

        /**
         * Throws instead of returning false when called before next or after remove, like the
         * other accessors.
         */
        @Override
        public boolean equals(Object o) {
            if (!canRemove) {
                throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
            }

            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            return ParamChecks.areEqual(e.getKey(), getColumnValue(index, 0))
                     && ParamChecks.areEqual(e.getValue(), getColumnValue(index, 1));
        }

        @Override
        public K getKey() {
            if (canRemove) {
                return (K)getColumnValue(index, 0);
            }
            throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public V getValue() {
            if (canRemove) {
                return (V)getColumnValue(index, 1);
            }
            throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public boolean hasNext() {
            return index < end;
        }

        @Override
        public int hashCode() {
            if (canRemove) {
                Object key = getColumnValue(index, 0);
                Object value = getColumnValue(index, 1);
                return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            removeAt(index);
            // Moving index and end back one step makes the following next return the same slot
            // number, now holding the element after the one removed.
            index--;
            end--;
            canRemove = false;
        }

        @Override
        public V setValue(V v) {
            if (canRemove) {
                return setValueAt(index, v);
            }
            throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
        }

        @Override
        public String toString() {
            // Calls getKey first, so before next or after remove this throws
            // IllegalStateException.
            return getKey() + H1e7ab8b2._se_v1("").intern() + getValue();
        }
    }

    /**
     * A view of the value column. Values may repeat, so remove drops only the slot that
     * indexOfValue reports.
     */
    public final class ValuesCollection implements Collection<V> {

        @Override
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            MapCollections.this.clearAll();
        }

        @Override
        public boolean contains(Object object) {
            return indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            for (Object o : collection) {
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<V> iterator() {
            return new ColumnIterator<V>(1);
        }

        @Override
        public boolean remove(Object object) {
            int index = indexOfValue(object);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        /**
         * After a removal, i and size both drop by one so slot i is checked again. For example,
         * with values [a, b, a] and c = {a}: slot 0 is removed and the check goes back to slot 0,
         * then the a in slot 1 is removed, leaving one slot.
         */
        @Override
        public boolean removeAll(Collection<?> c) {
            int size = getSize();
            boolean modified = false;

            for (int i = 0; i < size; i++) {
                if (c.contains(getColumnValue(i, 1))) {
                    removeAt(i);
                    i--;
                    size--;
                    modified = true;
                }
            }
            return modified;
        }

        /**
         * Works like removeAll with the test reversed: a slot is removed when c does not contain
         * its value.
         */
        @Override
        public boolean retainAll(Collection<?> c) {
            int size = getSize();
            boolean modified = false;

            for (int i = 0; i < size; i++) {
                if (!c.contains(getColumnValue(i, 1))) {
                    removeAt(i);
                    i--;
                    size--;
                    modified = true;
                }
            }

            return modified;
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            return toColumnArray(1);
        }

        @Override
        public <T> T[] toArray(T[] tArray) {
            return toTypedColumnArray(tArray, 1);
        }
    }

    /**
     * Walks one column, 0 for keys or 1 for values. size is read once at creation and kept in step
     * by remove.
     */
    public final class ColumnIterator<T> implements Iterator<T> {

        public boolean canRemove = false;

        public final int column;

        public int index;

        public int size;

        public ColumnIterator(int column) {
            this.column = column;
            this.size = MapCollections.this.getSize();
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public T next() {
            if (!hasNext())
                throw new NoSuchElementException();
            // The value is read before the index moves forward. Afterwards, index - 1 is the slot
            // that was just returned.
            Object object = getColumnValue(index, column);
            index++;
            canRemove = true;
            return (T)object;
        }

        @Override
        public void remove() {
            if (!canRemove)
                throw new IllegalStateException();
            // Steps back to the slot just returned and shrinks the bound before calling removeAt.
            // That slot number is then read again by the next call to next.
            index--;
            size--;
            canRemove = false;
            removeAt(index);
        }
    }
}
