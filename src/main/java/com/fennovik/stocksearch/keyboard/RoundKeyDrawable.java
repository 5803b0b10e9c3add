package com.fennovik.stocksearch.keyboard;

import android.graphics.drawable.GradientDrawable;

/**
 * A key or tag background: a rectangle filled with one colour, corners rounded by setRadius.
 */
public class RoundKeyDrawable extends GradientDrawable {
    public RoundKeyDrawable(int color) {
        setShape(GradientDrawable.RECTANGLE);
        setColor(color);
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        setCornerRadius(radius);
    }
}
