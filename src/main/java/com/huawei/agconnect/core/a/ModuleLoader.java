/*
 * Finds service modules declared as meta-data on this app's ServiceDiscovery service, creates them
 * in priority order and gathers the ModuleInfo lists they report. getServiceMetaData reads the
 * meta-data Bundle, and getModuleClassNames turns matching keys into class names sorted by
 * priority. loadModuleInfos then creates each class through instantiate, initialises it with the
 * stored context and concatenates its infos. A failure at any step is logged through
 * android.util.Log and that item is skipped.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ModuleInfo;
import unnamed.ServiceModule;

public class ModuleLoader {
    public final Context context;

    // Orders entries by their integer value, lowest first.
    public static class PriorityComparator implements Serializable, Comparator {
        private PriorityComparator() {
        }

        /**
         * Negative when the first value is lower, so ascending order puts a priority of 5 before
         * 1000.
         */
        public int comparePriority(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            return entry.getValue().intValue() - entry2.getValue().intValue();
        }

        @Override
        public int compare(Object o, Object o1) {
            return comparePriority((Map.Entry) o, (Map.Entry) o1);
        }
    }

    public ModuleLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the class is missing, is not a ServiceModule, or cannot be created through
     * its no-argument constructor. Any other exception from newInstance, such as one thrown by the
     * constructor, reaches the caller.
     */
    public final <T extends ServiceModule> T instantiate(String className) {
        String prefix = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        try {
            Class moduleClass = Class.forName(className);
            if (ServiceModule.class.isAssignableFrom(moduleClass)) {
                return (T) Class.forName(className).newInstance();
            }
            Log.e(tag, moduleClass + H1e7ab8b2._se_v1("").intern());
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(tag, H1e7ab8b2._se_v1("").intern() + e.getMessage());
            return null;
        } catch (InstantiationException e) {
            Log.e(tag, prefix + e.getLocalizedMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(tag, prefix + e.getLocalizedMessage());
            return null;
        }
    }

    public List<ModuleInfo> loadModuleInfos() {
        String tag = H1e7ab8b2._se_v1("").intern();
        Log.i(tag, H1e7ab8b2._se_v1("").intern());
        List<String> moduleNames = getModuleClassNames();
        List allModuleInfos = new ArrayList();
        for (String className : moduleNames) {
            ServiceModule module = instantiate(className);
            if (module != null) {
                // initialize runs before getModuleInfos, each module finishing before the next in
                // priority order; a null info list adds nothing.
                module.initialize(this.context);
                List<ModuleInfo> moduleInfos = module.getModuleInfos(this.context);
                if (moduleInfos != null) {
                    allModuleInfos.addAll(moduleInfos);
                }
            }
        }
        Log.i(tag, H1e7ab8b2._se_v1("").intern() + Integer.valueOf(allModuleInfos.size()));
        return allModuleInfos;
    }

    public final List<String> getModuleClassNames() {
        List classNames = new ArrayList();
        Bundle serviceMetaData = getServiceMetaData();
        // With no meta-data the result is an empty list, never null.
        if (serviceMetaData == null) {
            return classNames;
        }
        Map priorities = new HashMap(10);
        for (String key : serviceMetaData.keySet()) {
            // Only entries whose string value equals a fixed constant count; Bundle.getString
            // yields null for non-string values, so those are skipped.
            Object value = serviceMetaData.getString(key);
            if (H1e7ab8b2._se_v1("").intern().equals(value)) {
                // The key is split on a separator: two parts give a class name and its priority,
                // one part gets the default priority 1000, and any other count is logged and
                // dropped. A non-numeric priority is also logged and dropped, and a name seen
                // twice keeps whichever priority is put last.
                String[] split = key.split(H1e7ab8b2._se_v1("").intern());
                String tag = H1e7ab8b2._se_v1("").intern();
                String prefix;
                if (split.length == 2) {
                    try {
                        priorities.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        prefix = H1e7ab8b2._se_v1("").intern();
                        Log.e(tag, prefix + e.getMessage());
                    }
                } else if (split.length == 1) {
                    priorities.put(split[0], Integer.valueOf(1000));
                } else {
                    prefix = H1e7ab8b2._se_v1("").intern();
                    Log.e(tag, prefix + key);
                }
            }
        }
        List<Map.Entry> entries = new ArrayList(priorities.entrySet());
        // Entries come from a HashMap, so names with equal priority have no defined order after
        // sorting.
        Collections.sort(entries, new PriorityComparator());
        for (Map.Entry entry : entries) {
            classNames.add(entry.getKey());
        }
        return classNames;
    }

    public final Bundle getServiceMetaData() {
        String tag = H1e7ab8b2._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            // Looks up the ServiceDiscovery component in this app's own package with
            // GET_META_DATA. Null is returned when the package manager is unavailable, the service
            // info is null or the component is not found.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag, H1e7ab8b2._se_v1("").intern());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, H1e7ab8b2._se_v1("").intern() + e.getLocalizedMessage());
        }
        return null;
    }
}
