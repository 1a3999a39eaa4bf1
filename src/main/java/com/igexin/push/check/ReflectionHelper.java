/*
 * Finds a method by name and parameter types by walking from a class up through its superclasses,
 * then makes it accessible; parameter lists are compared by assignability. A separate check tells
 * whether a class occurs within a limited number of steps up another class's superclass chain.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectionHelper {
    public static final int DEFAULT_LIMIT = 5;

    /**
     * Searches the declared methods of the class, private ones included, then of each superclass
     * in turn, returning the match nearest the starting class; throws NoSuchMethodException when
     * no class in the chain has one.
     */
    private static Method findMethod(
            Class<?> targetClass, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Method method = null;
        Class<?> currentClass = targetClass;
        while (true) {
            Method[] declaredMethods = currentClass.getDeclaredMethods();
            method = matchMethod(declaredMethods, methodName, parameterTypes);
            if (method != null) {
                break;
            }
            if (currentClass.getSuperclass() == null) {
                break;
            }
            currentClass = currentClass.getSuperclass();
        }
        if (method == null) {
            throw new NoSuchMethodException();
        }
        // setAccessible lets a private or protected match be invoked from outside its declaring
        // class.
        method.setAccessible(true);
        return method;
    }

    private static Method matchMethod(
            Method[] methods, String methodName, Class<?>[] parameterTypes) {
        // A null name throws NullPointerException here before any method is compared.
        Objects.requireNonNull(methodName, H1e7ab8b2._se_v1("").intern());
        for (Method method : methods) {
            if (method.getName().equals(methodName)
                    && paramsMatch(method.getParameterTypes(), parameterTypes)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The starting class counts as the first step, so with limit 1 only sourceClass itself is
     * compared and with limit 2 its direct superclass is compared too.
     */
    private static boolean isSuperclassWithin(Class<?> sourceClass, Class<?> targetClass, int limit) {
        if (sourceClass == null || targetClass == null || limit <= 0) {
            return false;
        }
        Class<?> currentClass = sourceClass;
        int remainingLimit = limit;
        while (currentClass != null && remainingLimit > 0) {
            if (currentClass == targetClass) {
                return true;
            }
            if (currentClass.getSuperclass() == null) {
                return false;
            }
            currentClass = currentClass.getSuperclass();
            remainingLimit--;
        }
        return false;
    }

    /**
     * A null or empty list counts as no parameters; a null entry in inputTypes matches any
     * declared type, and other entries match when the declared type is the same or a supertype, so
     * String matches a declared Object.
     */
    private static boolean paramsMatch(Class<?>[] declaredTypes, Class<?>[] inputTypes) {
        if (declaredTypes == null) {
            return inputTypes == null || inputTypes.length == 0;
        }
        if (inputTypes == null) {
            return declaredTypes.length == 0;
        }
        if (declaredTypes.length != inputTypes.length) {
            return false;
        }
        for (int i = 0; i < declaredTypes.length; i++) {
            if (inputTypes[i] != null && !declaredTypes[i].isAssignableFrom(inputTypes[i])) {
                return false;
            }
        }
        return true;
    }
}
