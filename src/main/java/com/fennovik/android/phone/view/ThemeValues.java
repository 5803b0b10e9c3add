package com.fennovik.android.phone.view;

/**
 * Sizes (px) and colours of the minute and K-line charts' theme.
 */
public class ThemeValues {
	public static int theme_kline_height_avLineTitle = 30;
	public static int theme_kline_height_techTitle = 30;
	public static int theme_kline_wide_priceBox = 90;
	public static int theme_kline_wide_techData = 90;
	public static int theme_kline_wide_crossline = 1;

	public static int theme_fs_bs5_body_textsize = 28;
	public static int theme_fs_bs5_sjl_textsize = 22;
	public static int theme_fs_mx_textsize = 26;
	public static int theme_fs_bs5_text_padding = 4;
	public static int theme_fs_line_width = 1;

	public static int clr_fs_red = 0xffe83b3b;
	public static int clr_fs_green = 0xff1ca049;
	public static int clr_fs_yellow = 0xffe0a800;
	public static int clr_fs_blue = 0xff2f7ad9;
	public static int clr_fs_line = 0xffd8d8d8;

	/** Cursor-info colours of the K-line (A0..A9 of KLineView that come from the theme). */
	public static int A2 = 0xff1ca049;
	public static int A4 = 0xff2f7ad9;
	public static int A6 = 0xffe0a800;
	public static int A7 = 0xff9b59b6;
	public static int A8 = 0xff808080;
}
