/*
 * Draws a ring chart: a background ring, a centred caption, one arc per RoundData slice, and a
 * callout with percentage and label for each slice. onDraw calls drawChart, which draws the ring
 * and the arcs through drawSlice. drawLabels then walks the same list again from the same start
 * angle, so each callout points at the middle of its arc. Both passes skip slices whose angle is
 * not above zero, which keeps their index counters in step with the pointfs array. Angle sums and
 * callout points come from the shared MathHelper instance, whose point results are read back
 * through getPosX and getPosY.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kds.szkingdom.android.phone.util.MathHelper;
import kds.szkingdom.android.phone.util.RoundData;

public class KdsRoundView extends View {

    private Paint mPaintArc = null;

    private List<RoundData> mDataset;

    private float roundWidth;

    private int center_textColor = 0xffffffff;
    private String center_text = ResourceUtils.getString(R.string.kds_hq_fenshi_jinrizijin);

    private int line_color = 0xffffffff;

    private int label_textColor = 0xffffffff;
    private float label_textSize;

    private Paint mPaintLabel = null;
    private Paint mPaintLabelLine = null;

    private int mLabelBrokenLineLength = 10;

    /**
     * Angle where the first slice starts. Canvas measures degrees clockwise from the positive x
     * axis, and nothing in this class changes the value from 0.
     */
    private float mOffsetAngle = 0;

    private MathHelper mathHelper = MathHelper.getInstance();

    private float line_size;

    public KdsRoundView(Context context) {
        this(context, null);
    }

    public KdsRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        label_textSize = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_textsize);//数据字体大小
        line_size = context.getResources().getDimension(R.dimen.hq_fenshi_f10_zijin_linesize);      //连线的宽度

        mPaintArc = new Paint();
        mPaintArc.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    /**
     * 数据源
     *
     * @param mDataset
     */
    public void setDataSource(List<RoundData> mDataset) {
        // Empties the previous internal copy; the caller's list is copied and never modified. No
        // invalidate is called here; the caller must request a redraw.
        if (this.mDataset != null) {
            this.mDataset.clear();
        }
        this.mDataset = mDataset == null ? null : new ArrayList<RoundData>(mDataset);
    }

    public void setCenter_textColor(int center_textColor) {
        this.center_textColor = center_textColor;
    }


    public void setLabel_textSize(float label_textSize) {
        this.label_textSize = label_textSize;
    }

    public void setLabel_textColor(int label_textColor) {
        this.label_textColor = label_textColor;
    }

    /**
     * 绘制饼图
     *
     * @param canvas
     * @return
     */
    private boolean drawChart(Canvas canvas) {
        PointF[] pointfs;
        int cx = getWidth() / 2;// 绘制圆环的中心点的横坐标
        int cy = getHeight() / 2;// 绘制圆环的中心点的纵坐标

        // For a 400 px wide view, the radius is 100, the background stroke 50 and the slice stroke
        // 25. Both strokes straddle the same radius, so the slices sit centred inside the darker
        // ring.
        int radius = getWidth() / 4;// 圆环的半径

        roundWidth = getWidth() / 8;

        mPaintArc.setColor(Color.parseColor("#1e232d"));// 设置圆环的颜色
        mPaintArc.setStyle(Paint.Style.STROKE);// 设置空心
        mPaintArc.setStrokeWidth(roundWidth);// 设置圆环的宽度
        canvas.drawCircle(cx, cy, radius, mPaintArc);// 画出圆环

        //显示中间文字
        Paint paintMid = new Paint();
        paintMid.setColor(center_textColor);
        paintMid.setTextSize(label_textSize);
        paintMid.setTypeface(Typeface.DEFAULT);
        float textWidth = paintMid.measureText(center_text);
        // x backs off half the measured width to centre the text, and the baseline drops by half
        // the text size so the text sits roughly on the centre line.
        canvas.drawText(center_text
                , cx - textWidth / 2
                , cy + label_textSize / 2, paintMid);

        mPaintArc.setStrokeWidth(getWidth() / 16);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);// 用于定义的圆弧的形状和大小的界限

        try {

            if (null != mDataset) {

                float startAngle = mOffsetAngle;
                float sweepAngle;
                // Sized for every slice, but only slices with a valid angle get an entry, at
                // increasing index, and each entry holds the ring centre.
                pointfs = new PointF[mDataset.size()];
                int index = 0;
                Iterator<RoundData> iterator = mDataset.iterator();
                while (iterator.hasNext()) {
                    RoundData data = iterator.next();
                    sweepAngle = data.getSliceAngle();
                    if (isValidAngle(sweepAngle)) {
                        mPaintArc.setColor(data.getSliceColor());//设置相应的颜色
                        if (drawSlice(canvas, mPaintArc, oval,
                                data, cx, cy, radius, startAngle,
                                sweepAngle)) {

                            pointfs[index] = new PointF(cx, cy);
                            // For slices of 90 and 180 degrees starting from 0, the second arc
                            // starts at 90 and ends at 270.
                            startAngle = mathHelper.add(startAngle, sweepAngle);
                        } else {
                            // drawSlice either returns true or throws. A failure therefore ends in
                            // the catch below, which prints the trace and returns false with the
                            // callouts undrawn.
                            return false;
                        }
                        index++;
                    }
                }
                drawLabels(canvas, mOffsetAngle, radius, pointfs);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected boolean drawSlice(Canvas canvas, Paint paint, RectF oval,
                                RoundData data, float pointX, float pointY, float radius,
                                float startAngle, float sliceAngle) throws Exception {

        try {
            canvas.drawArc(oval, startAngle, sliceAngle, false, paint);
        } catch (Exception e) {
            throw e;
        }

        return true;
    }

    private boolean drawLabels(Canvas canvas, float startAngle,
                               float radius, PointF[] pointFs) {

        float sweepAngle;

        int index = 0;

        // Must keep the same order and validity test as drawChart, since pointFs[index] relies on
        // both passes counting the same slices.
        for (RoundData data : mDataset) {
            sweepAngle = data.getSliceAngle();
            if (isValidAngle(sweepAngle)) {
                drawLabel(canvas,
                        data.getLabel(), data.getPercentage() + "",
                        pointFs[index].x, pointFs[index].y, radius, startAngle,
                        sweepAngle, data.getSliceColor());

                startAngle = (float) mathHelper.add(startAngle, sweepAngle);
                index++;
            }

        }
        return true;
    }

    protected boolean drawLabel(Canvas canvas, String label, String num,
                                float pointX, float pointY, float radius, double startAngle,
                                double sliceAngle, int color) {
        if ("" != label && label.length() != 0) {

            float insideArc = (float) MathHelper.getInstance().add(startAngle,
                    sliceAngle / 2);
            // Draws only when the mid-angle is above zero; with the 90 and 180 degree slices the
            // mid-angles are 45 and 180.
            if (0 != Float.compare(insideArc, 0) && -1 != Float.compare(insideArc, 0)) {

                drawLabelWithLine(canvas, label, num, pointX, pointY, radius, insideArc, color);
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * Paints are built once. The label color is set again before each label, but a text size set
     * after the first callout reaches only the centre caption.
     */
    private void initPaints() {
        if (mPaintLabelLine == null) {
            mPaintLabelLine = new Paint();
            mPaintLabelLine.setColor(line_color);
            mPaintLabelLine.setAntiAlias(true);
            mPaintLabelLine.setStrokeWidth(line_size);
        }
        if (null == mPaintLabel) {
            mPaintLabel = new Paint();
            mPaintLabel.setColor(label_textColor);
            mPaintLabel.setTextSize(label_textSize);
        }
    }

    private void drawLabelWithLine(Canvas canvas, String label, String num,
                                   float pointX, float pointY, float radius, float insideArc, int color) {

        initPaints();
        float pX = 0, pY = 0;//折点坐标
        float endX = 0, endY = 0;//终点坐标
        //折点线长度
        float brokenLineLength = 0;
        //根据pie坐标画出相应的线条  设定长度比例
        mPaintLabelLine.setColor(color);

        // For radius 100, a is 95. The first call uses a from the ring centre, and the second uses
        // 50 from that result. Each result must be read through getPosX and getPosY before the
        // next call replaces it.
        float a = mathHelper.sub(radius, radius / 20);
        mathHelper.calcArcEndPointXY(pointX, pointY, a, insideArc);
        float x1 = mathHelper.getPosX();
        float y1 = mathHelper.getPosY();
        mathHelper.calcArcEndPointXY(x1, y1, radius / 2, insideArc);
        pX = mathHelper.getPosX();
        pY = mathHelper.getPosY();
        canvas.drawLine(x1, y1, pX, pY, mPaintLabelLine);

        // Chooses the callout's direction and text alignment from where the elbow lies relative to
        // the ring centre. When the elbow is level with the centre, the horizontal segment has
        // length 0.
        if (Float.compare(pX, pointX) == 0) {
            if (Float.compare(pY, pointY) == 1) {
                //X轴方向相等 且Y在 下个象限
                brokenLineLength = mLabelBrokenLineLength;
                mPaintLabel.setTextAlign(Paint.Align.LEFT);

            } else {
                //X轴方向相等 且Y在 上个象限
                brokenLineLength = -mLabelBrokenLineLength;
                mPaintLabel.setTextAlign(Paint.Align.RIGHT);
            }
        } else if (Float.compare(pY, pointY) == 0) {

            if (Float.compare(pX, pointX) == 0 || Float.compare(pX, pointX) == -1) {
                //Y轴方向相等 且X在左侧

                mPaintLabel.setTextAlign(Paint.Align.RIGHT);
            } else {
                //Y轴方向相等 且X在右侧

                mPaintLabel.setTextAlign(Paint.Align.LEFT);
            }
        } else if (Float.compare(pX + mLabelBrokenLineLength, pointX) == 1) {
            //X轴方向大于Pie中心点 且 折线中心点不超过中心点距离
            brokenLineLength = mLabelBrokenLineLength;
            // With the centre at x 200, an elbow at x 195 gives 205 > 200, so the segment runs 10
            // px right and the text is left aligned from its end.
            mPaintLabel.setTextAlign(Paint.Align.LEFT);

        } else if (Float.compare(pX - mLabelBrokenLineLength, pointX) == -1) {
            //X轴方向小于Pie中心点 且 折线中心点不超过中心点距离
            brokenLineLength = -mLabelBrokenLineLength;
            mPaintLabel.setTextAlign(Paint.Align.RIGHT);

        } else {
            //X轴方向与Pie中心点的距离不超过折线长度
            mPaintLabel.setTextAlign(Paint.Align.CENTER);

        }
        endX = pX + brokenLineLength;
        endY = pY;
        canvas.drawLine(pX, pY, endX, endY, mPaintLabelLine);

        //画数字百分比
        mPaintLabel.setColor(color);

        // The percentage is drawn at the segment end in the slice color, then the label one text
        // size lower in label_textColor.
        canvas.drawText(num + "%", endX, endY, mPaintLabel);

        // The label moves left when it would overrun the view: width 400, endX 350 and label width
        // 80 give 430 > 400, so it starts at 310.
        mPaintLabel.setColor(label_textColor);
        //画圆环对应说明
        canvas.drawText(label, mPaintLabel.measureText(label) + endX > getWidth() ? getWidth() - mPaintLabel.measureText(label) - 10 :
                endX, endY + mPaintLabel.getTextSize(), mPaintLabel);
    }

    /**
     * True only for angles greater than zero; a slice with a zero or negative angle is skipped
     * along with its callout.
     */
    private boolean isValidAngle(float sliceAngle) {
        return 0 != Float.compare(sliceAngle, 0)
                && -1 != Float.compare(sliceAngle, 0);
    }

}
