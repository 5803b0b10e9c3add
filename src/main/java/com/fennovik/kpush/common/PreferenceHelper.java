package com.fennovik.kpush.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	public static SharedPreferences mPreferences = null;

	/* 做一个单例 */
	static {
		// This runs on the first use of the class, so AppContext.setContext must already have been
		// called. Otherwise the class fails to initialize, and every later use of it also fails.
		mPreferences = AppContext
				.getContext().getSharedPreferences("pushService", Context.MODE_PRIVATE);
	}
	/**
	 * 保存信息
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

	/**
	 * 获取信息
	 * 
	 * @param key
	 *            键
	 * @return value 值
	 */
	public static String getString(String key, String defaultString) {
		return mPreferences.getString(key, defaultString);
	}

	/**
	 * 保存信息
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取信息
	 * 
	 * @param key
	 *            键
	 * @return value 值
	 */
	public static boolean getBoolean(String key, boolean defaultBoolean) {
		return mPreferences.getBoolean(key, defaultBoolean);
	}
}
