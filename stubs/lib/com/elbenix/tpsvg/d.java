// Stand-in for the renamed SVG library com.elbenix.tpsvg (class d): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.content.Context;

/**
 * The library's shortened name of its renderer factory: a(context, resource id or SVG text) gives the renderer.
 */
public class d {
	public static b_2 a(Context context, int resId) {
		return new b_2(context, resId);
	}

	public static b_2 a(Context context, String svgContent) {
		return new b_2(context, svgContent);
	}
}
