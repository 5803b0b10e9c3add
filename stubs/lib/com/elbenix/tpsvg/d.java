// Stand-in for the renamed SVG library com.elbenix.tpsvg (class d): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.content.Context;

/**
 * The library's shortened name of its renderer factory: a(context, resource id or SVG text) gives the renderer.
 */
public class d {
	public static SVGParserRenderer a(Context context, int resId) {
		return new SVGParserRenderer(context, resId);
	}

	public static SVGParserRenderer a(Context context, String svgContent) {
		return new SVGParserRenderer(context, svgContent);
	}
}
