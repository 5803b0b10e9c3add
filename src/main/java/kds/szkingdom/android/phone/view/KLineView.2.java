package kds.szkingdom.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.commons.log.Logger2;
import com.fennovik.android.phone.view.KlineTextSizes;
import com.fennovik.android.phone.view.ThemeTextSizes;
import com.zhy.autolayout.c.b_2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KCommonKlineField;
import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KLineView extends View {
	  
	/** 是否显示复权类型 **/
	private boolean isFQType=false;
	private boolean isSupportKLineViewHistory = ResourceUtils.h(R.bool.kds_hq_kline_Landscape_is_support_history);
	
	/** 是否显示最高价和最低价 **/
	private boolean isShowHighAndLowPrice = ResourceUtils.h(R.bool.kconfigs_is_show_high_low_price);
	
	/** 协议 **/
	private KlineFqRequest kxProtocol;
	
	/**
	 * Index 2 and 5 give the vertical span of the dividers, 6 is the date row, and 7 is rebuilt by
	 * drawKLines.
	 */
	Rect[] rects = new Rect[8];
	
	private short currentKltype;
	
	/** 画方框细线的像素 **/
	private final static float KUANG_LINE_SIZE = b_2.c(1);
	
	/*** 屏幕横竖屏显示的状态  0:竖屏, 1:横屏*/
	private int mOrientation = 0;
	
	/** 边框间隔线的颜色 */
	protected int mFangKuangDividerColor = ResourceUtils.b(R.color.fenshi_frame_line_color);
	
	/** K线文字的颜色 */
	private int mTextColor = Color.BLACK;
	
	/** 复权类型文字的颜色 **/
	public int fqTypeColor=Color.WHITE;
	
	/** 第一条移动平均线的颜色 */
	public int MA5Color = Color.WHITE;
	
	/** 第二条移动平均线的颜色 */
	public int MA10Color = Color.WHITE;

	/** 第三条移动平均线的颜色 */
	public int MA30Color = Color.WHITE;
	
	/** 第四条移动平均线的颜色 */
	public int MA40Color = Color.WHITE;
	
	/** 第五条移动平均线的颜色 */
	public int MA60Color = Color.WHITE;
	
	/** 是否已显示移动平均线的"MA"前缀 */
	private boolean isShowMA = false;
	
	/** 移动平均线文字的宽度是否已累加 */
	private boolean isAddMAWide = false;
	
	/** 第一条移动平均线的数据 */
	private int maLines_one[];
	
	/** 第二条移动平均线的数据 */
	private int maLines_two[];

	/** 第三条移动平均线的数据 */
	private int maLines_three[];

	/** 第四条移动平均线的数据 */
	private int maLines_four[];

	/** 第五条移动平均线的数据 */
	private int maLines_five[];
	
	int[][] mMALine;
	
	/** 移动平均线的天数 */
	private int[] maDays = {10, 5, 20, 30, 60};
	
	/** 默认K线数量 */
	private int defaultKlineCount = 65;
	
	/** K线宽度 */
	private int kLineWidth = b_2.a(10);
	/** K线间距 */
	private int lineGap = b_2.a(3);
	
	private static final int kline_wide_priceDataText = (int)(ThemeTextSizes.theme_fs_bs5_body_textsize*0.80);
	
	private int oldX;
	private int oldY;
	
    private OffsetChangeListener mOnOffsetChangeListenerList = null;
    
	public static int defaultLineColor = 0xffcf272e;
	private int[] colorBoxes;

	private int beginMLine;
	private int firstKlineX;
	private float[] mCursorPointX;
	private Runnable left;
	private Runnable right;
	/**
	 * Half of this value is added to every x in history mode.
	 */
	int off = 0;
	private int mEndIndex = 0;
	private int[] nDate_s = null;
	private int[] nTime_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0;
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	
	public interface OffsetChangeListener {
		void onOffsetChanged(int offset);
	}
	
	/** 绘制复权类型和移动平均线的数值 **/
	private void drawMAText(Canvas canvas, Rect rect) {
		// Reset on every draw so each frame starts again with the "MA" prefix and a fresh offset.
		isShowMA = false;
		isAddMAWide = false;
		Paint paint = new Paint();
		PriceValue priceValue = new PriceValue();
		float leftPadding = b_2.a(10);
		float textGap = b_2.a(10);
		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(kline_wide_priceDataText * 0.7F);
		if (mOrientation != 0) {
			paint.setTextSize(KCommonKlineField.Kline_leftPriceTextSize);
			textGap = b_2.a(16);
		}
		// The width of a single CJK glyph stands in for the text height when placing the baseline.
		float textY = rect.top + paint.measureText("前") + b_2.a(6);
		// 已绘制文字占用的横向宽度
		float offsetX;
		if (isFQType) {
			String fqText = null;
			switch (kxProtocol.req_wFQType) {
				case 0:
					fqText = ResourceUtils.a(R.string.kds_hq_setting_no_fuquan_custom);
					break;
				case 1:
					fqText = ResourceUtils.a(R.string.kds_hq_setting_qian_fuquan_custom);
					break;
				case 2:
					fqText = ResourceUtils.a(R.string.kds_hq_setting_hou_fuquan_custom);
					break;
				default:
					break;
			}
			paint.setColor(fqTypeColor);
			// Any wFQType other than 0, 1 or 2 draws no label and adds no offset.
			if (!TextUtils.isEmpty(fqText)) {
				canvas.save();
				canvas.drawText(fqText, rect.left + leftPadding, textY, paint);
				canvas.restore();
				offsetX = paint.measureText(fqText) + textGap;
			} else {
				offsetX = 0.0F;
			}
		} else {
			offsetX = 0.0F;
		}
		String maText = "";
		int[] maValues = null;
		int shownCount = -1;
		// 未选中K线时显示最后一根的数值
		int valueIndex = m_nCursorIndex <= 0 ? wCount - 1 : m_nCursorIndex;
		for (int i = 0; i <= maDays.length - 1; i++) {
			if (maDays[i] >= 0) {
				shownCount++;
				// Colour and data follow the position in maDays, not the day count. maDays[0] = 10
				// is drawn with MA5Color from maLines_one.
				if (i == 0) {
					paint.setColor(MA5Color);
					maValues = maLines_one;
				} else if (i == 1) {
					paint.setColor(MA10Color);
					maValues = maLines_two;
				} else if (i == 2) {
					paint.setColor(MA30Color);
					maValues = maLines_three;
				} else if (i == 3) {
					paint.setColor(MA40Color);
					maValues = maLines_four;
				} else if (i == 4) {
					paint.setColor(MA60Color);
					maValues = maLines_five;
				}
				if (maValues != null) {
					// Only the first shown entry is prefixed, for example "MA10: x" followed by
					// "5: y".
					if (isShowMA) {
						maText = String.format("%s: %s", Integer.valueOf(maDays[i]),
								String.valueOf(priceValue.a(maValues[valueIndex])));
					} else {
						maText = String.format("MA%s: %s", Integer.valueOf(maDays[i]),
								String.valueOf(priceValue.a(maValues[valueIndex])));
						isShowMA = true;
					}
				} else {
					// With no data, the entry reads "N : 0.00". A day count of 0 hides the entry.
					maText = maDays[i] + " : 0.00";
					if (maDays[i] == 0) {
						maText = "";
					}
				}
				if (i != 0) {
					// The first increment measures the previous entry with the "MA" prefix,
					// because only the first shown entry carries it.
					if (!isAddMAWide) {
						// Offsets are measured from mMALine, while the text is drawn from
						// maLines_one..five. Both must hold the same arrays in the same order, or
						// the entries overlap or spread apart.
						if (mMALine[i - 1] != null) {
							offsetX = paint.measureText("MA" + String.format("%s: %s", Integer.valueOf(maDays[i - 1]),
									String.valueOf(priceValue.a(mMALine[i - 1][valueIndex])))) + textGap + offsetX;
						} else if (maDays[i - 1] != 0) {
							offsetX = paint.measureText("MA" + maDays[i - 1] + " : 0.00") + textGap + offsetX;
						}
						isAddMAWide = true;
					} else if (mMALine[i - 1] != null) {
						offsetX += paint.measureText(String.format("%s: %s", Integer.valueOf(maDays[i - 1]),
								String.valueOf(priceValue.a(mMALine[i - 1][valueIndex])))) + textGap;
					} else if (maDays[i - 1] != 0) {
						offsetX += paint.measureText(maDays[i - 1] + " : 0.00") + textGap;
					}
				}
			}
			Logger2.b("tag_KlineView", "str   " + maText);
			if (maText != null && !maText.equals("")) {
				canvas.save();
				canvas.drawText(maText, rect.left + leftPadding + offsetX, textY, paint);
				canvas.restore();
			}
			// Stops once five entries have been counted. Negative day counts are skipped and not
			// counted.
			if (shownCount >= 4) {
				break;
			}
		}
	}
	
	public void setOnOffsetChangeListener(OffsetChangeListener l){
		mOnOffsetChangeListenerList = l;
	}
	
	/** 绘制K线区 **/
	private int drawKLines(Canvas canvas, Rect rectKLine, int startIndex, PriceValue zgcjValue, PriceValue zdcjValue) {
		if (zgcjValue == null || zdcjValue == null) {
			return 0;
		}
		oldX = rectKLine.left;
		oldY = rectKLine.top;
		int firstX = 0;
		int xCoordinate = 0;
		int lowYCoord = 0;
		int highYCoord = 0;
		int openYCoord = 0;
		int preX = 0;
		int preLowYCoord = 0;
		int preHighYCoord = 0;
		int preOpenYCoord = 0;
		int preCloseYCoord = 0;
		int preIndex = 0;
		int maxX = rectKLine.right;
		int dateChangeCount = 0;
		int portraitCount = 0;
		String strString = "";
		int halfKLineWidth = kLineWidth / 2;
		int kLineStep = kLineWidth + lineGap;
		// Number of bars that fit. Example: width 650 with a step of 13 gives 50.
		int counts = rectKLine.width() / kLineStep; // 计算出可以画多少根k线

		// Rebuilt on every draw so skin colour changes take effect.
		colorBoxes = new int[]{SkinManager.getColor("KLineDownColor"), SkinManager.getColor("KLinePPColor"), defaultLineColor};
		
		int kLineBottom = rectKLine.bottom;
	    beginMLine = kLineBottom; // K线区的底部
		
		firstKlineX = 0; // 首根K线左侧边的绝对距离
		// 获取最高价和最低价之间的相差值
		int heightOffset = zgcjValue.nValue - zdcjValue.nValue;
		PriceValue tempPriceValue = new PriceValue();

		String preStrString = null;
		if (nTime_s == null) {
			return 0;
		}
		Paint kLineRectPaint = new Paint();
		kLineRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		kLineRectPaint.setAntiAlias(true);
		kLineRectPaint.setFilterBitmap(true);
		kLineRectPaint.setStyle(Paint.Style.FILL);
		kLineRectPaint.setTextAlign(Paint.Align.LEFT);
		Logger2.b("K线调试", "========= mEndIndex = " + mEndIndex+",startIndex = "+startIndex+",true = ?"+(mCursorPointX.length > mEndIndex)+",mCursorPointX.length = "+mCursorPointX.length);
		Logger2.b("rects[2]  ", "startIndex  :  "+startIndex);

		int closeYCoord = 0;
		// Walks from the newest bar to the oldest, right to left. mCursorPointX must be longer
		// than mEndIndex.
		for (int i = mEndIndex; i >= startIndex && mCursorPointX.length >= mEndIndex; i--) {
			
			strString = KCustomlineUtils.formatDateToYearMonth(nDate_s[i], nTime_s[i], currentKltype);
			Logger2.b("rects[2]  ", "5-rects[2] width   " + rectKLine.width()+"   left:  " + rectKLine.left+"    right:  " + rectKLine.right);

			// This tests the x of the bar drawn in the previous pass. The first pass never stops
			// here because xCoordinate starts at 0, and the bar that crosses the limit has already
			// been drawn.
			if (xCoordinate > 0 && xCoordinate < rectKLine.left + kLineStep || xCoordinate > rectKLine.right - kLineStep) {
				Logger2.b("rects[2]  ", "超过了K线框区域");
				break; // 如果k线已经超出了区域框，则不画k线
			}
			// Bars are placed from the right edge leftwards. Example: right 660, step 13, i ==
			// mEndIndex gives x = 647.
			xCoordinate = rectKLine.right - kLineStep * (mEndIndex - i + 1); // 当前K线的左侧X坐标
			Logger2.b("rects[2]  ", "4-rects[2] width defaultKlineCount   " + defaultKlineCount+"  "+"mEndIndex  :  " + mEndIndex+"   i  :  " + i);

			// With no more bars than defaultKlineCount, the chart is left-aligned. The two terms
			// cancel to rectKLine.left + kLineStep * i, so bar 0 sits on the left edge. Example:
			// left 10, step 13, i = 3 gives x = 49.
			if (wCount <= defaultKlineCount) {
				xCoordinate -= rectKLine.width() - kLineStep * (mEndIndex + 1);
			}
			// Stores the bar centre for each index so a cursor can be matched to a bar.
			mCursorPointX[i] = xCoordinate + halfKLineWidth;
			
			// When drawing down to index 0, this ends as the x of the oldest bar.
			if (startIndex == 0) {
				firstKlineX = xCoordinate;
			}
			// An all-equal price range would divide by zero. In that case the Y values keep their
			// earlier values, which are 0 before the first bar.
			if (heightOffset != 0) {
				// 用long计算防止溢出
				highYCoord = (int)(kLineBottom - (long)(tempPriceValue.a(nZgcj_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height() - 0) / heightOffset );
				lowYCoord = (int)(kLineBottom - (long)(tempPriceValue.a(nZdcj_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height() - 0) / heightOffset );
					
				openYCoord =  (int)(kLineBottom - (long)(tempPriceValue.a(nOpen_s[i]).nValue  - zdcjValue.nValue) * (rectKLine.height()-  0) / heightOffset );
				closeYCoord = (int)(kLineBottom - (long)(tempPriceValue.a(nClose_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height()-  0) / heightOffset );

				Logger2.b("tag_price", i + "price最高:    " + tempPriceValue.a(nZgcj_s[i]).nValue);
				Logger2.b("tag_price", i + "price最低:    " + tempPriceValue.a(nZdcj_s[i]).nValue);
				Logger2.b("tag_price", i + "price开盘:    " + tempPriceValue.a(nOpen_s[i]).nValue);
				Logger2.b("tag_price", i + "price收盘:    " + tempPriceValue.a(nClose_s[i]).nValue);
				if(isShowHighAndLowPrice){
					kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
					kLineRectPaint.setColor(mTextColor);
					// Every bar whose high equals the overall high gets a marker. In the left half
					// the label goes to the right of the bar, otherwise to the left, so it stays
					// inside the area.
					if(DecimalMath.compare(new PriceValue(nZgcj_s[i]), zgcjValue) == 0){
						if(xCoordinate < rectKLine.left + rectKLine.width()/2){
							canvas.drawLine(kLineStep/2 + xCoordinate, highYCoord, kLineStep*2 + xCoordinate, highYCoord, kLineRectPaint);
							canvas.drawText(zgcjValue.toString(), kLineStep*2 + xCoordinate, highYCoord + kLineRectPaint.getTextSize(), kLineRectPaint);
						}else{
							canvas.drawLine(xCoordinate-kLineStep, highYCoord, kLineStep/2 + xCoordinate, highYCoord, kLineRectPaint);
							canvas.drawText(zgcjValue.toString(), xCoordinate-kLineStep-kLineRectPaint.measureText(zgcjValue.toString()), highYCoord + kLineRectPaint.getTextSize(), kLineRectPaint);
						}
					} 
					if (DecimalMath.compare(new PriceValue(nZdcj_s[i]), zdcjValue) == 0) {
						if(xCoordinate < rectKLine.left + rectKLine.width()/2){
							canvas.drawLine(kLineStep/2 + xCoordinate, lowYCoord, kLineStep*2 + xCoordinate, lowYCoord, kLineRectPaint);
							canvas.drawText(zdcjValue.toString(), kLineStep*2 + xCoordinate, lowYCoord, kLineRectPaint);
						}else{
							canvas.drawLine(xCoordinate-kLineStep, lowYCoord, kLineStep/2 + xCoordinate, lowYCoord, kLineRectPaint);
							canvas.drawText(zdcjValue.toString(), xCoordinate-kLineStep - kLineRectPaint.measureText(zdcjValue.toString()), lowYCoord, kLineRectPaint);
						}
					} 
				}
			}

			if (preStrString == null) {
				preStrString = strString;
			}
			
			int lineX;
			if(mOrientation == 1){
				// In landscape, a divider is drawn where the period label changes. It is placed
				// one step right of the current bar, at the centre of the newer bar.
				if(preStrString != null && !preStrString.equals(strString)){//当前的日期和前一个日期不一样时，才显示（轴列分线）
					dateChangeCount++;
					lineX = xCoordinate + halfKLineWidth + kLineStep;
					// After the first divider, one closer than 1.6 label widths to the last drawn
					// divider is skipped. Setting lineX = maxX keeps maxX anchored at that
					// divider.
					if (dateChangeCount != 1 && !(maxX - lineX > kLineRectPaint.measureText(preStrString) * 1.6)) {
						// 与上一条分隔线距离太近，不画
						lineX = maxX;
					} else {
						if (lineX > 0) {
							kLineRectPaint.setColor(mFangKuangDividerColor);
							kLineRectPaint.setStrokeWidth(KUANG_LINE_SIZE);
							// This history-mode condition also appears at the labels, the bar
							// redraw and the main bar draw. All four must stay the same or bars
							// and dividers shift apart by off / 2.
							if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor) {
								canvas.drawLine(off / 2 + lineX, rects[2].top, off / 2 + lineX, rects[2].bottom, kLineRectPaint);
								canvas.drawLine(off / 2 + lineX, rects[5].top, off / 2 + lineX, rects[5].bottom, kLineRectPaint);
							} else {
								canvas.drawLine(lineX, rects[2].top, lineX, rects[2].bottom, kLineRectPaint);
								canvas.drawLine(lineX, rects[5].top, lineX, rects[5].bottom, kLineRectPaint);
							}
						}
						kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
						kLineRectPaint.setColor(mTextColor);
						// The first label is clamped so it ends at the right edge.
						if (dateChangeCount == 1 && lineX + kLineRectPaint.measureText(preStrString) / 2.0F > rectKLine.right) {
							canvas.drawText(preStrString, rectKLine.right - kLineRectPaint.measureText(preStrString),
									rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
						} else if (lineX - kLineRectPaint.measureText(preStrString) / 2.0F >= rects[6].left) {
							if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor) {
								canvas.drawText(preStrString, lineX - kLineRectPaint.measureText(preStrString) / 2.0F + off / 2,
										rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
							} else {
								canvas.drawText(preStrString, lineX - kLineRectPaint.measureText(preStrString) / 2.0F,
										rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
							}
						}
						// 重新画被分隔线覆盖的上一根K线
						if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor) {
							drawKLineBar(canvas, preX + off / 2, preOpenYCoord, preCloseYCoord, preHighYCoord, preLowYCoord, kLineWidth, preIndex);
						} else {
							drawKLineBar(canvas, preX, preOpenYCoord, preCloseYCoord, preHighYCoord, preLowYCoord, kLineWidth, preIndex);
						}
					}
					preStrString = strString;
				} else {
					lineX = maxX;
				}
			}
			else{
				//竖屏的代码
				portraitCount++;
				// Portrait draws only the newest bar's date, right-aligned.
				if (portraitCount == 1) {
					kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
					kLineRectPaint.setColor(mTextColor);
					float dateTextX = xCoordinate + halfKLineWidth + kLineStep + kLineRectPaint.measureText(strString) / 2.0F > rectKLine.right
							? rectKLine.right - kLineRectPaint.measureText(strString)
							: xCoordinate + halfKLineWidth - kLineRectPaint.measureText(strString) / 2.0F;
					if (dateTextX < rectKLine.left) {
						dateTextX = rectKLine.left;
					}
					canvas.drawText(strString, rectKLine.right - kLineRectPaint.measureText(strString),
							rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
					lineX = maxX;
					firstX = xCoordinate;
				} else {
					lineX = maxX;
				}
			}
			
			if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor) {
				drawKLineBar(canvas, xCoordinate + off / 2, openYCoord, closeYCoord, highYCoord, lowYCoord, kLineWidth, i);
			} else {
				drawKLineBar(canvas, xCoordinate, openYCoord, closeYCoord, highYCoord, lowYCoord, kLineWidth, i);
			}
			maxX = lineX;
			preIndex = i;
			preCloseYCoord = closeYCoord;
			preOpenYCoord = openYCoord;
			preHighYCoord = highYCoord;
			preLowYCoord = lowYCoord;
			preX = xCoordinate;
		}

		/**
		 * 画“设置”按钮
		 */
		if (ResourceUtils.h(R.bool.kconfigs_is_support_setting) && mOrientation == 0) {
			kLineRectPaint.setColor(0xff487fb2);
			// Measured with whatever text size the loop left on the paint, before the size is set
			// below.
			int textWidth = (int) kLineRectPaint.measureText("0设置");
			int gap = (int) kLineRectPaint.measureText("0");
			rects[7] = new Rect(rects[6].width() * 3 / 4, rects[6].top + 5, textWidth + rects[6].width() * 3 / 4, rects[6].bottom);
			canvas.drawRect(rects[7], kLineRectPaint);
			kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
			kLineRectPaint.setColor(0xffffffff);
			int settingLeft = rects[7].left;
			canvas.drawText("设置", gap/2 + settingLeft, rects[7].top + (rects[7].height() + kLineRectPaint.getTextSize()) / 2.0F - 4.0F, kLineRectPaint);
		}

		// strString now holds the date of the last bar processed. It is drawn at the left edge
		// only if the newest bar sits more than 4/3 of the label width from that edge.
		if(mOrientation == 0 && firstX - rectKLine.left > kLineRectPaint.measureText(strString) * 4.0F / 3.0F){
			kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
			kLineRectPaint.setColor(mTextColor);
			canvas.drawText(strString, rectKLine.left, rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
		}
		// There is no matching save() in this method, so the caller must save the canvas before
		// calling.
		canvas.restore();
		return counts;
	}
	
}
