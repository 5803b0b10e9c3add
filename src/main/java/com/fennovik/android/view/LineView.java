/*
 * Fills its whole area with one skin color, looked up in SkinManager by key with #E6E9F1 as the
 * fallback. Because the key is static, setDividerSkinColor on any instance changes the key for
 * every LineView, though only the called instance is invalidated.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import kds.szkingdom.commons.android.theme.SkinManager;

public class LineView extends View {
    private static String mLineColor;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDividerSkinColor(String dividerSkinColor) {
        mLineColor = dividerSkinColor;
        // Invalidates so onDraw resolves the new key at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(SkinManager.getColor(mLineColor , Color.parseColor("#E6E9F1")));
    }
}
