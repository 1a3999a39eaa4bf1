/*
 * Holds a Model subclass together with the function that creates its instances from a
 * ReaderContext, rejecting null arguments through NullChecks.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class TypedFactory<T extends Model> {
    public final Class<T> type;
    public final ValueFunction<ReaderContext, T> factory;

    public TypedFactory(Class<T> type, ValueFunction<? super ReaderContext, ? extends T> factory) {
        NullChecks.checkParameter(type, H1e7ab8b2._se_v1("").intern());
        NullChecks.checkParameter(factory, H1e7ab8b2._se_v1("").intern());
        this.type = type;
        // The stored function accepts a ReaderContext and returns a subtype of T, so it can be
        // held under the exact type ValueFunction<ReaderContext, T>. The double cast through the
        // raw type is what lets the wildcard type be assigned to that field.
        this.factory = (ValueFunction<ReaderContext, T>) (ValueFunction) factory;
    }

    public final Class<T> getType() {
        return type;
    }

    public final ValueFunction<ReaderContext, T> getFactory() {
        return factory;
    }
}
