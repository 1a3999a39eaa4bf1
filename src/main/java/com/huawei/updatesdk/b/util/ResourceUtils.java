/*
 * Looks up resource identifiers by name and type in the app's own package, caching the Resources
 * object and package name. The public getters differ only in the type they pass. getStringResource
 * also resolves the text and returns an empty string when the lookup fails.
 */
package com.huawei.updatesdk.b.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.log.UpdateLog;

public final class ResourceUtils {

    /**
     * Both caches are filled on first use and never refreshed, so later calls use the first
     * Context's resources and package even when a different Context is passed.
     */
    private static Resources resources;
    private static String packageName;

    public ResourceUtils() {
    }

    public static int getResourceId(Context context, String target) {
        return getResourceIdByType(context, target, H1e7ab8b2._se_v1("").intern());
    }

    private static int getResourceIdByType(Context ctx, String target, String type) {
        if (resources == null) {
            resources = ctx.getResources();
            return resources.getIdentifier(target, type, resolvePackageName(ctx));
        } else {
            String identifier = resolvePackageName(ctx);
            return resources.getIdentifier(target, type, identifier);
        }
    }

    private static String resolvePackageName(Context ctx) {
        if (packageName == null) {
            packageName = ctx.getPackageName();
        }
        return packageName;
    }

    public static int findResourceId(Context context, String target) {
        return getResourceIdByType(context, target, H1e7ab8b2._se_v1("").intern());
    }

    public static int getStringId(Context context, String target) {
        return getResourceIdByType(context, target, H1e7ab8b2._se_v1("").intern());
    }

    public static String getStringResource(Context context, String target) {
        String string_resource = "";

        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) throws
            // NotFoundException, which the catch below logs.
            string_resource = context.getResources().getString(getResourceIdByType(context, target, H1e7ab8b2._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + target);
        }

        return string_resource;
    }
}
