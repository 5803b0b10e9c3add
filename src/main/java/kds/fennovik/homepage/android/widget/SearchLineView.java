/*
 * Draws a grey, bracket-shaped underline: a horizontal line along the bottom edge and short
 * vertical ticks at both sides, rising one twentieth of the height, in a 4-pixel stroke. setColor
 * changes the colour and redraws.
 */
package kds.fennovik.homepage.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 搜索框底部线条View
 * 
 */

public class SearchLineView extends View {
	private Paint mPaint;
	private int color =0xFFA4A4A4;
	public SearchLineView(Context context) {
		this(context, null);
	}
    public SearchLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }
    public void setColor(int color){
    	this.color =color;
    	invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	mPaint.setColor(color);
    	mPaint.setStrokeWidth(4);
    	// Integer division happens before the multiply; a height of 40 gives 2 * 19 = 38, so the
    	// ticks are 2 pixels tall.
    	float top = (getMeasuredHeight() / 20 *19);
    	canvas.drawLine(0, top, 0	, getMeasuredHeight(), mPaint);
    	canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), mPaint);
    	canvas.drawLine(getMeasuredWidth(), top, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }
}
