/*
 * Returns its argument unchanged, or throws a message-less NullPointerException on null.
 */
package unnamed;

/** Refuses a null argument. */
public final class ArgumentChecks {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
