/*
 * Presents an array as a read-only Collection: queries read the wrapped array, and every mutating
 * method throws UnsupportedOperationException. Membership checks go through ArraySearch, iteration
 * through ArrayIterator, and array conversion through ArrayCopy and ToArrayHelper.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.Collection;
import java.util.Iterator;

public final class ArrayCollection<T> implements Collection<T>, Marker {
    /**
     * The caller's array is kept, not copied, so later writes to it show up in contains and
     * iteration.
     */
    public final T[] items;
    /**
     * Passed on unchanged to ArrayCopy.toObjectArray; nothing else in this class reads it.
     */
    public final boolean fixedSize;

    public ArrayCollection(T[] values, boolean fixedSize) {
        super();
        ParamChecks.checkNotNullParameter(values, H1e7ab8b2._se_v1("").intern());
        this.items = values;
        this.fixedSize = fixedSize;
    }

    public int getLength() {
        return items.length;
    }


    ////////////////////////////////////////////////////////////////////////////
    // Methods that are not supported since the collection is read-only
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean add(T e) {
        // All six mutators throw, so size stays at items.length for the object's whole life.
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public boolean removeAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public boolean retainAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException(H1e7ab8b2._se_v1("").intern());
    }


    ////////////////////////////////////////////////////////////////////////////
    // read-only methods
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean contains(Object o) {
        return ArraySearch.contains(items, o);
    }

    @Override
    public boolean containsAll(Collection<? extends Object> elements) {
        ParamChecks.checkNotNullParameter(elements, H1e7ab8b2._se_v1("").intern());
        // An empty argument returns true. Otherwise the loop stops at the first element not found:
        // checking [1, 4] against items [1, 2, 3] returns false on 4.
        if (!elements.isEmpty()) {
            for (Iterator<? extends Object> iter = elements.iterator(); iter.hasNext();) {
                Object type = iter.next();
                if (!this.contains(type)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return items.length == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return ArrayIterator.of(items);
    }

    @Override
    public final int size() {
        return getLength();
    }

    @Override
    public final Object[] toArray() {
        return ArrayCopy.toObjectArray(items, fixedSize);
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // This method's own T shadows the class's T, so the result type follows the argument
        // array, not the collection's element type.
        ParamChecks.checkNotNullParameter(a, H1e7ab8b2._se_v1("").intern());
        //noinspection unchecked
        return ToArrayHelper.toArray(this, a);
    }

}
