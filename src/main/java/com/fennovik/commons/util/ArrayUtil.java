package com.fennovik.commons.util;

/**
 * Bounds-checked reads of int arrays.
 */
public class ArrayUtil {

	/** array[index], or def when the array is null or the index is outside it. */
	public static int valueAt(int[] array, int index, int def) {
		if (array == null || index < 0 || index >= array.length) {
			return def;
		}
		return array[index];
	}

	public static int getInt(int[] array, int index, int def) {
		return valueAt(array, index, def);
	}
}
