package com.fennovik.commons.util;

/**
 * Row access of two-dimensional int arrays.
 */
public class ArrayRowHelper {

	/** data[row], or def when data is null or has no such row. */
	public static int[] getRow(int[][] data, int row, int[] def) {
		if (data == null || row < 0 || row >= data.length) {
			return def;
		}
		return data[row];
	}
}
