package com.igexin.base.util;

import java.security.SecureRandom;

/** Random numbers for identifiers (e.g. job ids). */
public final class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * A random positive number of exactly {@code digits} decimal digits (1 to 9, so it fits an int):
     * the first digit is 1-9, the others 0-9.
     */
    public static int getRandomInt(int digits) {
        if (digits < 1 || digits > 9) {
            throw new IllegalArgumentException("digits must be 1..9: " + digits);
        }
        int low = 1;
        for (int i = 1; i < digits; i++) {
            low *= 10;
        }
        return low + RANDOM.nextInt(low * 9);
    }
}
