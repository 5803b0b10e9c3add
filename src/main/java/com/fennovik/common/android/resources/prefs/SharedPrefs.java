package com.fennovik.common.android.resources.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.resources.AppContextHolder;

/**
 * Static access to named SharedPreferences files of the app: get/put of a key in a file, the value type given by the
 * default or the value.
 */
public class SharedPrefs {

	public static SharedPreferences prefs(String name) {
		return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String get(String name, String key, String def) {
		return prefs(name).getString(key, def);
	}

	public static boolean get(String name, String key, boolean def) {
		return prefs(name).getBoolean(key, def);
	}

	public static Boolean get(String name, String key, Boolean def) {
		return prefs(name).getBoolean(key, def != null && def);
	}

	public static int get(String name, String key, int def) {
		return prefs(name).getInt(key, def);
	}

	public static Integer get(String name, String key, Integer def) {
		return prefs(name).getInt(key, def == null ? 0 : def);
	}

	public static long get(String name, String key, long def) {
		return prefs(name).getLong(key, def);
	}

	public static float get(String name, String key, float def) {
		return prefs(name).getFloat(key, def);
	}

	public static void put(String name, String key, String value) {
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
