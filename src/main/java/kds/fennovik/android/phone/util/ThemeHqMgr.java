/*
 * Holds two theme values in static fields shared app-wide: the action bar background colour, read
 * from resources when the class first loads, and a three-entry ARGB array for price-change
 * colours. Setters can replace both.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

public class ThemeHqMgr {
	
	//主題頂部條顏色
	private static int actionBarBgColor = ResourceUtils.getColor(R.color.abs__action_bar_background_color);
	public static int getThemeActionBarBgColor() {
		return actionBarBgColor;
	}
	public static void setThemeActionBarBgColor(int actionBarBgColor) {
		ThemeHqMgr.actionBarBgColor = actionBarBgColor;
	}
	
	//行情漲跌幅顏色
	private static int[] zdColor = {0xFFFF3434, 0xFFFFFFFF, 0xFF009900};
	/**
	 * Returns the stored array itself, so writes into it by a caller change the colours for
	 * everyone.
	 */
	public static int[] getZdColor() {
		return zdColor;
	}
	public static void setZdColor(int[] zdColor) {
		ThemeHqMgr.zdColor = zdColor;
	}
}
