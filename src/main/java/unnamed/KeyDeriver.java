/*
 * Derives a key from three hex-encoded parts and a salt. Each part is decoded to bytes, and the
 * parts are XORed byte by byte into a password as long as the shortest part. The password, the
 * salt and 10000 iterations then go to one of two KeyDerivation routines. Input is rejected unless
 * that length and the salt each reach 16 bytes.
 */
package unnamed;

import android.annotation.SuppressLint;

import apkmanager.stringen.v1.H1e7ab8b2;

public class KeyDeriver {
    public static final String logTag = "";

    /**
     * Picks the smallest of three ints; for example (20, 18, 32) gives 18.
     */
    public static int minOfThree(int first, int second, int third) {
        int smaller = first;
        if (second < first) {
            smaller = second;
        }

        int min = smaller;
        if (third < smaller) {
            min = third;
        }

        return min;
    }

    public static boolean isMinimumLength(int length) {
        boolean result;
        if (length >= 16) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The two checks become 1/0 flags and are ANDed, so the result is true only when both the
     * length and the salt reach 16.
     */
    public static boolean isValidInput(int length, byte[] salt) {
        int lengthFlag;
        if (isMinimumLength(length)) {
            lengthFlag = 1;
        } else {
            lengthFlag = 0;
        }

        int saltFlag = 0;
        if (hasMinimumLength(salt)) {
            saltFlag = 1;
        }

        return (lengthFlag & saltFlag) != 0;
    }

    public static boolean hasMinimumLength(byte[] bytes) {
        boolean result;
        if (bytes.length >= 16) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @SuppressLint({"NewApi"})
    public static byte[] deriveKey(String firstPart, String secondPart, String thirdPart, byte[] salt, int keyLengthBytes, boolean useAlternate) {
        byte[] firstBytes = HexUtil.toBytes(firstPart);
        byte[] secondBytes = HexUtil.toBytes(secondPart);
        byte[] thirdBytes = HexUtil.toBytes(thirdPart);
        // Using the shortest decoded length keeps the XOR loop inside every array; parts of 20, 18
        // and 32 bytes give an 18-character password.
        int length = minOfThree(firstBytes.length, secondBytes.length, thirdBytes.length);
        if (!isValidInput(length, salt)) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        } else {
            char[] password = new char[length];

            // Combine the three decoded parts byte by byte into the password characters.
            for (int i = 0; i < length; ++i) {
                // Each byte is sign-extended to int before the XOR, so a result with its high bit
                // set becomes a char from 0xFF80 up, not from 0x80 to 0xFF; changing this changes
                // every derived key.
                password[i] = (char) (firstBytes[i] ^ secondBytes[i] ^ thirdBytes[i]);
            }

            if (useAlternate) {
                Logger.debug(logTag, H1e7ab8b2._se_v1("").intern());
                // The key length is passed in bits, so the default 16 bytes becomes 128.
                return KeyDerivation.deriveAlternate(password, salt, 10000, keyLengthBytes * 8);
            } else {
                Logger.debug(logTag, H1e7ab8b2._se_v1("").intern());
                return KeyDerivation.derive(password, salt, 10000, keyLengthBytes * 8);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static byte[] deriveDefaultKey(String firstPart, String secondPart, String thirdPart, byte[] salt, boolean useAlternate) {
        // Fixes the key length at 16 bytes, which is 128 bits after deriveKey converts it.
        return deriveKey(firstPart, secondPart, thirdPart, salt, 16, useAlternate);
    }
}
