package com.fennovik.common.android.resources;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Static lookups of the app's resources through the application context of AppContextHolder.
 */
public class ResourceUtils {

	public static Resources getResources() {
		return AppContextHolder.getContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	/** A string resource holding a number, e.g. a scale factor. */
	public static float getFloat(int id) {
		return Float.parseFloat(getString(id).trim());
	}

	public static boolean getBoolean(int id) {
		return getResources().getBoolean(id);
	}

	public static boolean getBool(int id) {
		return getBoolean(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	public static int getInteger(int id) {
		return getResources().getInteger(id);
	}

	public static int getInt(int id) {
		return getInteger(id);
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	/** The field names of a protocol field list (a string or integer array), as text. */
	public static String[] getFieldNames(int id) {
		TypedArray ta = getResources().obtainTypedArray(id);
		String[] names = new String[ta.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ta.getString(i);
		}
		ta.recycle();
		return names;
	}

	/** An array resource's items as one comma-separated text. */
	public static String getStringValue(int id) {
		return android.text.TextUtils.join(",", getFieldNames(id));
	}

	public static int[] getIntArray(int id) {
		return getResources().getIntArray(id);
	}

	public static int[] getArray(int id) {
		return getIntArray(id);
	}

	/** Colours of an array resource (colour references or literal colours). */
	public static int[] getColorArray(int id) {
		TypedArray ta = getResources().obtainTypedArray(id);
		int[] colors = new int[ta.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = ta.getColor(i, 0);
		}
		ta.recycle();
		return colors;
	}

	/** A dimension in pixels, as callers use it for sizes and widths. */
	public static int getDimension(int id) {
		return (int) getResources().getDimension(id);
	}

	public static int getDimen(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	public static int getDimensionPixelSize(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	/** The id of a resource given by name and type, 0 when the app has none. */
	public static int getIdentifier(String name, String type) {
		return getResources().getIdentifier(name, type, AppContextHolder.getContext().getPackageName());
	}

	public static TypedValue getValue(int id) {
		TypedValue v = new TypedValue();
		getResources().getValue(id, v, true);
		return v;
	}
}
