/*
 * Uses reflection to ask whether manufacturer push or a named plugin is enabled. Each check
 * returns false instead of throwing when the class, member or result is missing.
 */
package com.igexin.push.check;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PushReflector {
    private static final String checkManufacturePush = "";

    /**
     * The first attempt needs a static method taking a Context, since it is invoked with a null
     * target; any exception, including a null result, moves on to the instance-based fallback.
     */
    public static boolean checkManufacturePush(Context context) {
        String logPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            String TAG = ManufacturePushManager.TAG;
            Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class);
            method.setAccessible(true);
            boolean enabled = ((Boolean) method.invoke(null, context)).booleanValue();
            Log.i(tag, logPrefix + enabled);
            return enabled;
        } catch (Exception e) {
            // Fallback through an instance
            try {
                String TAG = ManufacturePushManager.TAG;
                // Requires a public constructor taking a Context and a declared no-argument method
                // returning Boolean.
                Object manager = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
                Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern());
                method.setAccessible(true);
                Boolean result = (Boolean) method.invoke(manager);
                boolean enabled = result.booleanValue();
                Log.i(tag, logPrefix + enabled);
                return enabled;
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * The class name is built from a decoded prefix, the plugin name and a decoded suffix; a null
     * plugin becomes "null" in both the class name and the tag.
     */
    public static boolean checkPluginEnabled(Context context, String plugin) {
        String pluginName = String.valueOf(plugin);
        String tag = StringDecoder._se_v1("").intern() + pluginName;
        boolean enabled = false;
        try {
            Class pluginClass = Class.forName(StringDecoder._se_v1("").intern() + plugin + StringDecoder._se_v1("").intern());
            Object instance = pluginClass.getConstructor(Context.class).newInstance(new Object[]{context});

            Field field = pluginClass.getDeclaredField(StringDecoder._se_v1("").intern());
            // The field is given the Context after construction, and its original accessibility
            // flag is restored afterwards.
            boolean wasAccessible = field.isAccessible();
            field.setAccessible(true);
            field.set(instance, context);
            field.setAccessible(wasAccessible);

            Method method = pluginClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            Boolean result = (Boolean) method.invoke(instance);
            enabled = result.booleanValue();
            Log.i(tag, StringDecoder._se_v1("").intern() + plugin + StringDecoder._se_v1("").intern() + enabled);
        } catch (Throwable ignored) {
        }
        return enabled;
    }
}
