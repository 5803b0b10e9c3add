package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.fennovik.android.phone.view.ThemeDimens;
import com.fennovik.android.phone.view.ThemeTextSizes;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.protocol.d.PriceValue;
import com.zhy.autolayout.c.b_2;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.KCommonKlineField;
import kds.fennovik.android.phone.util.KCustomlineUtils;

/**
 * Draws one K-line frame: a price chart with moving-average legend on top and one selectable
 * technical-indicator chart below, laid out fresh on every onDraw.
 */
public class KLineView extends View {
	private static final float KUANG_LINE_SIZE = b_2.c(1);
	private static final int KLINE_HEIGHT_AVLINETITLE = ThemeDimens.theme_kline_height_avLineTitle;
	private static final int KLINE_HEIGHT_TECHTITLE = ThemeDimens.theme_kline_height_techTitle;
	/**
	 * Static and rewritten by every layoutChart call, so all instances share the width measured by
	 * whichever view laid out last.
	 */
	private static int KLINE_WIDE_PRICEBOX = ThemeDimens.theme_kline_wide_priceBox;

	public static final int KLINE_FIELD_PADDING = b_2.a(5);
	public static final int KLINE_STOCKINFO_MARGIN_TOP = ResourceUtils.getDimen(R.dimen.hq_stockdatainfo_content_marginTop);
	private static int KLINE_WIDE_TECHDATA = ThemeDimens.theme_kline_wide_techData;
	/**
	 * Scaled again by 0.7 when set on paintPrice, so price labels end up at 0.56 of the body text
	 * size.
	 */
	private static final int kline_wide_priceDataText = (int) (ThemeTextSizes.theme_fs_bs5_body_textsize * 0.8);

	private Rect amRect;
	Rect avTempRect;
	private Handler mInfoHandler;
	private PriceValue maxVol;
	int[] nCjss_s;
	private PriceValue nKTech1;
	private int[] nKTech1_s;
	private PriceValue nKTech2;
	private int[] nKTech2_s;
	private PriceValue nKTech3;
	private int[] nKTech3_s;
	private Paint paintPrice; // 左边价格标记Paint
	Rect priceTempRect;
	private short stockType; // 股票类型
	private int avLineTitleBottom = timeCycleBottom + KLineView.KLINE_HEIGHT_AVLINETITLE;
	int m_chartType = 1;
	/**
	 * layoutChart fills slots 0 to 6: legend, price column, main chart, indicator title, indicator
	 * scale, indicator chart and the title bar under the main chart.
	 */
	Rect[] rects = new Rect[8];
	private PriceValue startKFloat = new PriceValue();
	public final String[] m_zbNames = { "VOL(5,10,30)", "KDJ(9,3,3)", "MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)",
			"VR(26,6)", "OBV(30)", "CR(26,10,20,40,62)", "BOLL(20,2)", "RSI(6,12,24)" };
	/**
	 * Maps the selection position to the switch case. Positions 4 and 6 are swapped, so position 4
	 * shows VR. Each case passes its own case number as the title index, which matches the
	 * m_zbNames order.
	 */
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };
	private int currentTechIndex = 0;
	boolean isStockIndex = false;// 是否是股票指数
	private int mOrientation = 0;// 手机是横屏还是竖屏
	private int mFenShiBackgroundColor = Color.WHITE;// 分时背景
	private int mFangKuangColor = ResourceUtils.getColor(R.color.fenshi_frame_line_color);
	protected int mFangKuangDividerColor = ResourceUtils.getColor(R.color.fenshi_frame_line_color);
	private int mTextColor = Color.BLACK;
	boolean isCrossLineVisibility = true;
	private int defaultKlineCount = 65;
	private PriceValue maxPrice = null;
	private PriceValue minPrice = null;
	private int startIndex = 0;
	private int[] nOpen_s = null;
	private int wCount = 0;
	/**
	 * -1 means no cursor. Every value at or below zero falls back to the last bar, wCount - 1, in
	 * the indicator titles.
	 */
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	private boolean towPointerFlag = false;
	public PriceValue m_maxTech;
	public PriceValue m_minTech;

	public interface OnKlineTypeChangeListener {
		void onKlineTypeChangeListener(short klineType);
	}

	public interface OnKlineClickListener {
		void onClick(View view);

		void onRepeatClick(View view);
	}

	public interface OnOffsetChangedListener {
		void onOffsetChanged(int offset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mFenShiBackgroundColor);
		layoutChart(canvas);
		try {
			refreshKline();
			// Reset on every frame, because the BOLL case switches it to 4 to draw candles in the
			// indicator area.
			m_chartType = 1; // 重绘时默认为普通K线
			drawKLines(canvas, avTempRect, startIndex, maxPrice, minPrice);
			// The first visible open price is passed as the reference value; stockType 8 is passed
			// on as a flag.
			drawPriceLabels(canvas, paintPrice, rects[1], rects[2], startKFloat.setValue(nOpen_s[startIndex]), stockType == 8);
			initMaLines(avTempRect);
			drawMaPaths(canvas);
			drawMaLegend(canvas, rects[0]);
			recalcTechRange(); // 计算m_maxTech,m_minTech
			// True only in portrait and only when the price-outside resource flag is false.
			boolean priceOutside = mOrientation == 0 && !ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out);
			switch (kTechIndex[currentTechIndex]) {
			case 0:// VOL
				// The maximum volume is refreshed first and the range is recomputed after it,
				// before the candles are scaled against maxVol.
				updateMaxVolume(startIndex);
				recalcTechRange();// 更新最大技术指标最小技术指标
				drawCandles(canvas, rects[5], startIndex, maxVol);
				drawVolPaths(canvas);
				KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex, defaultKlineCount, priceOutside);
				// Volume is labelled 股 for stockType 13 and 手 for every other type.
				String[] ZBNames_VOL = { nKTech1.setValue(nCjss_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) + ((stockType == 13) ? "股" : "手"), " MAVOL5:" + nKTech2.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" MAVOL10:" + nKTech3.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, ZBNames_VOL, rects[3], 0, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 0, (mOrientation != 0));
				}
				break;
			case 1:// KDJ
				recalcTechRange();
				drawKdjPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] r = { "K:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" D:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " J:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, r, rects[3], 1, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 1, (mOrientation != 0));
				}
				break;
			case 2:// MACD
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawTechLines(canvas);
				KCustomlineUtils.drawMACDText(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_MACD = { "DIF:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " DEA:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" MACD:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_MACD, rects[3], 2, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 2, (mOrientation != 0));
				}
				break;
			case 3:// DMA
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawDmaPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				// DMA has two values; the empty third slot keeps the three-slot title array used
				// by the other indicators.
				String[] str_DMA = { "DIF:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " DIFMA:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), "" };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_DMA, rects[3], 3, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 3, (mOrientation != 0));
				}
				break;
			case 4:// WR
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawWrPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				// WR puts its empty slot first, so its two values take slots 1 and 2.
				String[] str_WR = { "", "WR1:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " WR2:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_WR, rects[3], 4, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 4, (mOrientation != 0));
				}
				break;
			case 5:// VR
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawVrPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_VR = { "VR:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " MAVR:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), "" };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_VR, rects[3], 5, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 5, (mOrientation != 0));
				}
				break;
			case 6:// OBV
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawObvPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_OBV = { "OBV:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " MAOBV:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), "" };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_OBV, rects[3], 6, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 6, (mOrientation != 0));
				}
				break;
			case 7:// CR
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawCrPaths(canvas);
				KCustomlineUtils.drawText_One(canvas, rects[4], m_maxTech, startIndex, priceOutside);
				String[] str_CR = { "CR:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " MA1:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" MA2:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_CR, rects[3], 7, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 7, (mOrientation != 0));
				}
				break;
			case 8:// BOLL
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawBollPaths(canvas);
				// BOLL overlays the candles on its bands, scaled to the indicator range instead of
				// the price range.
				m_chartType = 4;
				drawKLines(canvas, rects[5], startIndex, m_maxTech, m_minTech);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_BOLL = { "MID:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " UPPER:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" LOWER:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_BOLL, rects[3], 8, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 8, (mOrientation != 0));
				}
				break;
			case 9:// RSI
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawRsiPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_RSI = { "RSI6:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]), " RSI12:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]),
						" RSI24:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex <= 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_RSI, rects[3], 9, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 9, (mOrientation != 0));
				}
				break;
			}
			// In landscape the cursor is drawn here. Otherwise the owner is notified with message
			// 1 and does the display itself.
			if (mOrientation == 1 && m_needPaintCursor) {
				drawCursor(canvas);
			} else if (mInfoHandler != null && isCrossLineVisibility) {
				Message msg = Message.obtain();
				msg.what = 1;
				mInfoHandler.sendMessage(msg);
			}
			// Cleared after every completed frame. Nothing below the first exception is reached,
			// so a failed frame leaves it set.
			towPointerFlag = false;
		} catch (Exception e) {
			// Any failure, such as series arrays that are still null or a cursor index outside
			// them, ends the frame here. Only the background and the grid from layoutChart stay
			// drawn.
			e.printStackTrace();
		}
	}

	/**
	 * Recomputes every region from the current view size and draws the frame and grid lines of
	 * both charts.
	 */
	private void layoutChart(Canvas canvas) {
		int right = canvas.getWidth() - ResourceUtils.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
		int bottom = this.getHeight() - KLINE_HEIGHT_AVLINETITLE - KLINE_HEIGHT_TECHTITLE + 0 - KLINE_HEIGHT_TECHTITLE;
		// Multiplying before dividing keeps integer precision. With a height of 600, an
		// average-line title of 30 and a tech title of 40: 600 - 30 - 80 = 490, then 490 * 5 / 6 =
		// 408.
		bottom = bottom * 5 / 6;
		// Recreated on every frame, so its text size and color always follow the current fields.
		paintPrice = new Paint();
		paintPrice.setStyle(Paint.Style.FILL);
		paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintPrice.setAntiAlias(true);
		paintPrice.setFilterBitmap(true);
		paintPrice.setTextAlign(Paint.Align.RIGHT);
		paintPrice.setColor(mTextColor);
		paintPrice.setTextSize(kline_wide_priceDataText*0.7f);

		// The price column is as wide as a sample price string. Index quotes get more integer
		// digits, and portrait with outside prices uses two decimals instead of three.
		if (ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out) && mOrientation == 0) {
			if (isStockIndex)
				KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("00000.00");
			else
				KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000.00");
		} else {
			if (isStockIndex)
				KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000000.000");
			else
				KLINE_WIDE_PRICEBOX = (int) paintPrice.measureText("000.000");
		}
		// With outside prices the column is padded and starts at the stock-info top margin;
		// otherwise it is inset 10 px from the left and 5 px from the top.
		if (ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
			rects[1] = new Rect(0, KLINE_STOCKINFO_MARGIN_TOP, KLINE_WIDE_PRICEBOX + KLINE_FIELD_PADDING, bottom + 5);
		} else {
			rects[1] = new Rect(10, 5, KLINE_WIDE_PRICEBOX, bottom + 5);
		}

		rects[0] = new Rect(rects[1].right, 0, right, avLineTitleBottom);
		if (mOrientation != 0) {
			// Landscape reserves room on the right for a percentage label as wide as
			// "+9999.9999%".
			rects[2] = new Rect(rects[1].right, rects[1].top, right
					- (int) paintPrice.measureText("+9999.9999%"), rects[1].bottom);
		} else {
			if (ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)) {// 价格在块外部显示
				rects[2] = new Rect(rects[1].right, 5, right, bottom + 5);
			} else {
				rects[2] = new Rect(ResourceUtils.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding), 5, right, bottom + 5);
			}
		}
		// 去掉上下留白后的K线绘制区域
		avTempRect = new Rect(rects[2].left, (int) (rects[2].top+ KCommonKlineField.Kline_topBlockGapHeight), rects[2].right, (int) (rects[2].bottom - KCommonKlineField.Kline_topBlockGapHeight));
		// This rect and avTempRect read Kline_topBlockGapHeight before it is recomputed further
		// down, so both carry the gap from the previous layout.
		priceTempRect = new Rect(rects[1].left, avTempRect.top, rects[1].right, avTempRect.bottom);
		Logger2.debug("rects[2]  ", "rects[2] width   " + rects[2].width());
		rects[6] = new Rect(rects[2].left, rects[2].bottom, rects[2].right, rects[2].bottom + KLINE_HEIGHT_TECHTITLE);// K线图下方的标题栏区域
		KLINE_WIDE_TECHDATA = (int) paintPrice.measureText("000000.000");
		// The right edge is the bare price-box width, without the padding added to rects[1].
		rects[4] = new Rect(rects[1].left, rects[6].bottom, KLINE_WIDE_PRICEBOX, this.getHeight());// 技术指标刻度文字区域
		rects[5] = new Rect(rects[2].left, rects[6].bottom + 5, rects[2].right, this.getHeight());// 技术指标图区域
		// The title strip sits on the top KLINE_HEIGHT_TECHTITLE pixels of the indicator chart
		// rather than above it.
		rects[3] = new Rect(rects[2].left, rects[5].top, rects[5].right, rects[5].top + KLINE_HEIGHT_TECHTITLE);// 技术指标标题区域
		amRect = new Rect(rects[2].left, rects[2].top, rects[2].right, rects[2].bottom + 1);

		Paint paint = new Paint();
		paint.setColor(mFangKuangColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(KUANG_LINE_SIZE);
		canvas.save();
		int frame_horizon_size = b_2.a(1);
		// Six frame-line widths are taken off, a 3.55% gap is kept at the top and bottom, and the
		// rest is split into four bands. With a height of 406 and a frame of 1: 400, a gap of 14.2
		// and bands of (400 - 28.4) / 4 = 92.9.
		float mTHeight = (float) rects[2].height() - 6 * frame_horizon_size;
		KCommonKlineField.Kline_topBlockGapHeight = mTHeight * 0.0355f;
		float mKeyBoardHeight = (mTHeight - 2 * KCommonKlineField.Kline_topBlockGapHeight) / 4.0f;
		float gridY1 = rects[2].top;
		float gridY2 = rects[2].top + KCommonKlineField.Kline_topBlockGapHeight + frame_horizon_size;
		float gridY3 = rects[2].top + KCommonKlineField.Kline_topBlockGapHeight + frame_horizon_size + mKeyBoardHeight + frame_horizon_size;
		float gridY4 = rects[2].top + KCommonKlineField.Kline_topBlockGapHeight + frame_horizon_size + mKeyBoardHeight + frame_horizon_size
				+ mKeyBoardHeight + frame_horizon_size * 2;
		float gridY5 = 2 * mKeyBoardHeight + gridY3 + frame_horizon_size;
		float gridY6 = mKeyBoardHeight + gridY5 + frame_horizon_size;
		float gridY7 = rects[2].bottom;
		// The outer lines use the frame color and the five inner lines use the divider color, so
		// the color is switched back before the bottom edge.
		canvas.drawLine(rects[2].left, gridY1, rects[2].right, gridY1, paint);
		paint.setColor(mFangKuangDividerColor);
		canvas.drawLine(rects[2].left, gridY2, rects[2].right, gridY2, paint);
		canvas.drawLine(rects[2].left, gridY3, rects[2].right, gridY3, paint);
		canvas.drawLine(rects[2].left, gridY4, rects[2].right, gridY4, paint);
		canvas.drawLine(rects[2].left, gridY5, rects[2].right, gridY5, paint);
		canvas.drawLine(rects[2].left, gridY6, rects[2].right, gridY6, paint);
		paint.setColor(mFangKuangColor);
		canvas.drawLine(rects[2].left, gridY7, rects[2].right, gridY7, paint);
		canvas.drawLine(rects[2].left, rects[2].top, rects[2].left, rects[2].bottom, paint);
		canvas.drawLine(rects[2].right, rects[2].top, rects[2].right, rects[2].bottom, paint);
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, paint);
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, paint);
		canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, paint);
		canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1, paint);
		canvas.restore();
	}

}
