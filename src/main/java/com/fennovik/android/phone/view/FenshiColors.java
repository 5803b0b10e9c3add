package com.fennovik.android.phone.view;

/**
 * Rise and fall colours of the minute chart (red up, green down).
 */
public class FenshiColors {
	public static int clr_fs_red = ThemeValues.clr_fs_red;
	public static int clr_fs_green = ThemeValues.clr_fs_green;
}
