/*
 * Redraws a given path with the bold anti-aliased paint in the trade-line color, shifted sideways
 * by an offset, without changing the canvas state for later drawing.
 */
package kds.fennovik.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.android.phone.view.StockDetailPainter;

public class FKDrawUtil {

    /**
     * 以成交线颜色绘制平移后的路径
     */
    public static void drawSuspendedFS(Canvas canvas, Path tempLinePath, float startY) {
        // A null path draws nothing.
        if (tempLinePath != null) {
            Paint tempPaint = new Paint();
            tempPaint.setAntiAlias(true);
            tempPaint.setFilterBitmap(true);
            tempPaint.setStyle(Paint.Style.STROKE);
            tempPaint.setTypeface(Typeface.DEFAULT_BOLD);
            tempPaint.setStrokeWidth(AutoUtils.getPercentWidthSize(2));
            canvas.save();
            tempPaint.setColor(StockDetailPainter.cjLineColor);
            // startY is used as a horizontal offset. For example, 40 moves the path 40 pixels
            // right. save and restore undo the shift afterwards.
            canvas.translate(startY, 0f);
            canvas.drawPath(tempLinePath, tempPaint);
            canvas.restore();
        }

    }
}
