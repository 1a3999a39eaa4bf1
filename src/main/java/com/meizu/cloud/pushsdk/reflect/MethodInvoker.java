/*
 * Calls a method by name through reflection on the class a ClassRef resolves, and keeps resolved
 * Methods in a static map shared by all instances. invoke() first looks the method up in the cache
 * by class name, method name and parameter type names. On a miss it asks for the exact declared
 * method when the stored type count equals the argument count. Otherwise it takes types from the
 * arguments' runtime classes and searches public methods, then declared ones, with boxing,
 * assignability and Marker wildcards. Errors are logged and give an InvokeResult whose success
 * stays unset.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {

    // Placeholder parameter type that matches any parameter
    public class Marker {}
    /**
     * Keyed by buildCacheKey(), so different instances asking for the same class, name and types
     * reuse one Method.
     */
    private static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

    private final ClassRef target;
    private final String methodName;
    /**
     * Not final because invoke() replaces it with the arguments' runtime classes when counts
     * differ; later calls on this instance use the replaced types.
     */
    private Class<?>[] paramTypes;

    public MethodInvoker(ClassRef target, String methodName, Class<?>... paramTypes) {
        this.target = target;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * Turns primitives into wrappers so a declared int matches an Integer argument from
     * getClass(), e.g. boolean gives Boolean; reference types and null come back unchanged.
     */
    private Class<?> boxedType(Class<?> t) {
        if (t == null)
            return null;
        else if (t.isPrimitive()) {
            if (boolean.class == t)
                return Boolean.class;
            else if (int.class == t)
                return Integer.class;
            else if (long.class == t)
                return Long.class;
            else if (short.class == t)
                return Short.class;
            else if (byte.class == t)
                return Byte.class;
            else if (double.class == t)
                return Double.class;
            else if (float.class == t)
                return Float.class;
            else if (char.class == t)
                return Character.class;
            else if (void.class == t)
                return Void.class;
        }
        return t;
    }

    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        final Class<?> targetClass = this.target.getTargetClass();
        // getMethods() includes inherited public methods, and getDeclaredMethods() adds this
        // class's non-public ones; the first match in that order wins.
        for (Method m : targetClass.getMethods()) {
            if (matchesMethod(m, this.methodName, this.paramTypes))
                return m;
        }
        for (Method m : targetClass.getDeclaredMethods()) {
            if (matchesMethod(m, this.methodName, this.paramTypes))
                return m;
        }
        throw new NoSuchMethodException(
          H1e7ab8b2._se_v1("").intern() + this.methodName
            + H1e7ab8b2._se_v1("").intern() + Arrays.toString(this.paramTypes)
            + H1e7ab8b2._se_v1("").intern() + targetClass);
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] paramTypes) {
        return method.getName().equals(name) && matchesParams(method.getParameterTypes(), paramTypes);
    }

    private boolean matchesParams(Class<?>[] params,
                                  Class<?>[] paramTypes) {
        if (params.length == paramTypes.length) {
            for (int index = 0; index < paramTypes.length; ++index) {
                // A Marker entry accepts any declared type at that position.
                if (paramTypes[index] == Marker.class) {
                    continue;
                } else {
                    Class<?> declaredType = boxedType(params[index]);
                    Class<?> requestedType = boxedType(paramTypes[index]);
                    // Example: declared Object accepts requested String, and declared int with
                    // requested Integer matches because both box to Integer.
                    if (!declaredType.isAssignableFrom(requestedType)) {
                        return false;
                    }
                }
            }

            return true;
        } else
            return false;
    }

    /**
     * The parts are joined with no separators, e.g. class a.Foo, method bar, types int and String
     * gives "a.Foobarintjava.lang.String".
     */
    private String buildCacheKey() throws ClassNotFoundException {
        StringBuilder sb = new StringBuilder(this.target.getTargetClass().getName());
        sb.append(this.methodName);
        for (Class<?> paramType : this.paramTypes) {
            sb.append(paramType.getName());
        }
        return sb.toString();
    }

    public <T> InvokeResult<T> invoke(Object target, Object... params) {
        InvokeResult<T> res = new InvokeResult<T>();
        try {
            String cacheKey = buildCacheKey();
            Method method = methodCache.get(cacheKey);
            if (method == null) {
                // Equal counts use an exact lookup on this class only: no inherited methods, no
                // boxing and no subtype matching.
                if (this.paramTypes.length == params.length) {
                    method = this.target.getTargetClass().getDeclaredMethod(this.methodName, this.paramTypes);
                } else {
                    // With no arguments but a nonzero type count, the stored types are kept and
                    // findMethod() searches with them.
                    if (params.length > 0) {
                        this.paramTypes = new Class[params.length];
                        for (int index = 0; index < params.length; index++) {
                            // Runtime classes are used, so a subclass argument still matches
                            // through isAssignableFrom; a null argument throws here, and the catch
                            // below turns that into an unsuccessful result.
                            this.paramTypes[index] = params[index].getClass();
                        }
                        cacheKey = buildCacheKey();
                    }
                    method = findMethod();
                }
                // Stored under the key rebuilt from the replaced types, so the next call with the
                // same argument classes hits the cache.
                methodCache.put(cacheKey, method);
            }

            // Set on every call so private methods can be invoked, including ones taken from the
            // cache.
            method.setAccessible(true);
            res.value = (T) method.invoke(target, params);
            res.success = true;
        } catch (Exception e) {
            DebugLogger.d(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
        }

        return res;
    }

    public <T> InvokeResult<T> invoke(Object... params) {
        try {
            // Passes the Class object as the receiver; Method.invoke ignores the receiver for
            // static methods, so this form suits static calls.
            return invoke(this.target.getTargetClass(), params);
        } catch (ClassNotFoundException e) {
            return new InvokeResult<T>();
        }
    }
}
