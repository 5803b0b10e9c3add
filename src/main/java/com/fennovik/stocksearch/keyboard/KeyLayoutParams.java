package com.fennovik.stocksearch.keyboard;

import android.view.ViewGroup;

/**
 * Absolute place of one key in a KeyboardLayout: the cell at (x, y) of cellWidth x cellHeight,
 * the key inside it shifted by the paddings; width and height are the key's own size.
 */
public class KeyLayoutParams extends ViewGroup.LayoutParams {
    public int x;
    public int y;
    public int cellWidth;
    public int cellHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public KeyLayoutParams(int width, int height) {
        super(width, height);
    }
}
