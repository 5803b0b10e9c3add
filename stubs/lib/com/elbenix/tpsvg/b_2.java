// Stand-in for the renamed SVG library com.elbenix.tpsvg (class b_2): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.content.Context;

/**
 * The library's shortened name of SVGParserRenderer (callers write both); same class.
 */
public class b_2 extends SVGParserRenderer {
	public b_2(Context context, int resId) {
		super(context, resId);
	}

	public b_2(Context context, String svgContent) {
		super(context, svgContent);
	}
}
