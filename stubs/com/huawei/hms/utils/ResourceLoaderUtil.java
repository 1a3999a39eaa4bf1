// Stand-in for the resource lookup of Huawei's HMS base SDK (not on Maven Central): finds the app's
// resources by name.
package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context appContext) {
        context = appContext;
    }

    public static int getStringId(String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    // The string resource of that name, or "" when the app has none.
    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }
}
