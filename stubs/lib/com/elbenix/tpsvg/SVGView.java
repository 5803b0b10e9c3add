// Stand-in for the renamed SVG library com.elbenix.tpsvg (class SVGView): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws an SVG renderer scaled into its padded area. The second argument of setSvgRenderer is a fill
 * colour text (#RRGGBB ...) put over the icon's fills; null or "" keeps its colours.
 */
public class SVGView extends View {
	private SVGParserRenderer renderer;

	public SVGView(Context context) {
		super(context);
	}

	public SVGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SVGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSvgRenderer(SVGParserRenderer r, String fillColor) {
		renderer = r;
		if (r != null && fillColor != null && fillColor.startsWith("#")) { // other texts (the sector row's "bk") name no colour
			r.setFillColor(fillColor);
		}
		requestLayout();
		invalidate();
	}

	public void setSVGRenderer(SVGParserRenderer r, String fillColor) {
		setSvgRenderer(r, fillColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = renderer != null ? Math.max(0, renderer.getIntrinsicWidth()) : 0;
		int h = renderer != null ? Math.max(0, renderer.getIntrinsicHeight()) : 0;
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer != null) {
			renderer.draw(canvas, new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom()));
		}
	}
}
