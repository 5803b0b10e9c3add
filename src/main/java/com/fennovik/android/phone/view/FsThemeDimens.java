package com.fennovik.android.phone.view;

/**
 * Sizes (px) of the minute chart's theme.
 */
public class FsThemeDimens {
	/** Height of the time strip under the price area. */
	public static int theme_fs_time_height = 28;
	/** Gap between the price and the volume area. */
	public static int theme_fs_regional_gap = 6;
}
