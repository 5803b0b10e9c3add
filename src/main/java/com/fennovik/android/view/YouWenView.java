/*
 * Draws a filled upper half-ellipse in the skin's bottom-bar background color across about the
 * middle fifth of its width. It also supplies the dip2px conversion that YouWenLineView uses.
 * Color and ONE_DP are static and set only by the two-argument constructor, so setColor and each
 * inflation affect every instance.
 */
package com.fennovik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kds.szkingdom.commons.android.theme.SkinManager;

public class YouWenView extends View {
    private int width;
    private int height;
    private static int color;
    public static int ONE_DP;

    public YouWenView(Context context) {
        super(context);
    }

    public YouWenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = SkinManager.getColor("bottomBarBackgroundColor", Color.parseColor("#FFFFFF"));
        ONE_DP = dip2px(context, 2);
    }

    public YouWenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color) {
        YouWenView.color = color;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        int i = getWidth() / 5;
        int height = getMeasuredHeight();
        // Width 500 gives i 100 and a rect from x 215 to 285, which trims 15% of a fifth from each
        // side of the middle fifth; it runs from ONE_DP down to the measured height.
        RectF f = new RectF(i * 2 + (int) (i * 0.15), 0 + ONE_DP, i * 3 - (int) (i * 0.15), height);
        canvas.drawArc(f, 180, 180, true, paint);
        super.onDraw(canvas);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, to round to the nearest pixel: 0.5 dp at density 3 gives
        // 2.0, so 2, and 0.35 dp gives 1.55, so 1.
        return (int) (dpValue * scale + 0.5f);
    }
}
