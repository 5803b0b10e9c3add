package com.fennovik.android.phone.view;

import android.graphics.Color;

/**
 * Quote colours: hqDPZColors and hqListDPZColors are indexed by a comparison result + 1, so
 * [0] = fall (green), [1] = unchanged, [2] = rise (red).
 */
public class ColorPalette {
	public static int clr_fs_red = ThemeValues.clr_fs_red;
	public static int clr_fs_green = ThemeValues.clr_fs_green;

	public static int[] hqDPZColors = { clr_fs_green, Color.GRAY, clr_fs_red };
	public static int[] hqListDPZColors = { clr_fs_green, Color.DKGRAY, clr_fs_red };

	/** Reads the colours again from the theme (after a skin change). */
	public static void reload() {
		clr_fs_red = ThemeValues.clr_fs_red;
		clr_fs_green = ThemeValues.clr_fs_green;
		hqDPZColors = new int[] { clr_fs_green, Color.GRAY, clr_fs_red };
		hqListDPZColors = new int[] { clr_fs_green, Color.DKGRAY, clr_fs_red };
	}
}
