/*
 * Each method writes one logcat line under the caller's tag, at debug, info or error level.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat writer of the trust manager.
 */
public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
