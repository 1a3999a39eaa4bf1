package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.igexin.sdk.PushService;

import java.util.List;

/** Holds the application context for code that runs before the push settings are loaded. */
public final class AppContextHolder {
    public static Context context;
    public static Context appContext;

    private AppContextHolder() {
    }

    /**
     * Finds the push service class the app runs: a service of the app's own that extends the SDK's
     * {@link PushService}, else the SDK's service.
     */
    public static final class ComponentRegistry {
        private volatile Class<?> serviceClass;

        private ComponentRegistry() {
        }

        public static final class Holder {
            private static final ComponentRegistry INSTANCE = new ComponentRegistry();

            private Holder() {
            }

            public static ComponentRegistry getInstance() {
                return INSTANCE;
            }
        }

        public static ComponentRegistry getInstance() {
            return Holder.getInstance();
        }

        /** The push service class of the context's package; looked up once, then kept. */
        public Class<?> resolveServiceClass(Context context) {
            Class<?> found = serviceClass;
            if (found == null) {
                found = findDeclaredService(context);
                serviceClass = found;
            }
            return found;
        }

        public Class<?> lookup(Context context) {
            return resolveServiceClass(context);
        }

        public Class<?> getServiceClass(Context context) {
            return resolveServiceClass(context);
        }

        /** Name of the service component the context's package runs, for the client's cache record. */
        public static String getContextInfo(Context context) {
            return getInstance().resolveServiceClass(context).getName();
        }

        private static Class<?> findDeclaredService(Context context) {
            if (context == null) {
                return PushService.class;
            }
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
                if (info.services != null) {
                    for (ServiceInfo service : info.services) {
                        Class<?> cls = loadClass(service.name, context.getClassLoader());
                        if (cls != null && cls != PushService.class && PushService.class.isAssignableFrom(cls)) {
                            return cls;
                        }
                    }
                }
            } catch (Exception e) {
                // package info unreadable: the SDK's service is the one that runs
            }
            return PushService.class;
        }

        private static Class<?> loadClass(String name, ClassLoader loader) {
            try {
                return Class.forName(name, false, loader);
            } catch (Throwable t) {
                return null;
            }
        }
    }

    /** Name of the process this code runs in, or "" when the system does not tell it. */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** The label the client reports for its process: the process name. */
    public static String resolveLabel(Context context) {
        return getProcessName(context);
    }
}
