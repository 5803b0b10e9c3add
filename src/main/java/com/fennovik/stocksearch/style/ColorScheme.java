/*
 * Holds ARGB colors, with defaults, for tags, titles and sub-text.
 */
package com.fennovik.stocksearch.style;

public class ColorScheme {
	public int tagBackColor=0x8F046FE3;
	public int tagTextColor=0xFFFFFFFF;
	public int titleColor=0xFF252525;
	public int subTextColor=0xFF252525;
}
