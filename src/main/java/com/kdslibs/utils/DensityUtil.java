/*
 * Converts between dp and pixels with the display density, rounding to nearest by adding 0.5
 * before the int cast. dp2px and dipToPx give the same result as dip2px.
 */
package com.kdslibs.utils;

import android.content.Context;

/** dp/px conversions with the display density. */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
