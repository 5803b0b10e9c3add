/*
 * Lays out home-page shortcut items as a grid of equal cells inside padding read from a resource
 * array. onMeasure splits the space left after padding on both sides into lCount columns and
 * hCount rows and measures every child to exactly one cell. It then records each cell's size and
 * offset in wlpArr for the inherited layout code.
 */
package com.fennovik.android.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.ItemLayoutParams;

import kds.fennovik.homepage.android.widget.KdsHomeItemView;

public class ZXJTKdsHomeItemView extends KdsHomeItemView {

    public ZXJTKdsHomeItemView(Context context) {
        this(context, null);
    }

    protected final int horizontalPadding;
    protected final int verticalPadding;

    public ZXJTKdsHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array must hold at least two values, horizontal padding first and vertical second;
        // both are later scaled through AutoUtils instead of being used as pixels.
        int[] intArray = ResourceUtils.getIntArray(com.fennovik.homepage.android.phone.R.array.hp_shortcut_padding_interval);
        horizontalPadding = intArray[0];
        verticalPadding = intArray[1];
        toTopSpace = 0;
        intervalSpace = 23;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = View.MeasureSpec
                .getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec
                .getSize(widthMeasureSpec);
        final int heightMode = View.MeasureSpec
                .getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec
                .getSize(heightMeasureSpec);
        // Cell sizes are derived from the given sizes, so an UNSPECIFIED mode, whose size sets no
        // bound, is rejected.
        if (widthMode == View.MeasureSpec.UNSPECIFIED
                || heightMode == View.MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                    "Dockbar cannot have UNSPECIFIED dimensions");
        }

        // Example: width 1080, scaled horizontal padding 30 and lCount 4 give (1080 - 60) / 4 =
        // 255 per cell; the vertical padding below is also scaled by screen width.
        int ItemWidth = (widthSize - com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(horizontalPadding) * 2) / lCount;
        int ItemHeight = (heightSize - com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(verticalPadding) * 2) / hCount;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int heightSpec = View.MeasureSpec
                    .makeMeasureSpec(ItemWidth, View.MeasureSpec.EXACTLY);
            int widthSpec = View.MeasureSpec
                    .makeMeasureSpec(ItemHeight, View.MeasureSpec.EXACTLY);
            child.measure(heightSpec, widthSpec);

            ItemLayoutParams wlp = new ItemLayoutParams();

            // Children fill row by row: with lCount 4, child 5 sits at column 1, row 1, so x = 255
            // * 1 + 30 = 285.
            int col = i % lCount;
            int row = i / lCount;
            wlp.width = child.getMeasuredWidth();
            wlp.height = child.getMeasuredHeight();
            wlp.x = wlp.width * col + com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(horizontalPadding);
            wlp.y = wlp.height * row + com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(verticalPadding);

            // wlpArr needs a slot for every child index, or this store throws.
            wlpArr[i] = wlp;
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
