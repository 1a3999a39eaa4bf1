// Stand-in for the Xiaomi push SDK's random string helper (not served by any reachable registry).
package com.xiaomi.push;

import java.security.SecureRandom;

public final class am {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    private am() {
    }

    /** A random string of letters and digits. */
    public static String a(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int n = 0; n < length; n++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
