/*
 * Loads a class named at runtime, creates an instance with its first declared constructor and
 * calls one declared no-argument method on it, returning the result. All three methods follow
 * these same steps, including making every declared constructor accessible. Any Throwable is
 * logged and becomes null for the string variants or 0 for the int variant.
 */
package com.getui.gtc.cache;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.LogHelper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射调用工具
 */
public final class ReflectLoader {

	/**
	 * 反射创建指定类的实例，调用其无参方法并返回字符串结果
	 */
	public static String invokeStringMethod(
			final String className) {
		try {
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors();
			AccessibleObject.setAccessible(cs, true);
			// The first declared constructor is called with no arguments. If it needs parameters,
			// newInstance throws and the method returns null. A type with no declared constructors
			// makes cs[0] throw, and the same handler catches it.
			Constructor constructor = cs[0];

			Method method = clazz.getDeclaredMethod(StringDecoder._se_v1("").intern());
			method.setAccessible(true);
			Object obj = constructor.newInstance();
			// A non-String return raises ClassCastException, which is caught and turned into null.
			String value = (String) method.invoke(obj);

			return value;
		} catch (Throwable t) {
			LogHelper.logDetail(StringDecoder._se_v1("").intern() + t.toString());
		}
		return null;
	}

	/**
	 * 反射创建指定类的实例，调用其无参方法并返回int结果，失败时返回0
	 */
	public static int invokeIntMethod(
			final String className) {
		int result = 0;
		try {
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors();
			AccessibleObject.setAccessible(cs, true);
			Constructor constructor = cs[0];

			Method method = clazz.getDeclaredMethod(StringDecoder._se_v1("").intern());
			method.setAccessible(true);
			Object obj = constructor.newInstance();
			// A null return fails on unboxing, so result stays 0, which looks the same as a real
			// zero.
			result = ((Integer) method.invoke(obj)).intValue();
		} catch (Throwable t) {
			LogHelper.logDetail(StringDecoder._se_v1("").intern() + t.toString());
		}

		return result;
	}

	/**
	 * 反射创建指定类的实例，调用另一个无参方法并返回字符串结果
	 */
	public static String invokeStringMethodFallback(
			final String className) {
		try {
			Class clazz = Class.forName(className);
			Constructor[] cs = clazz.getDeclaredConstructors();
			AccessibleObject.setAccessible(cs, true);
			Constructor constructor = cs[0];

			Method method = clazz.getDeclaredMethod(StringDecoder._se_v1("").intern());
			method.setAccessible(true);
			Object obj = constructor.newInstance();
			String value = (String) method.invoke(obj);

			return value;
		} catch (Throwable t) {
			// Failures are logged under their own message prefix and yield null, as in
			// invokeStringMethod.
			LogHelper.logDetail(StringDecoder._se_v1("").intern() + t.toString());
		}
		return null;
	}
}
