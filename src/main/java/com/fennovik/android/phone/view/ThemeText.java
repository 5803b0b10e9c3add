package com.fennovik.android.phone.view;

/**
 * Text sizes (px) of the charts' theme.
 */
public class ThemeText {
	public static int theme_fs_bs5_body_textsize = ThemeValues.theme_fs_bs5_body_textsize;
}
