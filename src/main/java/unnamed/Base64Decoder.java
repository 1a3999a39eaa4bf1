package unnamed;

import android.util.Base64;

/** Bytes of Base64 text (PEM bodies may hold line breaks). */
public final class Base64Decoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
