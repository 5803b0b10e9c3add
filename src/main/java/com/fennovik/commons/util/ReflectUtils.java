/* The app's reflection helper: builds an object from a class name, sets a static field by name. */
package com.fennovik.commons.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app's reflection helper (callers: the landscape chart screen builds
 * its minute view from a class name in resources; the trading tabs set UserMainActivity's static
 * tab index by name).
 */
public class ReflectUtils {

	/** A new instance of className built with the constructor of these parameter types; null if that fails. */
	public static Object newInstance(Object host, String className, Class<?>[] types, Object[] args) {
		try {
			Constructor<?> c = Class.forName(className).getConstructor(types);
			return c.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Sets the static int field of className; ignored if the class or field is missing. */
	public static void setStaticIntField(String className, String fieldName, int value) {
		try {
			Field f = Class.forName(className).getField(fieldName);
			f.setInt(null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
