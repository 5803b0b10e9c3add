/*
 * Reads and writes single keys of private SharedPreferences files named by the caller. Every read
 * goes through the file's whole value map, so a value stored under one type can still be read as
 * another. The boxed Boolean and Integer overloads hand off to the primitive ones once a value
 * exists, and each put commits one key. All calls need AppContextHolder to yield a context.
 */
package com.fennovik.common.android.resources.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.resources.AppContextHolder;

/**
 * Static access to named SharedPreferences files of the app: get/put of a key in a file, the value type given by the
 * default or the value. A value read as another type than it was stored is converted (a number or flag stored as
 * text is parsed); one that does not convert gives the default.
 */
public class SharedPrefs {

	public static SharedPreferences prefs(String name) {
		return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key is absent; reading from getAll lets callers check the stored type instead
	 * of a typed getter throwing ClassCastException.
	 */
	private static Object raw(String name, String key) {
		return prefs(name).getAll().get(key);
	}

	/** The stored value as text; def when the key is not set. A value stored as another type is given as its text. */
	public static String get(String name, String key, String def) {
		// Any stored type gives its text: int 5 gives "5", boolean true gives "true".
		Object v = raw(name, key);
		return v == null ? def : String.valueOf(v);
	}

	public static boolean get(String name, String key, boolean def) {
		Object v = raw(name, key);
		// Only a Boolean or the text true/false in any case counts: " TRUE " gives true, while
		// "yes" or a stored int 1 gives def.
		if (v instanceof Boolean) return (Boolean) v;
		if (v instanceof String) {
			String s = ((String) v).trim();
			if (s.equalsIgnoreCase("true")) return true;
			if (s.equalsIgnoreCase("false")) return false;
		}
		return def;
	}

	public static Boolean get(String name, String key, Boolean def) {
		Object v = raw(name, key);
		// An absent key returns def itself, even null; a stored value that does not convert falls
		// back to false when def is null.
		if (v == null) return def;
		return get(name, key, def != null && def);
	}

	public static int get(String name, String key, int def) {
		Object v = raw(name, key);
		// Other number types are truncated: a stored float 2.7 reads as 2.
		if (v instanceof Number) return ((Number) v).intValue();
		if (v instanceof String) {
			try {
				// Text is trimmed: " 42 " gives 42, while "4.2" fails to parse and gives def.
				return Integer.parseInt(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static Integer get(String name, String key, Integer def) {
		Object v = raw(name, key);
		if (v == null) return def;
		// A null def becomes 0 for a stored value that does not convert.
		return get(name, key, def == null ? 0 : def.intValue());
	}

	public static long get(String name, String key, long def) {
		Object v = raw(name, key);
		if (v instanceof Number) return ((Number) v).longValue();
		if (v instanceof String) {
			try {
				return Long.parseLong(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static float get(String name, String key, float def) {
		Object v = raw(name, key);
		if (v instanceof Number) return ((Number) v).floatValue();
		if (v instanceof String) {
			try {
				// Float.parseFloat also takes forms like "1e3", read as 1000.0.
				return Float.parseFloat(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static void put(String name, String key, String value) {
		// commit writes to disk before returning, so the value is stored once put returns; its
		// result is not passed on.
		prefs(name).edit().putString(key, value).commit();
	}

	public static void put(String name, String key, boolean value) {
		prefs(name).edit().putBoolean(key, value).commit();
	}

	public static void put(String name, String key, int value) {
		prefs(name).edit().putInt(key, value).commit();
	}

	public static void put(String name, String key, long value) {
		prefs(name).edit().putLong(key, value).commit();
	}

	public static void put(String name, String key, float value) {
		prefs(name).edit().putFloat(key, value).commit();
	}

	/**
	 * The methods from here on only forward to get or put with the same argument types.
	 */
	public static String getString(String name, String key, String def) {
		return get(name, key, def);
	}

	public static boolean getBoolean(String name, String key, boolean def) {
		return get(name, key, def);
	}

	public static Boolean getBoolean(String name, String key, Boolean def) {
		return get(name, key, def);
	}

	public static Integer getInt(String name, String key, Integer def) {
		return get(name, key, def);
	}

	public static int getValue(String name, String key, int def) {
		return get(name, key, def);
	}

	public static Boolean read(String name, String key, Boolean def) {
		return get(name, key, def);
	}

	public static void putString(String name, String key, String value) {
		put(name, key, value);
	}

	public static void putBoolean(String name, String key, boolean value) {
		put(name, key, value);
	}

	public static void putInt(String name, String key, int value) {
		put(name, key, value);
	}

	public static void putValue(String name, String key, boolean value) {
		put(name, key, value);
	}

	public static void putValue(String name, String key, String value) {
		put(name, key, value);
	}

	public static void save(String name, String key, boolean value) {
		put(name, key, value);
	}

	public static void save(String name, String key, int value) {
		put(name, key, value);
	}

	public static void save(String name, String key, String value) {
		put(name, key, value);
	}
}
