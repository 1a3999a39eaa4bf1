// Stand-in for Huawei's AppGallery service verify kit (not on Maven Central): finds the installed package
// that handles an intent, limited to the given packages.
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifyKit {
    /** A meta-data check: the key (a()) whose value must equal b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        private Context context;

        private Intent intent;

        private ComponentType type;

        private List<String> packages = new ArrayList<>();

        private final Map<String, String> checks = new LinkedHashMap<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType type) {
            this.intent = intent;
            this.type = type;
            return this;
        }

        public Builder d(List<String> packages) {
            this.packages = packages;
            return this;
        }

        public Builder a(String name, String value) {
            checks.put(name, value);
            return this;
        }

        // The package of the first component handling the intent, among the given packages if any.
        public String b() {
            List<ResolveInfo> handlers = type == ComponentType.SERVICE
                ? context.getPackageManager().queryIntentServices(intent, 0)
                : context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo handler : handlers) {
                String packageName = handler.activityInfo != null ? handler.activityInfo.packageName
                    : handler.serviceInfo.packageName;
                if (packages.isEmpty() || packages.contains(packageName)) {
                    return packageName;
                }
            }
            return null;
        }
    }
}
