package com.fennovik.android.phone.view;

/**
 * Text sizes (px) of the K-line chart.
 */
public class KlineTextSizes {
	/** Moving-average legend text in landscape. */
	public static int kline_scape_ma = 22;
}
