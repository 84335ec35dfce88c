/*
 * Reads Android system properties by reflecting on the platform's static get(String) method, which
 * is looked up once when the class loads. Both public getters turn every failure into a fallback
 * instead of throwing. A missing class or method, an invocation error or a null result gives an
 * empty string or the caller's default, and any value found comes back trimmed.
 */
package com.se.biteeny.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {
	/**
	 * Null when the class or its get method cannot be found; each getter checks it before
	 * invoking.
	 */
	private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));
 
	private static Class<?> getClass(String className) {
		try {
			Class<?> cl = Class.forName(className);
			if (cl == null) {
				throw new ClassNotFoundException();
			}

			return cl;
		} catch (ClassNotFoundException cnfe) {
			// A second attempt through the system class loader. If this also fails, the getter
			// field ends up null.
			try {
				ClassLoader cl = ClassLoader.getSystemClassLoader();
				return cl.loadClass(className);
			} catch (ClassNotFoundException cnfe2) {
				return null;
			}
		}
	}
 
	private static Method getMethod(Class<?> clazz) {
		if (clazz == null)
			return null;

		try {
			return clazz.getMethod("get", new Class<?>[] { String.class });
		} catch (Exception e) {
			return null;
		}
	}

	public static String get(String key) {
		if (getStringProperty != null) {
			try {
				Object val = getStringProperty.invoke(null, key);
				if (val == null) {
					return "";
				}

				return trimToEmpty(val.toString());
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	public static String get(String key, String def) {
		if (getStringProperty != null) {
			try {
				// The value is trimmed, and an empty result becomes null and so yields def. A
				// property of "   " therefore gives def rather than a blank string, and a
				// non-String result fails the cast and also gives def.
				return defaultString(trimToNull((String) getStringProperty.invoke(null, key)), def);
			} catch (Exception e) {
				return def;
			}
		} else {
			return def;
		}
	}

	private static String trimToNull(final String str) {
		String s = trim(str);

		return TextUtils.isEmpty(s) ? null : s;
	}
 
	private static String trimToEmpty(final String str) {
		return str == null ? "" : str.trim();
	}
 
	private static String trim(final String str) {
		return str == null ? null : str.trim();
	}
 
	private static String defaultString(final String str, final String defaultStr) {
		return str == null ? defaultStr : str;
	}
}
