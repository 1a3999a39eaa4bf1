package unnamed;

import android.util.Log;

/** Debug and warning lines of the url utilities. */
public final class DebugLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
