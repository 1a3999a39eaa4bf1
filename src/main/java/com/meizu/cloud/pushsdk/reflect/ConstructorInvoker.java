/*
 * Creates an instance of the class a ClassRef resolves, through its declared constructor with the
 * given parameter types; setAccessible lets non-public constructors be used. Any failure is
 * logged, and success is not set to true.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {

    private final ClassRef classRef;
    private final Class<?>[] paramTypes;

    public ConstructorInvoker(ClassRef target, Class<?>... constructorTypes) {
        this.classRef = target;
        this.paramTypes = constructorTypes;
    }

    public <T> InvokeResult<T> newInstance(Object... params) {
        InvokeResult<T> res = new InvokeResult<T>();
        try {
            Constructor<?> constructor = classRef.getTargetClass().getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            // Unchecked cast: a wrong T fails only later, where the value is used.
            res.value = (T) constructor.newInstance(params);
            res.success = true;
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
        }
        return res;
    }
}
