package unnamed;

import java.util.Locale;

/** Formats text the same way on every device locale. */
public final class FormatUtil {
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
