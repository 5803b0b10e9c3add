/*
 * Draws a filled upper half-ellipse centred in the view's width. Its color and pixel sizes are
 * static fields, which only the two-argument constructor sets, from the skin divider color and
 * YouWenView.dip2px. Instances built by other constructors therefore draw with whatever values
 * were last set, and setColor changes every instance.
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

public class YouWenLineView extends View{
    private static int color ;
    public static int WIDTH_DP ;
    public static int HRIGHT_DP ;
    public static int ONE_DP ;
    public YouWenLineView(Context context) {
        super(context);
    }

    public YouWenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = SkinManager.getColor("hqMode_divider_color" , Color.parseColor("#e6e9f1"));
        ONE_DP = YouWenView.dip2px(context, 2);
        HRIGHT_DP = YouWenView.dip2px(context, 0.35f);
        WIDTH_DP = YouWenView.dip2px(context, 0.4f);
    }
    

    public YouWenLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    

    public void setColor(int color) {
        YouWenLineView.color = color;
    }

    @SuppressLint("DrawAllocation") 
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        int i = getWidth()/5;
        int height = getMeasuredHeight();
        // With width 500, i is 100, and the rect spans x 215 - WIDTH_DP to 285 + WIDTH_DP with its
        // top at ONE_DP + HRIGHT_DP. This is YouWenView's span, widened by WIDTH_DP on each side
        // and lowered by HRIGHT_DP.
        RectF f = new RectF(i*2 + (int)(i*0.15) - WIDTH_DP, ONE_DP + HRIGHT_DP,
                        i*3 - (int)(i*0.15)  + WIDTH_DP, height);
        // Starts at 180 degrees (the left side) and sweeps 180 degrees clockwise through the top;
        // useCenter true fills the half as a wedge.
        canvas.drawArc(f, 180, 180, true, paint);
        super.onDraw(canvas);
    }
}
