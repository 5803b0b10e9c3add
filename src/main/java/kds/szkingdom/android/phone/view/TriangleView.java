/*
 * Draws a small filled triangle at the view's top-left corner, pointing up or down according to
 * isRed and filled with the chosen color.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画盘中的三角
 */
@SuppressLint("DrawAllocation")
public class TriangleView extends View {

    //true 时为尖朝上的正三角，false 时为倒三角
    private boolean isRed;
    //定义颜色
    private int color;
    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 定义三角型的方向和颜色
     * @param isRed  true 正三角，false 倒三角
     * @param color
     */
    public void setDirectionAndColor(boolean isRed,int color) {
        // No invalidate is called, so a view already on screen changes only when it is next
        // redrawn.
        this.color = color;
        this.isRed=isRed;
    }


    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
        // false draws the base on top with the point down at (10, 17.3), and true mirrors it with
        // the point up. A 20 px base and a 17.3 px height give sides of about 20 px, close to
        // equilateral. Sizes are raw pixels, not scaled by density or view size.
        if (!isRed) {
            Path path = new Path();
            path.moveTo(0, 0);// 此点为多边形的起点
            path.lineTo(10, 17.3f);
            path.lineTo(20, 0);
            path.close(); // 使这些点构成封闭的多边形
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(color);
            canvas.drawPath(path, p);
        }else {
            Path path = new Path();
            path.moveTo(0, 17.3f);// 此点为多边形的起点
            path.lineTo(10, 0);
            path.lineTo(20, 17.3f);
            path.close(); // 使这些点构成封闭的多边形
            Paint p1 = new Paint();
            p1.setColor(color);
            p1.setAntiAlias(true);
            canvas.drawPath(path, p1);
        }

        super.onDraw(canvas);
    }

}
