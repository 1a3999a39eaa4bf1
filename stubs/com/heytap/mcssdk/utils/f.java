// Stand-in for Heytap's push SDK (not served by any reachable registry): runs work off the caller's thread, one task after another.
package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class f {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void b(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
