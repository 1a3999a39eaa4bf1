package unnamed;

import android.content.Context;

/** Keeps the application context the service instances were started with. */
public final class Initializer {
    public static Context context;

    public static void init(Context context) {
        Initializer.context = context;
    }
}
