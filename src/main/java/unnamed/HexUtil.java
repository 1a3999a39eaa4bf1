/*
 * Converts between bytes and hex text, two digits per byte with the high nibble first.
 */
package unnamed;

/** Lower-case hexadecimal text of bytes. */
public final class HexUtil {
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension: byte -1 (0xFF) gives 15 and 15, so
            // "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static String toHexString(byte[] bytes, boolean upperCase) {
        String hex = toHexString(bytes);
        return upperCase ? hex.toUpperCase(java.util.Locale.ROOT) : hex;
    }

    /** The bytes of hexadecimal text; empty where the text is null, of odd length or not hexadecimal. */
    public static byte[] toBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for a non-hex character, so "0g" yields an empty array,
            // not a partial one.
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            // Example: "a5" gives high 10 and low 5, so 10<<4|5 is 165, which is stored as byte
            // -91.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
