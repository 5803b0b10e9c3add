// Stand-in for the maker's kds.szkingdom.abs RoundedBackgroundDrawable: a shape drawable that draws its shape as a
// stroke of the given colour and width (an outlined rounded background).
package kds.szkingdom.abs.graphics.drawable;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class RoundedBackgroundDrawable extends ShapeDrawable {
	public RoundedBackgroundDrawable(Shape shape, int strokeColor, float strokeWidth) {
		super(shape);
		getPaint().setColor(strokeColor);
		getPaint().setStyle(Paint.Style.STROKE);
		getPaint().setStrokeWidth(strokeWidth);
		getPaint().setAntiAlias(true);
	}

	private int canvasColor;

	/** The fill drawn inside the outline (0 leaves the inside clear). */
	public void setCanvasColor(int color) {
		canvasColor = color;
		invalidateSelf();
	}

	@Override
	protected void onDraw(android.graphics.drawable.shapes.Shape shape, android.graphics.Canvas canvas, Paint paint) {
		if (canvasColor != 0) {
			Paint fill = new Paint(paint);
			fill.setStyle(Paint.Style.FILL);
			fill.setColor(canvasColor);
			shape.draw(canvas, fill);
		}
		super.onDraw(shape, canvas, paint);
	}
}
