/*
 * Throws on a null parameter or value with a message naming what was null, and compares values in
 * a null-safe way.
 */
package unnamed;

import java.util.Objects;

/** Null and equality checks of the plugins' parameters and late-set fields. */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // Example: name "url" gives "Parameter specified as non-null is null: url".
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            // Example: expression "buffer" gives "buffer must not be null"; checkBuffer throws
            // this same message.
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkBuffer(Object value, String expression) {
        checkNotNullValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        // Always throws an IllegalStateException that names the unset property, so it never
        // returns normally.
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        // True when both values are null, or when first.equals(second) holds.
        return Objects.equals(first, second);
    }
}
