package com.quaberel.sdk.probe;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BinderAccess {

    /**
     * Looks up a Bundle method by reflection once and caches it, returning the IBinder stored
     * under a key, or null.
     */
    public static final class HiddenBinderReader {
        private static Method binderMethod;
        private static boolean lookupAttempted;

        public static IBinder getBinder(Bundle bundle, String key) {
            if (!lookupAttempted) {
                try {
                    binderMethod = Bundle.class.getMethod(H1e7ab8b2._se_v1("").intern(), new Class[]{String.class});
                    binderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    // method not available; binderMethod stays null
                }
                // Set whether or not the lookup succeeded, so a missing method is never searched
                // for again.
                lookupAttempted = true;
            }
            if (binderMethod != null) {
                try {
                    return (IBinder) binderMethod.invoke(bundle, new Object[]{key});
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // Clearing the cache while lookupAttempted stays true makes every later call
                    // return null without retrying.
                    binderMethod = null;
                }
            }
            return null;
        }
    }
}
