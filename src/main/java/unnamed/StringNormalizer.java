package unnamed;

import com.google.common.base.Ascii;

/** Lower-cases ASCII letters only, the same on every device locale. */
public final class StringNormalizer {
    public static String normalize(String text) {
        return Ascii.toLowerCase(text);
    }
}
