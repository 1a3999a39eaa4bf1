package com.meizu.cloud.pushsdk.reflect;

/** A class to reflect on, given as a class or by name. */
public class ClassRef {

    private Class<?> targetClass;
    private final String className;

    public ClassRef(Class<?> targetClass) {
        this.targetClass = targetClass;
        this.className = targetClass.getName();
    }

    public ClassRef(String className) {
        this.className = className;
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }
}
