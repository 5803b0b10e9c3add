// Stand-in for the renamed SVG library com.elbenix.tpsvg (class RenderContext): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SVG document: its viewBox and its filled shapes, drawn onto a canvas in SVG units.
 */
public class RenderContext {

	static class Shape {
		String id;
		Path path;
		int color;
	}

	public float x;
	public float y;
	public float width;
	public float height;
	final List<Shape> shapes = new ArrayList<Shape>();
	/** Fill colour put over every shape (e.g. a tab icon's selected colour); null keeps the SVG's colours. */
	public Integer fillColorOverride;

	public void draw(Canvas canvas) {
		drawSubtree(canvas, null);
	}

	/** Draws the shapes with that id (every shape for null), as a pattern tile does. */
	public void drawSubtree(Canvas canvas, String id) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Shape s : shapes) {
			if (id == null || id.equals(s.id)) {
				p.setColor(fillColorOverride != null ? fillColorOverride : s.color);
				canvas.drawPath(s.path, p);
			}
		}
	}
}
