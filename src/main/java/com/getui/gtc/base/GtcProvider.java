package com.getui.gtc.base;

import android.content.Context;
import android.os.Environment;

/**
 * Holds the application context for the gtc components.
 */
public final class GtcProvider {
    private static volatile Context context;

    private GtcProvider() {
    }

    public static Context context() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * Path of the external storage root; falls back to the app's external files dir, then its files dir.
     */
    public static String getSdcardPath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Throwable e) {
            ;
        }
        Context ctx = context;
        if (ctx != null) {
            java.io.File dir = ctx.getExternalFilesDir(null);
            if (dir == null) {
                dir = ctx.getFilesDir();
            }
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
