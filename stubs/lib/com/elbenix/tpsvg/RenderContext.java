// Stand-in for the renamed SVG library com.elbenix.tpsvg (class RenderContext): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.elbenix.tpsvg.paint.PatternFill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed SVG document: its size (viewBox), the tree of groups and shapes, the elements by id and the pattern
 * fills. It draws the whole tree or one subtree onto a canvas in SVG units.
 */
public class RenderContext {

	/** Paint properties of an element; null fields are inherited from the parent. */
	public static class Style {
		public String fill;
		public String stroke;
		public Float strokeWidth;
		public Float opacity;
		public Float fillOpacity;
		public Float strokeOpacity;
	}

	public static class Node {
		public String id;
		public Matrix transform;
		public Style style = new Style();
		public Path path;
		public final List<Node> children = new ArrayList<Node>();
		public boolean definition;
	}

	public float x;
	public float y;
	public float width = 0;
	public float height = 0;
	public final Node root = new Node();
	public final Map<String, Node> nodesById = new HashMap<String, Node>();
	public final Map<String, PatternFill> patterns = new HashMap<String, PatternFill>();
	/** Fill colour put over every filled shape (e.g. a tab icon's selected colour); null keeps the SVG's colours. */
	public Integer fillColorOverride;

	public void draw(Canvas canvas) {
		drawNode(canvas, root, defaultStyle(), false);
	}

	/** Draws the element with that id (and its children), as a pattern tile does. */
	public void drawSubtree(Canvas canvas, String id) {
		Node n = nodesById.get(id);
		if (n != null) {
			for (Node c : n.children) {
				drawNode(canvas, c, defaultStyle(), true);
			}
		}
	}

	private static Style defaultStyle() {
		Style s = new Style();
		s.fill = "#000000";
		s.stroke = "none";
		s.strokeWidth = 1f;
		s.opacity = 1f;
		s.fillOpacity = 1f;
		s.strokeOpacity = 1f;
		return s;
	}

	private static Style merge(Style parent, Style own) {
		Style s = new Style();
		s.fill = own.fill != null ? own.fill : parent.fill;
		s.stroke = own.stroke != null ? own.stroke : parent.stroke;
		s.strokeWidth = own.strokeWidth != null ? own.strokeWidth : parent.strokeWidth;
		s.opacity = (own.opacity != null ? own.opacity : 1f) * parent.opacity;
		s.fillOpacity = own.fillOpacity != null ? own.fillOpacity : parent.fillOpacity;
		s.strokeOpacity = own.strokeOpacity != null ? own.strokeOpacity : parent.strokeOpacity;
		return s;
	}

	private void drawNode(Canvas canvas, Node n, Style parent, boolean inDefinition) {
		if (n.definition && !inDefinition) return;
		Style st = merge(parent, n.style);
		int save = canvas.save();
		if (n.transform != null) canvas.concat(n.transform);
		if (n.path != null) {
			Paint fill = paintFor(st.fill, st.fillOpacity * st.opacity, true);
			if (fill != null) canvas.drawPath(n.path, fill);
			Paint stroke = paintFor(st.stroke, st.strokeOpacity * st.opacity, false);
			if (stroke != null) {
				stroke.setStrokeWidth(st.strokeWidth);
				canvas.drawPath(n.path, stroke);
			}
		}
		for (Node c : n.children) {
			drawNode(canvas, c, st, inDefinition);
		}
		canvas.restoreToCount(save);
	}

	private Paint paintFor(String value, float alpha, boolean fill) {
		if (value == null || "none".equals(value) || "transparent".equals(value)) return null;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		if (value.startsWith("url(#")) {
			PatternFill pf = patterns.get(value.substring(5, value.length() - 1));
			if (pf == null) return null;
			p.setShader(pf.getShader(this));
		} else {
			int color = fill && fillColorOverride != null ? fillColorOverride : parseColor(value);
			p.setColor(color);
		}
		p.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * (p.getAlpha() / 255f) * 255));
		return p;
	}

	/** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b) or a colour name; black when it can't be read. */
	public static int parseColor(String v) {
		String s = v.trim();
		try {
			if (s.startsWith("#") && s.length() == 4) {
				return Color.rgb(Integer.parseInt(s.substring(1, 2), 16) * 17, Integer.parseInt(s.substring(2, 3), 16) * 17,
						Integer.parseInt(s.substring(3, 4), 16) * 17);
			}
			if (s.startsWith("rgb(")) {
				String[] p = s.substring(4, s.length() - 1).split(",");
				return Color.rgb(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
			}
			return Color.parseColor(s);
		} catch (RuntimeException e) {
			return Color.BLACK;
		}
	}

	public RectF getBounds() {
		return new RectF(x, y, x + width, y + height);
	}
}
