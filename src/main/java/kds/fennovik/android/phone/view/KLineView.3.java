package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.KlineSimpleRequest;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.ArrayRowHelper;
import com.zhy.autolayout.c.b_2;

import custom.szkingdom2014.android.phone.R;

public class KLineView extends View{
    //K线开始坐标y
    private int beginMLine;
    /**MA accumulated values-计算MA*/
    int[][] mMALine ;

    /**均线颜色值*/
    public int MA5Color = -1,MA10Color=-1,MA30Color=-1,MA40Color=-1,MA60Color=-1;

    /** K线每屏正常显示个数 */
    private int defaultKlineCount = 60+5;

    /** 期货K线数据 */
    KlineSimpleRequest qhpt;
    /** 是否为期货 */
    boolean isFutures = false;
    private KlineFqRequest kxProtocol;
    /**K线宽度*/
    private int kLineWidth = b_2.a(10);
    /**K线间隔*/
    private int lineGap = b_2.a(3);


    int off=0;
    Path[] maPaths = null;
    //各均线的天数
    private int[] maDays = new int[]{10, 5, 20, 30,60 };

    private PriceValue maxPrice = null;
    private PriceValue minPrice = null;

    /** 开始的位置 */
    private int startIndex = 0,mEndIndex=0;

    /** 开盘价 */
    private int[] nOpen_s = null;
    /*** 最高价 **/
    private int[] nZgcj_s = null;

    /*** 最低价 **/
    private int[] nZdcj_s = null;

    /*** 收盘价 **/
    private int[] nClose_s = null;

    /**
     * Compared with defaultKlineCount to choose left-aligned layout when bars do not fill a
     * screen.
     */
    private int wCount=0;

    /** 当前线型 */
    int m_chartType = 1;

    /**
     * Scratch values reloaded by setValue before every comparison in drawKLineBar.
     */
    private PriceValue startKFloat = new PriceValue();
    private PriceValue endKFloat= new PriceValue();

    /** 上一根K线的坐标 */
    private int oldX;
    /**
     * Previous bar's close point, carried between drawKLineBar calls for the line mode.
     */
    private int oldY;

    private boolean m_needPaintCursor =false;
    private int[] colorBoxes;
    /**
     * 画K线的主方法
     *
     * @param canvas    画板
     * @param left      参考１的左坐标
     * @param lineUp    参考１的上轴线
     * @param lineDown  参考１的下轴线
     * @param lineUp2   参考2的上轴线
     * @param lineDown2 参考２的下轴线
     * @param width     开盘与收盘之间的长度
     * @param iDate     当前要画的K线的数组索引
     */
    private void drawKLineBar(Canvas canvas, int left, int lineUp, int lineDown, int lineUp2, int lineDown2, int width,int iDate) {
        // Integer half of the bar width, so an odd width puts the shadow slightly left of centre,
        // e.g. width 7 gives middle 3.
        final int middle = (width / 2);
        // 先画实体矩形,再画上下影线
        Paint p = new Paint();
        // The colour index is the close-versus-open compare result plus one, so -1, 0 and 1 pick
        // colorBoxes entries 0, 1 and 2; colorBoxes needs at least three entries.
        p.setColor(colorBoxes[PriceValue.compare(startKFloat.setValue(nClose_s[iDate]), endKFloat.setValue(nOpen_s[iDate]))+1]);
        p.setStrokeWidth(1.5f);
        canvas.save();
        // lineType maps m_chartType 0 to 3 onto the candle branch, 4 onto OHLC and 5 onto the
        // close-price line; any m_chartType outside 0 to 5 throws an index exception here.
        switch (lineType[m_chartType]) {
            case 0:
            case 1: // 普通K线

                if(PriceValue.compare(startKFloat.setValue(nClose_s[iDate]),endKFloat.setValue(nOpen_s[iDate]))<0)
                {
                    p.setStyle(Paint.Style.FILL);
                    p.setFlags(Paint.ANTI_ALIAS_FLAG);
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);

                    canvas.save();
                    canvas.drawRect(left, lineUp, left + width, lineDown, p);
                    canvas.restore();
                    //画上影线
                    if(PriceValue.compare(startKFloat.setValue(nZgcj_s[iDate]),endKFloat.setValue(nOpen_s[iDate]))>0)
                    {
                        p.setStyle(Paint.Style.FILL);
                        p.setFlags(Paint.ANTI_ALIAS_FLAG);
                        p.setAntiAlias(true);
                        p.setFilterBitmap(true);
                        canvas.save();
                        canvas.drawLine(left + middle, lineUp2, left + middle, lineUp, p);
                        canvas.restore();
                    }

                    //画下影线
                    if(PriceValue.compare(startKFloat.setValue(nZdcj_s[iDate]),endKFloat.setValue(nClose_s[iDate]))<0)
                    {
                        p.setStyle(Paint.Style.FILL);
                        p.setFlags(Paint.ANTI_ALIAS_FLAG);
                        p.setAntiAlias(true);
                        p.setFilterBitmap(true);
                        canvas.save();
                        canvas.drawLine(left + middle, lineDown2, left + middle, lineDown, p);
                        canvas.restore();
                    }
                }else if(PriceValue.compare(startKFloat.setValue(nClose_s[iDate]),endKFloat.setValue(nOpen_s[iDate]))>0){

                    if (ResourceUtils.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                        p.setStyle(Paint.Style.FILL);
                    } else
                        p.setStyle(Paint.Style.STROKE);

                    p.setFlags(Paint.ANTI_ALIAS_FLAG);
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
                    canvas.save();
                    // lineUp is the open's y and lineDown the close's y, not top and bottom; on a
                    // rising bar the close sits higher, so lineDown is passed as the rectangle
                    // top.
                    canvas.drawRect(left, lineDown, left + width, lineUp, p);
                    canvas.restore();
                    //画上影线
                    if( PriceValue.compare(startKFloat.setValue(nZgcj_s[iDate]),endKFloat.setValue(nClose_s[iDate]))>0 )
                    {
                        p.setStyle(Paint.Style.FILL);
                        p.setFlags(Paint.ANTI_ALIAS_FLAG);
                        p.setAntiAlias(true);
                        p.setFilterBitmap(true);
                        canvas.save();
                        // The upper shadow ends at lineDown here because the close is the body top
                        // on a rising bar.
                        canvas.drawLine(left + middle, lineUp2, left + middle, lineDown, p);
                        canvas.restore();
                    }

                    //画下影线
                    if( PriceValue.compare(startKFloat.setValue(nZdcj_s[iDate]),endKFloat.setValue(nOpen_s[iDate]))<0)
                    {
                        p.setStyle(Paint.Style.FILL);
                        p.setFlags(Paint.ANTI_ALIAS_FLAG);
                        p.setAntiAlias(true);
                        p.setFilterBitmap(true);
                        canvas.save();
                        canvas.drawLine(left + middle, lineUp, left + middle, lineDown2, p);
                        canvas.restore();
                    }

                }else{
                    //画一字线
                    p.setStyle(Paint.Style.FILL);
                    p.setFlags(Paint.ANTI_ALIAS_FLAG);
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
                    p.setColor(colorBoxes[1]);
                    // This save is paired with the restore after the shadow block, around the
                    // nested save and restore.
                    canvas.save();
                    canvas.drawLine(left, lineUp, left + width, lineUp, p);

                    if (PriceValue.compare(startKFloat.setValue(nZgcj_s[iDate]),endKFloat.setValue(nZdcj_s[iDate]))> 0) {
                        canvas.save();
                        canvas.drawLine(left + middle, lineUp2, left + middle, lineDown2, p);
                        canvas.restore();
                    }
                    canvas.restore();
                }

                // The close point is recorded in every mode so that the line mode can join onto it
                // later.
                oldX = left;
                oldY = lineDown;
                break;
            case 2: // OHLC
                canvas.save();
                //画开盘
                canvas.drawLine(left, lineUp, left + middle, lineUp, p);
                //画收盘
                canvas.drawLine(left + middle, lineDown, left + width, lineDown, p);
                canvas.restore();

                if(PriceValue.compare(startKFloat.setValue(nZgcj_s[iDate]),endKFloat.setValue(nZdcj_s[iDate]))> 0){
                    p.setStyle(Paint.Style.FILL);
                    //画整条影线
                    canvas.save();
                    canvas.drawLine(left + middle, lineUp2, left + middle, lineDown2, p);
                    canvas.restore();
                }

                break;
            default: // 线性(收盘价连线)

                // The first bar has no predecessor to join; later bars rely on oldX and oldY from
                // the previous call, so bars must be drawn in ascending iDate order.
                if (iDate > 0) {
                    p.setStyle(Paint.Style.FILL);
                    canvas.save();
                    canvas.drawLine(oldX, oldY, left ,lineDown, p);
                    canvas.restore();
                }

                oldX = left;
                oldY = lineDown;
                break;
        }

    }

    private  Path []  buildMaPaths(int[][] paras, PriceValue maxValue, PriceValue minValue, int start, int count, Rect rect, boolean onTop, boolean skipZeroValue){

        Path[] newPaths = new Path[paras.length];
        boolean[] isPathMoved = new boolean[newPaths.length];
        for (int i = 0; i < newPaths.length; i++) {
            newPaths[i] = new Path();
        }
        for (int j = 0; j < isPathMoved.length; j++) {
            isPathMoved[j] = false;
        }
        PriceValue curValue = new PriceValue();
        PriceValue rangValue =new PriceValue();
        // When max equals min, every height would divide by zero, so no paths are built and null
        // is returned.
        long range = rangValue.subtract(maxValue, minValue).nValue;
        if (range == 0) {
            newPaths = null;
        } else {
            int mHeight = rect.bottom - rect.top;
            //画曲线
            int x = 0;
            int dx = kLineWidth / 2;
            int k, maxY;

            int i = mEndIndex;
            final int offsetRight = kLineWidth + lineGap;
            // 从最右一根向左画，x 越过左边界后停止
            while (i >= start && (x <= 0 || x >= rect.left + offsetRight)) {
                // With kLineWidth 10 and lineGap 3, offsetRight is 13 and dx 5; for rect.right
                // 800, bar mEndIndex sits at 792 and the one before at 779.
                x = rect.right - offsetRight * (mEndIndex -i+ 1) + dx;
                if (wCount<=defaultKlineCount)
                {
                    // With no more than a screen of bars, this shift reduces x to rect.left +
                    // offsetRight * i + dx, so bars line up from the left edge; with rect.left 0,
                    // bar 0 sits at 5.
                    x=x-(rect.width()-offsetRight*(mEndIndex+1));
                }
                for (int ma = 0; ma < newPaths.length; ma++) {
                    // A null series, or one shorter than the current index, is skipped for this
                    // bar.
                    if (paras[ma] != null && i < paras[ma].length) {
                        k = paras[ma][i];
                        long curHeight = rangValue.subtract(curValue.setValue(k), minValue).nValue;
                        // On top, the minimum maps to beginMLine and the maximum to rect.top;
                        // otherwise the minimum maps to rect.bottom.
                        if (onTop)
                            maxY = beginMLine - (int) ((beginMLine - rect.top) * curHeight / range);
                        else
                            maxY = rect.bottom - (int) (mHeight * curHeight / range);
                        // Once started, only values within min to max extend the line;
                        // out-of-range points are skipped without breaking the path.
                        if (isPathMoved[ma] && curHeight >= 0 && range >= curHeight) {
                            if (isSupportKLineViewHistory && start == 0
                                    && !m_needPaintCursor)
                                newPaths[ma].lineTo(off / 2 + x, maxY);
                            else
                                newPaths[ma].lineTo(x, maxY);

                        } else if (!isPathMoved[ma]) {

                            // A path starts only at a value above min and at most max; until then
                            // it is reset and moved to each new point.
                            isPathMoved[ma] = curValue.nValue > minValue.nValue;
                            isPathMoved[ma] = curValue.nValue <= maxValue.nValue & isPathMoved[ma];
                            // With skipZeroValue set, a zero entry never starts a path.
                            if (skipZeroValue && paras[ma][i] == 0)
                                isPathMoved[ma] = false;
                            newPaths[ma].reset();
                            if (isSupportKLineViewHistory && start == 0
                                    && !m_needPaintCursor)
                                newPaths[ma].moveTo(off / 2 + x, maxY);
                            else
                                newPaths[ma].moveTo(x, maxY);
                        }
                    }
                }
                --i;
            }
        }
        return newPaths;
    }

    /** MA */
    private int[] maLines_one,maLines_two,maLines_three,maLines_four,maLines_five;
    private boolean isSupportKLineViewHistory = ResourceUtils
                .getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);
    private void initMaLines(Rect rect) {
        if (kxProtocol == null) {
            return;
        }
        mMALine = new int[5][];
        // Stock MA series are computed from the closes; futures take theirs from qhpt, which must
        // be set whenever isFutures is true.
        if (!isFutures) {
            int data[][] = KlineTypeHelper.calcMaLines(maDays,
                    nClose_s, maLines_one, maLines_two,
                    maLines_three, kxProtocol.resp_nMA4_s,
                    kxProtocol.resp_nMA5_s);
            maLines_one = ArrayRowHelper.getRow(data, 0, null);
            maLines_two = ArrayRowHelper.getRow(data, 1, null);
            maLines_three = ArrayRowHelper.getRow(data, 2, null);
            maLines_four = ArrayRowHelper.getRow(data, 3, null);
            maLines_five = ArrayRowHelper.getRow(data, 4, null);
        } else {
            maLines_one = qhpt.resp_nMA1_s;
            maLines_two = qhpt.resp_nMA2_s;
            maLines_three = qhpt.resp_nMA3_s;
            maLines_four = qhpt.resp_nMA4_s;
            maLines_five = qhpt.resp_nMA5_s;
        }
        mMALine[0] = maLines_one;
        mMALine[1] = maLines_two;
        mMALine[2] = maLines_three;
        mMALine[3] = maLines_four;
        mMALine[4] = maLines_five;
        // Without a price range the MA arrays are updated but maPaths keeps its previous value.
        if (maxPrice == null || minPrice == null)
            return;

        // Copies of the price bounds are passed to buildMaPaths in place of the fields.
        PriceValue tempmaxPrice = new PriceValue(maxPrice.nValue, maxPrice.nDigit,
                maxPrice.nUnit);
        PriceValue tempminPrice = new PriceValue(minPrice.nValue, minPrice.nDigit,
                minPrice.nUnit);

        maPaths = new Path[5];

        if (mMALine != null) {
            Logger2.debug("tag_KlineView",  "maPaths初始化了" + maPaths);
            maPaths = buildMaPaths(mMALine, tempmaxPrice, tempminPrice, startIndex,
                    defaultKlineCount, rect, true, false);
        } else {
            Logger2.debug("tag_KlineView",  "maPaths初始化时空了" + maPaths);
        }
    }

    private void drawMaPaths(Canvas canvas){
        Paint maPaint = new Paint();
        float deta = 2.0f;
        CornerPathEffect m_pathEffect = new CornerPathEffect(deta);
        maPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maPaint.setAntiAlias(true);
        maPaint.setFilterBitmap(true);
        maPaint.setStyle(Paint.Style.STROKE);
        maPaint.setStrokeWidth(1.5f);
        maPaint.setAlpha(255);
        maPaint.setPathEffect(m_pathEffect);
        // buildMaPaths returns null for a flat price range, so nothing is drawn then.
        if(maPaths==null){
            Logger2.debug("tag_KlineView", "maPaths空了"+"  "+maPaths);
            return ;
        }
        for (int i = 0; i < maPaths.length; i++) {
            if (maPaths[i] != null) {
                canvas.save();
                if (i == 0) {// MA5
                    // Colours left at -1 are read by Paint as opaque white.
                    maPaint.setColor(MA5Color);
                } else if (i == 1)  {// MA10
                    maPaint.setColor(MA10Color);
                }else if (i == 2)  {// MA30
                    maPaint.setColor(MA30Color);
                }else if (i == 3)  {// MA40
                    maPaint.setColor(MA40Color);
                }else if (i == 4)  {// MA60
                    maPaint.setColor(MA60Color);
                }
                canvas.drawPath(maPaths[i], maPaint);
                canvas.restore();
            }else {
                Logger2.debug("tag_KlineView", i + "maPaths[i]空了" + "  " + maPaths);
            }
        }
    }
    private static final int [] lineType={0,0,0,1,2,3};
}
