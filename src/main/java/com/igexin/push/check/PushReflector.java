package com.igexin.push.check;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PushReflector {
    private static final String checkManufacturePush = "";

    public static boolean checkManufacturePush(Context paramContext) {
        String str2 = StringDecoder._se_v1("").intern();
        String str3 = StringDecoder._se_v1("").intern();
        try {
            String TAG = ManufacturePushManager.TAG;
            Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class);
            method.setAccessible(true);
            boolean bool = ((Boolean) method.invoke(null, paramContext)).booleanValue();
            Log.i(str3, str2 + bool);
            return bool;
        } catch (Exception localException) {
            // Fallback through an instance; the result is only logged
            try {
                String TAG = ManufacturePushManager.TAG;
                Object localObject2 = ManufacturePushManager.class.getConstructor(Context.class).newInstance(paramContext);
                Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern());
                method.setAccessible(true);
                Boolean localBoolean = (Boolean) method.invoke(localObject2);
                boolean bool = localBoolean.booleanValue();
                Log.i(str3, str2 + bool);
            } catch (Exception localException1) {
            }
            return false;
        }
    }

    public static boolean checkPluginEnabled(Context paramContext, String paramString) {
        String str2 = String.valueOf(paramString);
        String str3 = StringDecoder._se_v1("").intern() + str2;
        boolean bool = false;
        try {
            Class localClass = Class.forName(StringDecoder._se_v1("").intern() + paramString + StringDecoder._se_v1("").intern());
            Object localObject = localClass.getConstructor(Context.class).newInstance(new Object[]{paramContext});

            Field localField = localClass.getDeclaredField(StringDecoder._se_v1("").intern());
            boolean bool2 = localField.isAccessible();
            localField.setAccessible(true);
            localField.set(localObject, paramContext);
            localField.setAccessible(bool2);

            Method localMethod = localClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            Boolean localBoolean = (Boolean) localMethod.invoke(localObject);
            bool = localBoolean.booleanValue();
            Log.i(str3, StringDecoder._se_v1("").intern() + paramString + StringDecoder._se_v1("").intern() + bool);
        } catch (Throwable localThrowable) {
        }
        return bool;
    }
}
