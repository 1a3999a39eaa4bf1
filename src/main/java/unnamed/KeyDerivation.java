/*
 * Derives PBKDF2 keys through SecretKeyFactory; the two entry points differ only in the HMAC
 * algorithm, and both return the raw key bytes.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** PBKDF2 key derivation: HMAC-SHA1, or HMAC-SHA256 as the alternate (Android 8 and later). */
public final class KeyDerivation {
    public static byte[] derive(char[] password, byte[] salt, int iterations, int keyLengthBits) {
        // The key length is in bits, so 256 gives a 32-byte array.
        return pbkdf2("PBKDF2WithHmacSHA1", password, salt, iterations, keyLengthBits);
    }

    public static byte[] deriveAlternate(char[] password, byte[] salt, int iterations, int keyLengthBits) {
        return pbkdf2("PBKDF2WithHmacSHA256", password, salt, iterations, keyLengthBits);
    }

    private static byte[] pbkdf2(String algorithm, char[] password, byte[] salt, int iterations, int keyLengthBits) {
        try {
            return SecretKeyFactory.getInstance(algorithm)
                    .generateSecret(new PBEKeySpec(password, salt, iterations, keyLengthBits)).getEncoded();
        } catch (GeneralSecurityException e) {
            Logger.error(algorithm, e.getMessage());
            return new byte[0];
        }
    }
}
