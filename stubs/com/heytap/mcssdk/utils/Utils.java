// Stand-in for Heytap's push SDK (not served by any reachable registry): number parsing that answers -1 for text that is no number.
package com.heytap.mcssdk.utils;

public final class Utils {
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
