// Stand-in for the renamed SVG library com.elbenix.tpsvg (class PatternShader): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A repeating shader of an SVG pattern: the shapes of the pattern's id drawn into one tile of width x height at x,y.
 */
public class PatternShader extends BitmapShader {

	public PatternShader(RenderContext renderContext, String subtreeId, float x, float y, float width, float height) {
		super(tile(renderContext, subtreeId, width, height), TileMode.REPEAT, TileMode.REPEAT);
		Matrix m = new Matrix();
		m.setTranslate(x, y);
		setLocalMatrix(m);
	}

	private static Bitmap tile(RenderContext rc, String id, float width, float height) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)),
				Bitmap.Config.ARGB_8888);
		rc.drawSubtree(new Canvas(b), id);
		return b;
	}
}
