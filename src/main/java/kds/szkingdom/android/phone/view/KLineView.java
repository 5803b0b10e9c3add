/*
 * Draws a stock chart as an Android view: candlesticks, moving-average lines and a price scale in
 * the upper pane, one selectable technical indicator in the lower pane, and a touch cross-cursor.
 * updateData stores a response and sets stock-type flags. Through refreshData it copies or merges
 * the response arrays into per-bar fields, then sets the right-most visible index and derives the
 * left one. Each onDraw lays out the panes, lets refreshKline recompute the visible range, price
 * extremes, MA lines and indicator series, and then paints. Touch, drag and pinch handlers move
 * the shared mEndIndex, startIndex and defaultKlineCount between draws, and cursor details reach
 * the info Handler as messages.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.fennovik.android.phone.view.ThemeValues;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineSimpleRequest;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import custom.szkingdom2014.android.phone.R;
import kds.fennovik.android.phone.util.KlineStateMgr;
import android.graphics.Canvas;
import com.fennovik.commons.log.Logger2;
import com.zhy.autolayout.utils.AutoUtils;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.commons.util.ArrayRowHelper;
import com.fennovik.android.phone.cache.KlineCacheManager;
import com.fennovik.android.phone.cache.ServerDateCache;
import java.util.Arrays;
import android.util.Log;
import android.view.KeyEvent;
import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.commons.util.StringUtils;
import java.text.DecimalFormat;
import android.text.TextUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.commons.util.ArrayUtil;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.config.HqConfig;
import android.os.Bundle;
import com.zentalix.skin.ColorConfig;
import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;
import com.fennovik.android.phone.view.KlineTextSizes;
import kds.szkingdom.android.phone.util.KCommonKlineField;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import kds.fennovik.android.phone.view.AvgLineCusTomActivity;

/**
 * Stock K-line view.
 */
/**
 * K线图控件
 */
@SuppressWarnings("deprecation")
public class KLineView extends View {
	/**
	 * Current stock K-line response. refreshData reads its arrays. While it is null, initMaLines,
	 * computeTechIndicator and the stock branch of refreshData return early, and onTouchEvent
	 * skips the pinch and gesture helpers.
	 */
	private KlineFqRequest kxProtocol; // K线协议

	/**
	 * Futures response. It is read in place of kxProtocol when isFutures is set, both for the bar
	 * arrays in refreshData and for the MA arrays in initMaLines.
	 */
	KlineSimpleRequest qhpt;
	private static final int KLINE_HEIGHT_TIMECYCLE = 0;
	// 画AV均线标题的区域高度
	private static final int KLINE_HEIGHT_AVLINETITLE = com.fennovik.android.phone.view.ThemeValues.theme_kline_height_avLineTitle;
	// 技术指标标题区域的高度
	private static final int KLINE_HEIGHT_TECHTITLE = com.fennovik.android.phone.view.ThemeValues.theme_kline_height_techTitle;
	// K线图左右框的大小
	private static final float KUANG_LINE_SIZE = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(1);
	// 显示价格数据的列表的宽度
	private static int KLINE_WIDE_PRICEBOX = com.fennovik.android.phone.view.ThemeValues.theme_kline_wide_priceBox;

	/**数据区域左右的间隔*/
	public static final int KLINE_FIELD_PADDING = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(5);
	public static final int KLINE_STOCKINFO_MARGIN_TOP = ResourceUtils.getDimension(R.dimen.hq_stockdatainfo_content_marginTop);
	// 技术指标数据区域的宽度
	private static int KLINE_WIDE_TECHDATA = com.fennovik.android.phone.view.ThemeValues.theme_kline_wide_techData;

	// 价格字体
	private static final int kline_wide_priceDataText = (int) (com.fennovik.android.phone.view.ThemeText.theme_fs_bs5_body_textsize * 0.8);

	/**
	 * Told the new type code by setKlineTypeAndNumber whenever a period is chosen, either through
	 * a touch on a period area or through showTypeKLine.
	 */
	public interface KlineTypeChangeListener {
		public void onKlineTypeChangeListener(short kltype);
	}

	/**
	 * Public static colour slots. sendCursorInfo uses A1 for prices above the reference price and
	 * A2 for prices below it. drawCandles uses A0 and A1 for flat and rising volume bars.
	 */
	public static int A0 = -1;

	public static int A1 = -3201234;

	public static int A2 = ThemeValues.A2;
	
	public static int A3 = -17080;
	
	public static int A4 = ThemeValues.A4;
	
	public static int A5 = -15794185;
	
	public static int A6 = ThemeValues.A6;
	
	public static int A7 = ThemeValues.A7;
	
	public static int A8 = ThemeValues.A8;
	
	public static int A9 = -3988600;
	
	/** 十字线的宽度 */
	private static final int WIDE_CROSSLINE = ThemeValues.theme_kline_wide_crossline;


	
	// 类型转换表
	private static final int[] lineType = { 0, 0, 0, 1, 2, 3 };

	// K线周期类型
	public static short[] klTypes = { 0x0201, 0x0301, 0x0401, 0x0101, 0x0103,
			0x0106, 0x010C };
	/**
	 * Display names for the K-line periods, loaded from resources once when the class initialises.
	 */
	public static String[] klTypesTitles = ResourceUtils
			.getStringArray(R.array.kds_hq_fkline_names);

	static int nm = 0;

	/**
	 * Indicator ids used by computeTechIndicator and by the switch in onDraw; they also index
	 * m_zbNames. kTechIndex maps the user's cycling position to one of these ids.
	 */
	public static final int KTECH_VOL = 0; //成交量
	public static final int KTECH_KDJ = 1; //KDJ线
	public static final int KTECH_MACD = 2; //平滑异同均线
	public static final int KTECH_DMA = 3; //平行线差指标
	public static final int KTECH_WR = 4;
	public static final int KTECH_VR = 5; //容量比率
	public static final int KTECH_OBV = 6; //累积能量线
	public static final int KTECH_CR = 7;
	public static final int KTECH_BOLL = 8; //轨道线
	public static final int KTECH_RSI = 9; //强弱指标

	/**
	 * Raw type code given to updateData. applyStockType turns each code it handles into exactly
	 * one of the is* flags below. onDraw tests code 8 for the price-label format and code 13 for
	 * the volume unit word.
	 */
	private short stockType; // 股票类型
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isFutures = false;
	boolean isHGTStocks = false;
	boolean isSGTStocks = false;
	boolean isB2HStocks = false;
	boolean isHKStocks = false;
	boolean isHKIndex = false;
	boolean isGovernmentLoan = false;
	boolean isNewSanBan = false;
	boolean isFUND = false;
	boolean isFXJS = false;
	boolean isTSZL = false;
	boolean isOPTION = false;
	/**
	 * Zero selects the branch the code marks as portrait (竖屏). Any other value turns on cursor
	 * touch, drag scrolling, pinch zoom, date dividers and the full set of step price labels; the
	 * cross itself is drawn only when the value is 1.
	 */
	private int mOrientation = 0;
	/**
	 * Painted over the whole canvas at the start of every onDraw; setBackgroundColor only updates
	 * this field.
	 */
	private int mFenShiBackgroundColor = 0xffffffff; // 分时背景色
	private int mFangKuangColor = ResourceUtils
			.getColor(R.color.fenshi_frame_line_color); // 方框颜色
	protected int mFangKuangDividerColor = ResourceUtils
			.getColor(R.color.fenshi_frame_line_color);// 分时内容框的分栏颜色
	private int mTextColor = Color.BLACK; // 字体颜色
	/**
	 * Tracks whether the info Handler last received cursor data. sendCursorInfo sends the hide
	 * message (what 1) once and then clears this flag. onDraw sends the same message on every
	 * non-cursor draw while the flag stays true.
	 */
	boolean isCrossLineVisibility = true; // 是否显示十字光标

	/**
	 * Called from setKlineTypeAndNumber; it may be null, in which case a period change is only
	 * stored locally.
	 */
	private KlineTypeChangeListener onKlineTypeChangeListener;
	
	/**前复权颜色*/
	public int fqTypeColor = -1;
	/**
	 * Line colours for MA slots 0 to 4. The indicator drawers reuse the first three slots for
	 * their own lines. All start as -1 until the setters run.
	 */
	public int MA5Color = -1;
	public int MA10Color = -1;
	public int MA30Color = -1;
	public int MA40Color = -1;
	public int MA60Color = -1;
	
	/**
	 * Per-draw flags for drawMAText. isShowMA records that the first label, with its MA prefix,
	 * has been written. isAddMAWide records that the first width step has been added to the
	 * running offset.
	 */
	private boolean isShowMA =false;
	private boolean isAddMAWide =false;
	/**
	 * K 线个数
	 */
	private int defaultKlineCount = 65;

	/**
	 * 定义蜡烛图的宽度
	 */
	private int kLineWidth = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(10);

	/**
	 * Candle colours, rebuilt on every drawKLines: index 0 falling, 1 flat, 2 rising. drawKLineBar
	 * picks one with PriceValue.compare(close, open) + 1.
	 */
	private int[] colorBoxes;

	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	/**
	 * Horizontal gap after each candle. kLineWidth + lineGap is the step between bars in every
	 * x-coordinate calculation of this view.
	 */
	private int lineGap = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(3); // 蜡烛图的线与蜡烛间的距离

	/**
	 * Receives three kinds of messages. what 0 carries the cursor bar's details in a Bundle under
	 * kLineInfo. what 1 asks for those details to be hidden. what 2 reports a new indicator
	 * position in arg1.
	 */
	private Handler mInfoHandler;

	/**
	 * Centre x of each bar, by data index. refreshData sizes it to wCount and drawKLines fills it,
	 * so drawCursor reads positions from the most recent draw.
	 */
	private float[] mCursorPointX;

	/**
	 * 偏移量监听器
	 * */
	private OffsetChangeListener mOnOffsetChangeListenerList = null;
	/**
	 * 偏移量值
	 * */
	int off = 0;

	/**
	 * 当前复权名字
	 * */
	String FqName = "前复权";
	private Paint techPaint;
	/**
	 * MA polylines built by initMaLines. They are null when the price range is zero, and
	 * drawMaPaths then draws nothing.
	 */
	Path[] maPaths = null;

	private float mRadius;

	/**
	 * MA periods. initMaDays replaces this array on every refreshKline, so these initial values
	 * are overwritten before onDraw uses them.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60 };

	/**
	 * Highest high and lowest low of the visible bars, set by resetRange. drawKLines and
	 * buildMaPaths scale y positions between them. While they are null, price labels, candles and
	 * MA paths are skipped.
	 */
	private PriceValue maxPrice = null;
	private PriceValue minPrice = null;

	// 数据存储
	private int[] nDate_s = null, nTime_s = null;
	/**
	 * Per-bar arrays that share one index. Index 0 is the left-most bar on the time axis and
	 * wCount - 1 the right-most; wCount is the length of nTime_s.
	 */
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null, nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0;
	private int[] nZdf_s = null;
	private int[] nCjje_s = null;

	/**
	 * Left x of the left-most drawn candle when startIndex is 0, and 0 otherwise. scrollByDistance
	 * lets a rightward drag step back only while this value is at or left of the pane's left edge.
	 */
	private int firstKlineX;

	String data1 = "";
	String data2 = "";
	/**
	 * Three scale labels at 1/4, 2/4 and 3/4 of the price range. computeStepPrices fills them and
	 * drawPriceLabels reads them.
	 */
	private String[] stepData = null;
	/**
	 * Data index under the cursor, or -1 when there is none. While it is negative, the title and
	 * MA labels fall back to the last bar (wCount - 1).
	 */
	private int m_nCursorIndex = -1;
	/**
	 * True while the cross cursor is shown. The delayed press runnable in handleCursorTouch sets
	 * it. Up events, pinch input and gesture input clear it.
	 */
	private boolean m_needPaintCursor = false;

	/**
	 * Handler used only to remove the left and right runnables during drags and on release.
	 */
	private Handler handler = new Handler();

	/**
	 * 长按标记位
	 */
	boolean longPress = false;

	/**
	 * 可点击标记位
	 */
	boolean firstClickFlag = true;

	/**
	 * 此 Handle 用在将标记位置为true，用以控制双击
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-arms single taps 300 ms after the first down. A second down before then counts as
			// a repeat click in onTouchEvent.
			firstClickFlag = true;
		}
	};

	/**
	 * 按下的横坐标
	 */
	private float downX;
	/**
	 * 移动的横坐标
	 */
	private float moveX;

	/**
	 * Previous candle position. drawKLineBar updates it so the close-price line style can join
	 * consecutive bars; drawKLines resets it to the pane's top-left corner at the start of every
	 * draw.
	 */
	private int oldX;
	private int oldY;

	/**
	 * Down and move points shared by handleCursorTouch and handleDragTouch. The drag handler moves
	 * downEventX to each move point, so scrolling uses per-event deltas.
	 */
	private float downEventX = 0;
	private float moveEventX = 0;

	private float downEventY = 0;
	private float moveEventY = 0;
	/**
	 * Last touch point. drawCursor passes it to the cross-line drawer.
	 */
	private float currentEventX = 0;
	private float currentEventY = 0;
	/**
	 * 是否触碰到K线区域？
	 * */
	private boolean onClickKlineAreaFlag = false;

	/**
	 * 是否单点触碰的标记位？
	 * */
	private boolean onClickFlag = false;

	/**
	 * 是否双点触碰的标记位？
	 * */
	private boolean towPointerFlag = false;

	/**
	 * 监听事件
	 * */
	private RepeatClickListener mOnEventClickListener;

	/**
	 * Price-label column narrowed to avTempRect's height. The step labels are spaced in quarters
	 * of its height.
	 */
	Rect priceTempRect;
	/**
	 * K-line pane minus its top and bottom gaps. Candles are drawn here, and its bottom becomes
	 * beginMLine for the MA lines.
	 */
	Rect avTempRect;
	/**
	 * Period hit areas checked in onTouchEvent. Each one that is non-null switches the K-line
	 * period when tapped.
	 */
	Rect dayRect, weekRect, monthRect;
	Rect hourRect, halfanhourRect, fiveminutesRect;
	Rect quarterRect;
	/**
	 * Hit area for cursor touches outside portrait. It shrinks to the occupied width when all bars
	 * fit.
	 */
	Rect klineRect;// k线矩形
	/**
	 * Layout slots set in layoutChart: 0 MA title strip, 1 price labels, 2 K-line pane, 3
	 * indicator title, 4 indicator scale labels, 5 indicator pane, 6 date strip under the K-line
	 * pane. Slot 7 is the settings button that drawKLines places.
	 */
	Rect[] rects = new Rect[8];
	private Rect amRect;
	Rect rectBtnSrc_y, rectBtnSrc_n;

	/**
	 * Output buffer of mergeArrays. Each call replaces it, so a merged result survives only
	 * through the field the caller assigns it to.
	 */
	int[] mDatas3;

	private Paint paintPrice;

	/**
	 * Index into the lineType table used by drawKLineBar. onDraw sets 1 (candle style) before the
	 * price pane and 4 before drawing bars in the BOLL pane; the table maps 4 to the OHLC style.
	 */
	int m_chartType = 1; // K线图

	/**K 线的开始浮点值*/
	private PriceValue startKFloat = new PriceValue();
	
	/**最后一个K线的点*/
	private PriceValue endKFloat = new PriceValue();
	
	/**k线的类型*/
	private short klineType = klTypes[4]; // K线的默认类型
	
	/**K线的个数*/
	private short klineNumber = 146;

	/**改变了技术指标，最大值最小值的取值范围就变了*/
	private boolean changTech = false;

	/**
	 * 趋势指标文字说明
	 * */
	public final String[] m_zbNames = { "VOL(5,10,30)", "KDJ(9,3,3)",
			"MACD(12,26,9)", "DMA(10,50,10)", "WR(10,6)", "VR(26,6)",
			"OBV(30)", "CR(26,10,20,40,62)", "BOLL(20,2)", "RSI(6,12,24)" };

	/**
	 * Maps the user's cycling position (currentTechIndex) to an indicator id. Cycling therefore
	 * runs VOL, KDJ, MACD, DMA, VR, OBV, WR, CR, BOLL, RSI.
	 */
	final int kTechIndex[] = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };

	long timeUp;
	long timeDown;

	PriceValue[] temp;

	/**
	 * Per-bar volume. Volume bars, the volume averages, VR and OBV all read it.
	 */
	int[] nCjss_s;

	private PopupWindow mFqWindow;

	/**
	 * Taken from the response on every refresh and passed to sendCursorInfo together with the
	 * cursor bar's data.
	 */
	private PriceValue kfZrsp;

	private String max_Price;

	private String min_Price;

	// 开始索引
	private int startIndex = 0;
	// 结束索引
	private int mEndIndex = 0;

	/**
	 * 当前复权Index
	 * */
	private int currentFuquanIndex = 0;

	/**
	 * 当前技术指标Index
	 * */
	private int currentTechIndex = 0;

	/**
	 * Bottom of the candle area from the last drawKLines. buildMaPaths maps MA values between this
	 * line and the rect top when onTop is set.
	 */
	private int beginMLine;

	/**
	 * MA series for up to five slots. They are either computed from closes or taken from the
	 * futures response, and drawMAText reads their value at the cursor bar.
	 */
	private int[] maLines_one;

	private int[] maLines_two;
	private int[] maLines_three;

	private int[] maLines_four;

	private int[] maLines_five;

	/**当前K线类型*/
	private short currentKltype;
	
	/**之前的K线类型*/
	private short preKltype;

	/**
	 * Turns on the adjustment-type label at the start of the MA title. It is also handed to the MA
	 * settings screen.
	 */
	private boolean isFQType = false;

	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	/**
	 * Bottom of the zero-height period strip. The MA title strip spans from here down to
	 * avLineTitleBottom.
	 */
	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE;
	private int avLineTitleBottom = timeCycleBottom
			+ KLINE_HEIGHT_AVLINETITLE;

	/**
	 * Resource switch for the history pull. When it is on, startIndex is 0 and no cursor is shown,
	 * drawing shifts right by off / 2 to show the pull at the start of the data.
	 */
	private boolean isSupportKLineViewHistory = ResourceUtils
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	/**
	 * Resource switch for marking the visible highest high and lowest low next to their candles.
	 */
	private boolean isShowHighAndLowPrice = ResourceUtils
			.getBoolean(R.bool.kconfigs_is_show_high_low_price);

	/**
	 * onClick comes from handleClickTouch in portrait. onRepeatClick comes from a second down
	 * inside the 300 ms window in onTouchEvent.
	 */
	public interface RepeatClickListener {
		/**
		 * 单击
		 * */
		void onClick(View view);

		/**
		 * 重复性单击
		 * */
		void onRepeatClick(View view);
	}

	/**
	 * The five MA arrays, gathered for buildMaPaths and for width measuring in drawMAText.
	 */
	int[][] mMALine;
	Path[] avLinePaths;

	/**
	 * Working values for CR, VR, the moving average and WR. Each helper allocates its own group on
	 * first use.
	 */
	PriceValue CR;
	PriceValue DVS;
	PriceValue MA;
	private PriceValue MB;
	private PriceValue MD;
	PriceValue OBV;
	PriceValue P1;
	PriceValue P2;
	PriceValue PVS;
	PriceValue UVS;
	PriceValue VR;
	PriceValue YM;
	PriceValue dH;
	PriceValue dL;
	PriceValue dR;
	PriceValue min;
	/** 布林线数据 */
	private int[] BOLLLines;
	/** MACD数据 */
	private int[] MACDLines;

	private Context context;

	private GestureDetector mGestureDetector;

	/**
	 * Helper view used only for its pinch logic; onTouchEvent calls its onTouchEvent directly with
	 * every event.
	 */
	private ZoomTouchSurfaceView mMySurfaceView;

	private Runnable left, right, run;

	/**
	 * Last MACD state: EMA12, EMA26, DIF and DEA, in that order. computeLinePoints writes into
	 * this array and calcMacd feeds it back in.
	 */
	int[] element = new int[4];
	/**
	 * Set when a pinch ends. onTouchEvent then swallows events until the next ACTION_UP clears it.
	 */
	private boolean zoomFlag = false;

	/**
	 * True while zooming. It makes resetRange derive the candle width from the bar count, instead
	 * of the count from the width.
	 */
	boolean isTwoPoint = false;

	/**
	 * MACD
	 */
	PriceValue fEMA12 = new PriceValue();
	/**
	 * MACD seeds, written at bar 0 by calcMacd.
	 */
	PriceValue fEMA26 = new PriceValue();
	PriceValue fDIF = new PriceValue();
	PriceValue fDEA = new PriceValue();
	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;

	/**
	 * Visible indicator range. Each computeTechIndicator resets it to zero, widens it while
	 * storing values, and finally pads it by one percent.
	 */
	public PriceValue m_maxTech = new PriceValue();
	public PriceValue m_minTech = new PriceValue();

	/**
	 * KDJ
	 */

	PriceValue fK = new PriceValue();
	/**
	 * KDJ running values, reset to 50 at the start of every calcKdjSeries.
	 */
	PriceValue fD = new PriceValue();
	PriceValue fJ = new PriceValue();
	public final int mode3K2D = 1;
	public final int mode3D2K = 2;

	/**
	 * 周期
	 */
	public final int m_nRSVDays = 9;
	/**
	 * K值周期
	 */
	public final int m_nKDays = 3;
	/**
	 * D值周期
	 */
	public final int m_nDDays = 3;

	public final int m_nJ = 1;

	/**
	 * Indicator polylines from buildMaPaths, one array per indicator. resetState clears them, and
	 * each draw method skips null entries.
	 */
	private Path[] techVolPaths;
	private Path[] techCRPaths;
	private Path[] techOBVPaths;
	private Path[] techBOLLPaths;
	private Path[] techRSIPaths;
	private Path[] techDMAPaths;
	private Path[] techVRPaths;
	private Path[] techWRPaths;
	private Path[] techKDJPaths;
	private Path[] techPaths;
	/**
	 * RSI
	 * */
	PriceValue SMAMAX_RSI6 = new PriceValue();
	/**
	 * Smoothed positive-change and absolute-change averages for 6, 12 and 24 bars. calcRsi carries
	 * them from bar to bar, and computeTechIndicator reseeds them before each RSI pass.
	 */
	PriceValue SMAMAX_RSI12 = new PriceValue();
	PriceValue SMAMAX_RSI24 = new PriceValue();
	PriceValue SMAABS_RSI6 = new PriceValue();
	PriceValue SMAABS_RSI12 = new PriceValue();
	PriceValue SMAABS_RSI24 = new PriceValue();
	PriceValue rsi6 = new PriceValue();
	PriceValue rsi12 = new PriceValue();
	PriceValue rsi24 = new PriceValue();

	private PriceValue rsi1;
	private PriceValue rsi2;
	private PriceValue rsi3;
	private final int day6 = 6;
	private final int day12 = 12;
	private final int day24 = 24;

	/**
	 * Indicator output per bar. refreshData adopts the response arrays here by reference, and the
	 * indicator calculations then overwrite them in place. nKTech4_s and nKTech5_s hold the two
	 * extra CR averages.
	 */
	private int[] nKTech1_s, nKTech2_s, nKTech3_s, nKTech4_s, nKTech5_s;
	private PriceValue nKTech1, nKTech2, nKTech3;

	/**
	 * Highest volume in view, and the volume indicator's scale. computeVolumeTechRange bases the
	 * top of that scale on maxVol.
	 */
	private PriceValue maxVol;
	private PriceValue minVol;
	private PriceValue maxVolTech = null;
	private PriceValue minVolTech = null;
	/**
	 * Volume bars are drawn only while this is 1.
	 */
	private short m_TethType = 1;
	private int[] nYClose_s;
	/**
	 * Bar count as of the last recalcTechRange. drawCursor passes it to the cross-line drawer.
	 */
	private int dataLength = 0;

	/**
	 * SDK level read from the Build constant. The gesture and pinch helpers are created only from
	 * level 7.
	 */
	private int version;

	private Rect floatrRect;

	/**
	 * Layout constructor. It takes the orientation saved in shared preferences (0 if absent),
	 * applies the skin colours, builds the gesture and pinch helpers, and prepares the shared
	 * indicator paint with rounded joins.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOrientation = SharedPrefs.get("Orientation",
				"mOrientation", Integer.valueOf(0)).intValue();
		this.context = context;

		applySkinColors();

		version = Integer.valueOf(android.os.Build.VERSION.SDK);

		if (version >= 7) {

			mGestureDetector = new GestureDetector(context,
					new KLineGestureListener());

			mMySurfaceView = new ZoomTouchSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		techPaint = new Paint();
		CornerPathEffect cornerPathEffect = new CornerPathEffect(2f);
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(1.5f);
		techPaint.setAlpha(0xff);
		techPaint.setPathEffect(cornerPathEffect);
	}

	/**
	 * Code constructor. The caller chooses the orientation, and the candle width comes from the
	 * scaling helper with 6 in portrait or with its larger variant and 11 otherwise. The rest of
	 * the setup matches the layout constructor.
	 */
	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attributes,
			int mFenshiOrientation) {
		super(context, attributes);
		mOrientation = mFenshiOrientation;
		if (mOrientation == 0) {
			kLineWidth = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(6);
		} else {
			kLineWidth = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSizeBigger(11);
		}
		this.context = context;
		applySkinColors();

		version = Integer.valueOf(android.os.Build.VERSION.SDK);

		if (version >= 7) {

			mGestureDetector = new GestureDetector(context,
					new KLineGestureListener());

			mMySurfaceView = new ZoomTouchSurfaceView(getContext());
			mMySurfaceView.invalidate();

		}

		techPaint = new Paint();
		CornerPathEffect cornerPathEffect = new CornerPathEffect(2f);
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(1.5f);
		techPaint.setAlpha(0xff);
		techPaint.setPathEffect(cornerPathEffect);
	}

	/**
	 * 取得蜡烛图的个数
	 * */
	public short getKlineNumber() {
		// Bar count that goes with the current period: 146 after a period tap, 0x0092 after
		// showTypeKLine.
		return klineNumber;
	}

	/**
	 * 设置K线类型变化监听
	 * */
	public void setOnKlineTypeChangeListener(
			KlineTypeChangeListener onKlineTypeChangeListener) {
		// A single listener; setting a new one replaces the previous one.
		this.onKlineTypeChangeListener = onKlineTypeChangeListener;
	}

	/**
	 * 取得当前的kline的k线类型
	 */
	public short getKlineType() {
		// Set only through setKlineTypeAndNumber. It is separate from currentKltype, which
		// updateData and drawKLines read.
		return klineType;
	}

	/**
	 * 设置复权
	 * */
	public void setFQType(boolean isFQType) {
		// Read by drawMAText to show the adjustment label and by the settings tap to pass the flag
		// along.
		this.isFQType = isFQType;
	}

	/**
	 * 返回K线类型在klTypes中的索引，找不到时返回类型本身
	 */
	public static int indexOfKlineType(int dataType) {
		// Linear search over klTypes. A code that is not in the table comes back unchanged instead
		// of as -1; for example 0x0103 gives 4, while an unlisted code gives itself.
		for (int i = 0; i < klTypes.length; i++) {
			if (klTypes[i] == dataType)
				return i;
		}
		return dataType;
	}

	/**
	 * Records the down point but returns false from every callback. It therefore never consumes an
	 * event, and onTouchEvent's helper branch fires only when the pinch view returns true.
	 */
	private class KLineGestureListener implements GestureDetector.OnGestureListener {
		float downEventX, downEventY;

		@Override
		public boolean onDown(MotionEvent e) {

			downEventX = e.getX();

			downEventY = e.getY();
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Empty body: a fling inside the K-line pane with no cursor shown has no effect.
			if (!m_needPaintCursor && rects != null
					&& rects[2].contains((int) downEventX, (int) downEventY)) {
			}
			return false;
		}
	}

	/**
	 * Told the horizontal pull distance off on each ACTION_UP; off returns to 0 right after.
	 */
	public interface OffsetChangeListener {
		/**
		 * 通知偏移量
		 * */
		void onOffsetChanged(int offset);
	}


	/**
	 * Same shape as KlineTypeChangeListener; the view itself calls only KlineTypeChangeListener.
	 */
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

	/**
	 * Clears to the background colour, lays out the panes and grid, and recomputes everything
	 * through refreshKline. It then draws candles, price labels, MA lines and the MA title before
	 * the indicator pane. Any exception is printed and ends this frame's drawing, leaving whatever
	 * was already painted.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mFenShiBackgroundColor);
		layoutChart(canvas);
		try {
			refreshKline();
			m_chartType = 1; // 重绘时默认为普通K线
			drawKLines(canvas, avTempRect, startIndex, maxPrice, minPrice);
			// The last argument is true for code 8, which makes drawPriceLabels print prices
			// divided by 10 with four decimals. startKFloat carries the first visible open as the
			// cursor reference.
			drawPriceLabels(canvas, paintPrice, rects[1], rects[2], startKFloat.setValue(nOpen_s[startIndex]), stockType == 8);
			// Runs after drawKLines, so beginMLine already holds avTempRect's bottom, the base
			// line for MA y positions.
			initMaLines(avTempRect);
			drawMaPaths(canvas);
			drawMAText(canvas, rects[0]);
			recalcTechRange(); // 计算m_maxTech,m_minTech
			// True only in portrait with prices drawn inside the pane; the scale-text helpers use
			// it for placement.
			boolean priceOutside = mOrientation == 0 && !ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out);
			// Switches on the indicator id for the user's position. Each case draws its lines, the
			// scale labels in rects[4], and a title in rects[3]. The title shows values at the
			// cursor bar, or at the last bar when no cursor is set.
			switch (kTechIndex[currentTechIndex]) {
			case KTECH_VOL:
				// maxVol must be found before the range is recomputed, because
				// computeVolumeTechRange bases the volume scale on it.
				updateMaxVolume(startIndex);
				recalcTechRange();// 更新最大技术指标最小技术指标
				drawCandles(canvas, rects[5], startIndex, maxVol);
				drawVolPaths(canvas);
				KCustomlineUtils.drawVOLText(canvas, rects[4], nCjss_s, startIndex, defaultKlineCount, priceOutside);
				// Volume title: the bar's volume with the share word for code 13 or the lot word
				// otherwise, followed by the two volume averages at the same bar.
				String[] ZBNames_VOL = { nKTech1.setValue(nCjss_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) + ((stockType == 13) ? "股" : "手"), " MAVOL5:" + nKTech2.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" MAVOL10:" + nKTech3.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, ZBNames_VOL, rects[3], 0, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 0, (mOrientation != 0));
				}
				break;
			case KTECH_KDJ:
				recalcTechRange();
				drawKdjPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				// KDJ title: K, D and J at the cursor bar, or at the last bar when there is no
				// cursor.
				String[] r = { "K:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" D:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " J:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, r, rects[3], 1, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 1, (mOrientation != 0));
				}
				break;
			case KTECH_MACD:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawTechLines(canvas);
				KCustomlineUtils.drawMACDText(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_MACD = { "DIF:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " DEA:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" MACD:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_MACD, rects[3], 2, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 2, (mOrientation != 0));
				}
				break;
			case KTECH_DMA:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawDmaPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				// DMA has two lines only, so the third title slot stays empty.
				String[] str_DMA = { "DIF:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " DIFMA:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), "" };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_DMA, rects[3], 3, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 3, (mOrientation != 0));
				}
				break;
			case KTECH_WR:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawWrPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				// The first title slot is empty, so the two WR values sit in the second and third
				// slots.
				String[] str_WR = { "", "WR1:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " WR2:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_WR, rects[3], 4, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 4, (mOrientation != 0));
				}
				break;
			case KTECH_VR:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawVrPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_VR = { "VR:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " MAVR:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), "" };

				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_VR, rects[3], 5, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 5, (mOrientation != 0));
				}
				break;
			case KTECH_OBV:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawObvPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_OBV = { "OBV:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " MAOBV:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), "" };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_OBV, rects[3], 6, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 6, (mOrientation != 0));
				}
				break;
			case KTECH_CR:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawCrPaths(canvas);
				// The CR scale shows only the maximum.
				KCustomlineUtils.drawText_One(canvas, rects[4], m_maxTech, startIndex, priceOutside);
				String[] str_CR = { "CR:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " MA1:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" MA2:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_CR, rects[3], 7, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 7, (mOrientation != 0));
				}
				break;
			case KTECH_BOLL:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawBollPaths(canvas);
				// BOLL also draws the price bars in OHLC style (chart type 4) inside the indicator
				// pane, scaled to the band range, so the bands sit over the prices.
				m_chartType = 4;
				drawKLines(canvas, rects[5], startIndex, m_maxTech, m_minTech);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_BOLL = { "MID:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " UPPER:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" LOWER:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_BOLL, rects[3], 8, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 8, (mOrientation != 0));
				}
				break;
			case KTECH_RSI:
				recalcTechRange();// 更新畫面中最大指標和最小指標
				drawRsiPaths(canvas);
				KCustomlineUtils.drawText_Two(canvas, rects[4], m_maxTech, m_minTech, startIndex, priceOutside);
				String[] str_RSI = { "RSI6:" + nKTech1.setValue(nKTech1_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]), " RSI12:" + nKTech2.setValue(nKTech2_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]),
						" RSI24:" + nKTech3.setValue(nKTech3_s[m_nCursorIndex < 0 ? (wCount - 1) : m_nCursorIndex]) };
				if (m_needPaintCursor) {
					KCustomlineUtils.drawTechTypeText_sp2(canvas, str_RSI, rects[3], 9, (mOrientation != 0));
				} else {
					KCustomlineUtils.drawTechTypeText_sp(canvas, m_zbNames, rects[3], 9, (mOrientation != 0));
				}
				break;
			}
			// The cross cursor is drawn only when the orientation value is 1. Otherwise the
			// Handler is asked to hide any details while they are marked visible.
			if (mOrientation == 1 && m_needPaintCursor) {
				drawCursor(canvas);
			} else if (mInfoHandler != null && isCrossLineVisibility) {
				Message msg = Message.obtain();
				msg.what = 1;
				mInfoHandler.sendMessage(msg);
			}
			// Cleared on every successful frame, so a later delayed press can show the cursor
			// again.
			towPointerFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Computes all pane rects from the view size and draws the frame and grid lines. The K-line
	 * pane gets five sixths of the height left after three title strips. Example: height 600 and
	 * strips of 30 each give (600 − 90) × 5 / 6 = 425.
	 */
	private void layoutChart(Canvas canvas) {
		int right = canvas.getWidth() - ResourceUtils.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
		int bottom = this.getHeight() - KLINE_HEIGHT_AVLINETITLE - KLINE_HEIGHT_TECHTITLE + 0 - KLINE_HEIGHT_TECHTITLE;
		bottom = bottom * 5 / 6;
		paintPrice = new Paint();
		paintPrice.setStyle(Paint.Style.FILL);
		paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintPrice.setAntiAlias(true);
		paintPrice.setFilterBitmap(true);
		paintPrice.setTextAlign(Paint.Align.RIGHT);
		paintPrice.setColor(mTextColor);
		paintPrice.setTextSize(kline_wide_priceDataText*0.7f);

		// The price column is measured from sample digit strings: wider for indexes, and narrower
		// when prices sit outside the pane in portrait.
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
		// With prices outside the pane, the column sits left of the chart below the stock-info
		// margin. Otherwise the column overlaps the chart's left side.
		if (ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)) {
			rects[1] = new Rect(0, KLINE_STOCKINFO_MARGIN_TOP, KLINE_WIDE_PRICEBOX + KLINE_FIELD_PADDING, bottom + 5);
		} else {
			rects[1] = new Rect(10, 5, KLINE_WIDE_PRICEBOX, bottom + 5);
		}

		rects[0] = new Rect(rects[1].right, 0, right, avLineTitleBottom);
		// Outside portrait, room is left on the right for the cursor's change labels, measured
		// from a sample percentage string.
		if (mOrientation != 0) {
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
		// avTempRect, just above, uses the gap stored by the previous layoutChart call, because
		// Kline_topBlockGapHeight is only updated further down in this method.
		priceTempRect = new Rect(rects[1].left, avTempRect.top, rects[1].right, avTempRect.bottom);
		Logger2.debug("rects[2]  ", "rects[2] width   " + rects[2].width());
		rects[6] = new Rect(rects[2].left, rects[2].bottom, rects[2].right, rects[2].bottom + KLINE_HEIGHT_TECHTITLE);// K线图下方的标题栏区域
		KLINE_WIDE_TECHDATA = (int) paintPrice.measureText("000000.000");
		rects[4] = new Rect(rects[1].left, rects[6].bottom, KLINE_WIDE_PRICEBOX, this.getHeight());// 技术指标刻度文字区域
		rects[5] = new Rect(rects[2].left, rects[6].bottom + 5, rects[2].right, this.getHeight());// 技术指标图区域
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
		int frame_horizon_size = AutoUtils.getPercentWidthSize(1);
		// Grid: the pane height minus six frame widths is split into a 3.55 percent top gap, four
		// equal bands and a bottom gap. Example: 400 px with a 1 px frame gives a gap of 394 ×
		// 0.0355 ≈ 14 and bands of (394 − 28) / 4 ≈ 91.5.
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
		// Frame of the indicator pane; its bottom line sits one pixel inside so it stays on the
		// canvas.
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].right, rects[5].top, paint);
		canvas.drawLine(rects[5].left, rects[5].top, rects[5].left, rects[5].bottom, paint);
		canvas.drawLine(rects[5].right, rects[5].top, rects[5].right, rects[5].bottom, paint);
		canvas.drawLine(rects[5].left, rects[5].bottom - 1, rects[5].right, rects[5].bottom - 1, paint);
		canvas.restore();
	}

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
        // Draws one bar at x = left. lineUp and lineDown are the open and close y, and lineUp2 and
        // lineDown2 the high and low y, as drawKLines passes them. lineType[m_chartType] picks the
        // style: 0 or 1 candle, 2 OHLC ticks, 3 a close-price line joined through oldX/oldY.
        final int middle = (width / 2);
        // 先画实体矩形,再画上下影线
        Paint p = new Paint();
        p.setColor(colorBoxes[PriceValue.compare(startKFloat.setValue(nClose_s[iDate]), endKFloat.setValue(nOpen_s[iDate]))+1]);
        p.setStrokeWidth(1.5f);
        canvas.save();
        switch (lineType[m_chartType]) {
            case 0:
            case 1: // 普通K线

                // Falling bar: a filled body from the open y down to the close y. The upper shadow
                // runs from the high to the open and the lower one from the close to the low, each
                // only when it has length.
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

                    // Rising bar: the resource flag chooses a filled or hollow body. The shadows
                    // run from the high to the close and from the open to the low.
                    if (ResourceUtils.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
                        p.setStyle(Paint.Style.FILL);
                    } else
                        p.setStyle(Paint.Style.STROKE);

                    p.setFlags(Paint.ANTI_ALIAS_FLAG);
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
                    canvas.save();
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
                    // Flat bar (close equals open): a horizontal tick in the flat colour, plus a
                    // vertical high-to-low line when the bar had any range.
                    p.setColor(colorBoxes[1]);
                    canvas.save();
                    canvas.drawLine(left, lineUp, left + width, lineUp, p);

                    if (PriceValue.compare(startKFloat.setValue(nZgcj_s[iDate]),endKFloat.setValue(nZdcj_s[iDate]))> 0) {
                        canvas.save();
                        canvas.drawLine(left + middle, lineUp2, left + middle, lineDown2, p);
                        canvas.restore();
                    }
                    canvas.restore();
                }

                // Saves this bar's position as the join point for the close-line style.
                oldX = left;
                oldY = lineDown;
                break;
            // OHLC: the open tick on the left half, the close tick on the right half, and a
            // high-to-low line through the middle.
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

                // Close-line style: joins the previous bar's saved point to this close. Index 0
                // has no predecessor, so it only records its point.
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

    /**
     * Turns parallel value series into polylines over rect, one Path per series. Walking from
     * mEndIndex leftwards, each point sits at the candle centre, with y scaled between minValue
     * and maxValue either up to beginMLine (onTop) or over the whole rect. A zero range returns
     * null. A path starts at its first value inside (min, max], skipping zeros when skipZeroValue
     * is set; later out-of-range points are left out without breaking the line.
     */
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
        // Range in raw units; it is the divisor below, hence the zero check.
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
                x = rect.right - offsetRight * (mEndIndex -i+ 1) + dx;
                // When all bars fit, x shifts left by the unused width so the oldest bar sits at
                // the left edge, matching drawKLines. Example: width 600, step 13 and mEndIndex 9
                // give a shift of 470.
                if (wCount<=defaultKlineCount)
                {
                    x=x-(rect.width()-offsetRight*(mEndIndex+1));
                }
                for (int ma = 0; ma < newPaths.length; ma++) {
                    // A series may be null or shorter than the data; those indexes are skipped for
                    // that series only.
                    if (paras[ma] != null && i < paras[ma].length) {
                        k = paras[ma][i];
                        long curHeight = rangValue.subtract(curValue.setValue(k), minValue).nValue;
                        // Example with onTop: beginMLine 400, rect.top 20, value 1000 in the range
                        // 800..1200 gives 400 − 380 × 200 / 400 = 210.
                        if (onTop)
                            maxY = beginMLine - (int) ((beginMLine - rect.top) * curHeight / range);
                        else
                            maxY = rect.bottom - (int) (mHeight * curHeight / range);
                        if (isPathMoved[ma] && curHeight >= 0 && range >= curHeight) {
                            // Matches the off / 2 shift that drawKLines applies while the history
                            // pull is active, so the lines stay over their candles.
                            if (isSupportKLineViewHistory && start == 0
                                    && !m_needPaintCursor)
                                newPaths[ma].lineTo(off / 2 + x, maxY);
                            else
                                newPaths[ma].lineTo(x, maxY);

                        } else if (!isPathMoved[ma]) {

                            // Start condition: the value is above min and not above max. The
                            // non-short-circuit & only combines the two booleans.
                            isPathMoved[ma] = curValue.nValue > minValue.nValue;
                            isPathMoved[ma] = curValue.nValue <= maxValue.nValue & isPathMoved[ma];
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
    /**
     * Builds the five MA series and their paths for rect. Stocks compute them from closes with
     * maDays, and futures take them from the futures response. With onTop, the paths use the
     * beginMLine left by the last drawKLines, so refreshKline's call uses the previous frame's
     * line until onDraw rebuilds the paths after drawing candles.
     */
    private void initMaLines(Rect rect) {
        if (kxProtocol == null) {
            return;
        }
        mMALine = new int[5][];
        if (!isFutures) {
            // The helper receives the current arrays plus the response's fourth and fifth MA
            // arrays and returns one row per period. The rows are split back into the five fields.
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
        // The MA arrays are kept even when the price range is unknown, because drawMAText still
        // reads them.
        if (maxPrice == null || minPrice == null)
            return;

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

    /**
     * Strokes each non-null MA path in its slot colour with rounded corners, and logs null slots.
     */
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
        if(maPaths==null){
            Logger2.debug("tag_KlineView", "maPaths空了"+"  "+maPaths);
            return ;
        }
        for (int i = 0; i < maPaths.length; i++) {
            if (maPaths[i] != null) {
                canvas.save();
                if (i == 0) {// MA5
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
    /**
     * 刷新数据
     */
    private void refreshData() {

        // Copies or merges the response arrays into the per-bar fields, then resizes
        // mCursorPointX. Futures copy straight from qhpt. Stocks at protocol version 7 or later,
        // outside portrait, update incrementally: a new response object rewrites the last bar,
        // appends one bar, or is merged in front of the held bars. In every other case the arrays
        // are simply adopted.
        if (isFutures) {// 期货
            nTime_s = qhpt.resp_dwTime_s;
            nOpen_s = qhpt.resp_nOpen_s;
            nZgcj_s = qhpt.resp_nZgcj_s;
            nZdcj_s = qhpt.resp_nZdcj_s;
            nClose_s = qhpt.resp_nClose_s;
            wCount = nTime_s.length;
            nZdf_s = qhpt.resp_nZdf_s;
            nCjje_s = qhpt.resp_nCjje_s;
            YClose_s = qhpt.resp_nYClose_s;
            maLines_one = qhpt.resp_nMA1_s; // ma
            maLines_two = qhpt.resp_nMA2_s;
            maLines_three = qhpt.resp_nMA3_s;
            kfZrsp = new PriceValue(qhpt.resp_nZrsp);
            nYClose_s = qhpt.resp_nYClose_s;
            nCjss_s = qhpt.resp_nCjss_s;
            nKTech1_s = qhpt.resp_nTech1_s; // k线技术指标
            nKTech2_s = qhpt.resp_nTech2_s; // k线技术指标
            nKTech3_s = qhpt.resp_nTech3_s; // k线技术指标

            // Records the first date and time of the data in the server date cache.
            ServerDateCache.saveServerDate(nDate_s[0]);
            ServerDateCache.saveHistoryServerDate(nDate_s[0]);
            ServerDateCache.saveHistoryServerTime(nTime_s[0]);

        } else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex || isGovernmentLoan || isNewSanBan
                || isFUND || isFXJS || isTSZL || isOPTION || isHGTStocks || isB2HStocks || isSGTStocks) {
            // A stock without a response keeps its current arrays and skips the mCursorPointX
            // resize.
            if (this.kxProtocol == null)
                return;

            // A zero saved flag clears nDate_s, which forces the full copy below.
            if (ServerDateCache.getDateSavedFlag() == 0)
                nDate_s = null;

            if (this.kxProtocol.getVersion() >= 7) {
                // First load for this view: every response array is adopted by reference.
                if (nDate_s == null) {

                    nDate_s = this.kxProtocol.resp_dwDate_s;
                    nTime_s = this.kxProtocol.resp_dwTime_s;
                    nOpen_s = this.kxProtocol.resp_nOpen_s;
                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                    nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                    nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                    nClose_s = this.kxProtocol.resp_nClose_s;
                    nYClose_s = this.kxProtocol.resp_nYClose_s;
                    wCount = nTime_s.length;
                    nZdf_s = this.kxProtocol.resp_nZdf_s;
                    nCjje_s = this.kxProtocol.resp_nCjje_s;
                    YClose_s = this.kxProtocol.resp_nYClose_s;
                    maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                    maLines_two = this.kxProtocol.resp_nMA2_s;
                    maLines_three = this.kxProtocol.resp_nMA3_s;
                    nCjss_s = this.kxProtocol.resp_nCjss_s;
                    nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                    nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                    nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
                    ServerDateCache.saveServerDate(nDate_s[0]);
                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                }
            } else {
                nDate_s = this.kxProtocol.resp_dwDate_s;
                nTime_s = this.kxProtocol.resp_dwTime_s;
                nOpen_s = this.kxProtocol.resp_nOpen_s;
                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                nClose_s = this.kxProtocol.resp_nClose_s;
                nYClose_s = this.kxProtocol.resp_nYClose_s;
                wCount = nTime_s.length;
                nZdf_s = this.kxProtocol.resp_nZdf_s;
                nCjje_s = this.kxProtocol.resp_nCjje_s;
                YClose_s = this.kxProtocol.resp_nYClose_s;
                maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                maLines_two = this.kxProtocol.resp_nMA2_s;
                maLines_three = this.kxProtocol.resp_nMA3_s;
                nCjss_s = this.kxProtocol.resp_nCjss_s;
                nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
            }

            boolean isLastChanged;
            // Merging only happens at protocol version 7 or later; older versions replace the data
            // every time.
            if (this.kxProtocol.getVersion() >= 7) {
                if (mOrientation != 0) {
                    if (KlineCacheManager.getInstance().toKlineType(getCurrentKltype()) == 0) {//日k
                        // Merging runs only when a different response object has arrived. The
                        // reference comparison skips the merge when the same response is seen
                        // again.
                        if (nDate_s != null && nDate_s != this.kxProtocol.resp_dwDate_s) {
                            // An empty response leaves the held data alone and also skips the
                            // mCursorPointX resize at the end.
                            if (this.kxProtocol.resp_wKXDataCount == 0) {
                                return;
                            }
                            // A matching last date means the response updates the current bar, so
                            // only the last element of every array is overwritten. A different
                            // last date places the response in front of the held arrays.
                            isLastChanged = hasLastValueChanged(nDate_s, this.kxProtocol.resp_dwDate_s);

                            if (!isLastChanged) {
                                nDate_s = replaceLast(nDate_s, this.kxProtocol.resp_dwDate_s);
                                nTime_s = replaceLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = replaceLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = replaceLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = replaceLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = replaceLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = replaceLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = replaceLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = replaceLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = replaceLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_one = replaceLast(maLines_one, this.kxProtocol.resp_nMA1_s); // ma
                                maLines_two = replaceLast(maLines_two, this.kxProtocol.resp_nMA2_s);
                                maLines_three = replaceLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = replaceLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                nKTech1_s = replaceLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = replaceLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = replaceLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            } else {
                                nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                                nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                                maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);

                                nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标

                                ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                            }
                        }
                    } else if (KlineCacheManager.getInstance().toKlineType(getCurrentKltype()) == 1
                            && nTime_s != null && nTime_s != this.kxProtocol.resp_dwTime_s) {//分k

                        // Minute bars with the same last date: an unchanged last time rewrites the
                        // last bar, a later last time appends one bar, and anything else is merged
                        // in front. A different last date is also merged in front.
                        if (nDate_s[nDate_s.length - 1] == this.kxProtocol.resp_dwDate_s[this.kxProtocol.resp_dwDate_s.length - 1]) {  //当前日期 相同
                            isLastChanged = hasLastValueChanged(nTime_s, this.kxProtocol.resp_dwTime_s);
                            if (!isLastChanged) {


                                nTime_s = replaceLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = replaceLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = replaceLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = replaceLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = replaceLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = replaceLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = replaceLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = replaceLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = replaceLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_one = replaceLast(maLines_one, this.kxProtocol.resp_nMA1_s); // ma
                                maLines_two = replaceLast(maLines_two, this.kxProtocol.resp_nMA2_s);
                                maLines_three = replaceLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = replaceLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                nKTech1_s = replaceLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = replaceLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = replaceLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            } else {

                                if (nTime_s[nTime_s.length - 1] < this.kxProtocol.resp_dwTime_s[this.kxProtocol.resp_dwTime_s.length - 1]) { //最后一个值 小于

                                    nDate_s = appendLast(nDate_s, this.kxProtocol.resp_dwDate_s);
                                    nTime_s = appendLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                    nOpen_s = appendLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                    nZgcj_s = appendLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                    nZdcj_s = appendLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                    nClose_s = appendLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                    nYClose_s = appendLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                    wCount = nTime_s.length;
                                    nZdf_s = appendLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                    nCjje_s = appendLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                    YClose_s = appendLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                    maLines_two = appendLast(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                    maLines_one = appendLast(maLines_one, this.kxProtocol.resp_nMA1_s);
                                    maLines_three = appendLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                    nCjss_s = appendLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                    nKTech1_s = appendLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                    nKTech2_s = appendLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                    nKTech3_s = appendLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标

                                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                                } else {

                                    nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                                    nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                                    nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                    nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                    nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                    nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                                    nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                    wCount = nTime_s.length;
                                    nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                    nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                    YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                                    maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                    maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                                    maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                                    nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                    nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                    nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                    nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标


                                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                                }
                            }
                        } else { //当前日期 不同


                            nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                            nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                            nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                            kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                            nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                            nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                            nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                            nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                            wCount = nTime_s.length;
                            nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                            nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                            YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                            maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                            maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                            maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                            nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);
                            nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                            nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                            nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                            ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                        }
                    }
                } else {

                    // Portrait replaces the data with the response arrays on every call.
                    nDate_s = this.kxProtocol.resp_dwDate_s;
                    nTime_s = this.kxProtocol.resp_dwTime_s;
                    nOpen_s = this.kxProtocol.resp_nOpen_s;
                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                    nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                    nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                    nClose_s = this.kxProtocol.resp_nClose_s;
                    nYClose_s = this.kxProtocol.resp_nYClose_s;
                    wCount = nTime_s.length;
                    nZdf_s = this.kxProtocol.resp_nZdf_s;
                    nCjje_s = this.kxProtocol.resp_nCjje_s;
                    YClose_s = this.kxProtocol.resp_nYClose_s;
                    maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                    maLines_two = this.kxProtocol.resp_nMA2_s;
                    maLines_three = this.kxProtocol.resp_nMA3_s;
                    nCjss_s = this.kxProtocol.resp_nCjss_s;
                    nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                    nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                    nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
                }


            } else {
                nDate_s = this.kxProtocol.resp_dwDate_s;
                nTime_s = this.kxProtocol.resp_dwTime_s;
                nOpen_s = this.kxProtocol.resp_nOpen_s;
                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                nClose_s = this.kxProtocol.resp_nClose_s;
                nYClose_s = this.kxProtocol.resp_nYClose_s;
                wCount = nTime_s.length;
                nZdf_s = this.kxProtocol.resp_nZdf_s;
                nCjje_s = this.kxProtocol.resp_nCjje_s;
                YClose_s = this.kxProtocol.resp_nYClose_s;
                maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                maLines_two = this.kxProtocol.resp_nMA2_s;
                maLines_three = this.kxProtocol.resp_nMA3_s;
                nCjss_s = this.kxProtocol.resp_nCjss_s;
                nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
            }
        }
        // Sized to the new bar count. drawKLines fills it and drawCursor reads from it.
        mCursorPointX = new float[wCount];
    }

    //替换最后一个 数据
    private int[] replaceLast(int[] destArr, int[] newArr) {

        // Overwrites destArr's last element with newArr's last element and returns destArr itself,
        // so the held array changes in place. An empty newArr leaves it untouched; destArr must
        // hold at least one element.
        int newData = newArr.length;   //新数据 长度

        if (newData != 0) {

            destArr[destArr.length - 1] = newArr[newData - 1];
        }

        return destArr;
    }

    //添加一个 数据
    private int[] appendLast(int[] destArr, int[] newArr) {

        // Returns a copy of destArr that is one element longer and ends with newArr's last
        // element. Example: [1, 2] and [5, 7] give [1, 2, 7]. newArr must not be empty.
        int destLen = destArr.length;
        int newData = newArr.length; //新数据
        int[] resultInt = Arrays.copyOf(destArr, (destLen + 1));    //新数组
        resultInt[resultInt.length - 1] = newArr[newData - 1];  //赋值到新数组最后一个
        return resultInt;
    }

    //合并数组: src在前, dest在后
    private int[] mergeArrays(int[] dest, int[] src) {
        // Returns src followed by dest in a new array, also kept in mDatas3. Example: dest [3, 4]
        // and src [1, 2] give [1, 2, 3, 4]. The outer loop copies src[i] while i is below src's
        // length, and the inner loop then appends all of dest.
        int i = 0;
        int j = 0;
        //两个数组的长度相加, 创建一个新数组
        mDatas3 = new int[dest.length + src.length];
        while (true) {
            if (i < mDatas3.length) {

                if (i >= src.length) {  //src数组已填完, 接着填入dest数组

                    for (j = 0; j < dest.length; j++) {
                        mDatas3[i] = dest[j];
                        Logger2.debug("tag_mDatas3", i + "mDatas3[i]" + mDatas3[i]);
                        i++;

                        if (i >= mDatas3.length) break;
                    }

                    break;
                } else {
                    mDatas3[i] = src[i];

                    Logger2.debug("tag_mDatas3", i + "mDatas3[i]" + mDatas3[i]);
                }
            } else {
                break;
            }

            i++;
        }

        return mDatas3;
    }

    //比较最后一个值是否变化
    private boolean hasLastValueChanged(int[] array1, int[] array2) {
        // Returns false only when both arrays end with the same value, compared through their
        // decimal strings, which are also stored in data1 and data2. Both arrays must be
        // non-empty.
        boolean isLastChanged = true;
        int oldLen = array1.length;
        int newLen = array2.length;
        int lastValue = array2[newLen - 1] - array1[oldLen - 1];

        data1 = "" + array1[oldLen - 1];
        data2 = "" + array2[newLen - 1];

        if (data1.equals(data2)) {
            isLastChanged = false;
        }

        return isLastChanged;
    }

	
	/**
	 * 计算画幅范围，计算K线最大及最小值
	 */
	private void resetRange() {
		// Fits the bar count to the pane, or while zooming fits the candle width to the count.
		// Example: pane 600 px, candle 10, gap 3 gives 600 / 13 = 46 bars; zooming to 60 bars
		// gives 600 / 60 − 3 = 7 px. It then sets the visible indexes and the price extremes over
		// them.
		if (nTime_s != null) {
			if (isTwoPoint) {
				kLineWidth = rects[2].width() / defaultKlineCount - lineGap;
				// Keeps the width at one pixel or more when many bars are squeezed in.
				if (kLineWidth <= 0) {
					kLineWidth = 1;
				}
			} else {
				Logger2.debug("rects[2]  ", "2-rects[2] width   "+ rects[2].width());
				defaultKlineCount = rects[2].width() / (kLineWidth + lineGap);
				Logger2.debug("rects[2]  ", "3-rects[2] width defaultKlineCount   "+  defaultKlineCount);
			}
		}
		
		// All data fits: show every bar, from index 0 to the last one.
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;// K线序号从0开始所以-1
			Logger2.debug("K线调试", "======= init 右边索引 mEndIndex = "+mEndIndex);
		}
		computeStartIndex();
		if (nTime_s != null) {
			// The high maximum is taken over startIndex..mEndIndex; the low-minimum helper is
			// given only the start index.
			maxPrice = KlineTypeHelper.getMaxPrice(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineTypeHelper.getMinPrice(startIndex, nZdcj_s);
		}
		
	}
	/**
	 * 初始化，计算右边价格
	 * @param highPrice 最高价
	 * @param lowPrice 最低价
	 * @return 三个等分刻度的价格
	 */
	private String[] computeStepPrices(PriceValue highPrice, PriceValue lowPrice) {
		// Splits low..high into quarters and formats the three inner levels with two decimals.
		// Example: high 12 and low 8 give 9.00, 10.00, 11.00. If a price fails to parse, stepData
		// keeps its earlier array and that array is returned; a null input returns null.
		String[] data = null;
		if (highPrice != null && lowPrice != null) {
			try {
				float high = Float.valueOf(highPrice.toString());
				float low = Float.valueOf(lowPrice.toString());
				
				stepData = new String[3];
				float step = (high - low) / 4;
				float stepCount = low;
				for (int i = 0; i < stepData.length; i++) {
				    stepCount += step;
					String stepStr = new DecimalFormat("0.00").format(stepCount);
					stepData[i] = stepStr;
				}
			} catch (Exception e) {
			}
			data = stepData;
		}
		return data;
	}
	
	/**
	 * 绘制价格区域需要的数据,分时与K线是调用相同使用
	 * @param canvas       
	 * @param p               画笔
	 * @param mPriceText   价格区域
	 * @param amRect          光标处K线实体处
	 * @param cursorData   光标处价格
	 * @param isTwoPoint   是否是双指屏幕缩放
	 */
	private void drawPriceLabels(Canvas canvas, Paint p, Rect mPriceText, Rect amRect,
			PriceValue cursorData, boolean isTwoPoint) {
		// Draws the top (max), step and bottom (min) price labels. Outside portrait with the
		// cursor on, it also shows the change from the cursor reference to each level on the
		// right. Nothing is drawn until resetRange has set maxPrice. The flag argument (code 8
		// from onDraw) prints prices divided by 10 with four decimals.
		if (maxPrice == null) {
			return;
		}
		if (isTwoPoint) {
			max_Price = new DecimalFormat("##0.0000").format(StringUtils.toFloat(maxPrice.toString())/10.0f);
			min_Price = new DecimalFormat("##0.0000").format(StringUtils.toFloat(minPrice.toString())/10.0f);
		} else {
			max_Price = maxPrice.toString();
			min_Price = minPrice.toString();
		}
		
		canvas.save();
		p.setColor(mTextColor);
		
		// With prices outside the pane, the font grows one step at a time until the max price
		// fills the column less its padding, or reaches 1.5 times its starting size. It then
		// shrinks until the text fits. The result is shared through Kline_leftPriceTextSize, which
		// drawMAText uses outside portrait.
		if( ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out) ){
			//根据坐标刻度线的长度自动改变字体大小
			float textPriceLen = p.measureText(maxPrice.toString());
			float priceTextSize = p.getTextSize();
			float maxPriceTextSize = priceTextSize * 1.5f;
			while ((textPriceLen < Math.abs(mPriceText.width() - KLINE_FIELD_PADDING)) && (priceTextSize <= maxPriceTextSize)) {
				priceTextSize += 1.0f;
				p.setTextSize(priceTextSize);
				textPriceLen = p.measureText(maxPrice.toString());
			}
			while (textPriceLen > Math.abs(mPriceText.width() - KLINE_FIELD_PADDING)) {
				priceTextSize = priceTextSize - 1.0f;
				p.setTextSize(priceTextSize);
				textPriceLen = p.measureText(maxPrice.toString());
			}
			KCommonKlineField.Kline_leftPriceTextSize = priceTextSize;
		}
		
		// The paint is right-aligned. In portrait with prices inside the pane, the x is moved
		// right by the text's own width so the label starts at amRect's left.
		if(mOrientation == 0){
			if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){
				// 绘制横坐标的刻度
				canvas.drawText(max_Price, amRect.left - KLINE_FIELD_PADDING,
						mPriceText.top + p.getTextSize()
								- KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}else{//将价格显示在K线区域之内
				canvas.drawText(max_Price, amRect.left + p.measureText(max_Price),
						mPriceText.top + p.getTextSize()
								- KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}
		}else{
			canvas.drawText(max_Price, mPriceText.right - KLINE_FIELD_PADDING,
					mPriceText.top + p.getTextSize()
							- KCommonKlineField.Minute_dataText_Offset_Bits, p);
		}
		
		// 光标所在位置的涨跌额数字
		if (mOrientation != 0 && this.m_needPaintCursor) {
			String cursorStr = "---";
			try {
				// The change label's colour depends on which side of the level the cursor
				// reference lies, and only when colour changes are enabled.
				if (PriceValue.compare(cursorData, maxPrice) < 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_red);
				} else if (PriceValue.compare(cursorData, maxPrice) > 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_green);
				} else {
					p.setColor(mTextColor);
				}
				cursorStr = TimeUtils.formatChange(cursorData, maxPrice);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			canvas.drawText(cursorStr,
					(amRect.right + p.measureText(cursorStr) + 5),
					(amRect.top + p.getTextSize()
							- KCommonKlineField.Minute_dataText_Offset_Bits), p);
		}
		
		
		// Portrait shows only the middle level (i == 1). Other layouts show all three, each (i +
		// 1) quarters up from the bottom of priceTempRect.
		for(int i = 0; i < 3; i++){
			p.setColor(mTextColor);
			// 绘制价格纵刻度坐标
			if(mOrientation == 0){
				 if(i==1){
					String stepStr = new DecimalFormat("##0.0000").format(StringUtils.toFloat(stepData[1].toString())/10.0f);
					 if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){
						
						if(isTwoPoint){
							canvas.drawText(stepStr,
									amRect.left - KLINE_FIELD_PADDING,
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}else{
							canvas.drawText(String.valueOf(stepData[1]),
									amRect.left - KLINE_FIELD_PADDING,
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p); // 一格的份量
						}
					}else{
						if(isTwoPoint){
							canvas.drawText(stepStr,
									amRect.left + p.measureText(stepStr),
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}else{
							canvas.drawText(String.valueOf(stepData[1]),
									amRect.left + p.measureText(String.valueOf(stepData[1])),
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}
					}
				}
			}else{
				//双指缩放横屏改编
				String stepStr = new DecimalFormat("##0.0000")
				.format(StringUtils.toFloat(stepData[i].toString()) / 10.0f);
				if(isTwoPoint){
					canvas.drawText(stepStr, mPriceText.right
							- KLINE_FIELD_PADDING,
							priceTempRect.bottom - (i + 1) * priceTempRect.height() / 4
                                    + p.getTextSize() / 2f- 2f , p);
				}else{
					canvas.drawText(String.valueOf(stepData[i]), mPriceText.right
							- KLINE_FIELD_PADDING,
							priceTempRect.bottom - (i + 1) * priceTempRect.height() / 4
                                    + p.getTextSize() / 2f- 2f , p);
				}
				
			}
		
			// 绘制涨跌额数字
			if (mOrientation != 0 && this.m_needPaintCursor) {
				String cursorStr = "---";                         
				try {
					// Compares the level, parsed as a float, with the cursor reference. A level
					// that fails to parse leaves the placeholder ---.
					if (Float.parseFloat(stepData[i]) - cursorData.getFloatValue() > 0
							&& KCommonKlineField.isChartFieldChangeColor) {
						p.setColor(ColorPalette.clr_fs_red);
					} else if (Float.parseFloat(stepData[i])- cursorData.getFloatValue() < 0
							&& KCommonKlineField.isChartFieldChangeColor) {
						p.setColor(ColorPalette.clr_fs_green);
					} else {
						p.setColor(mTextColor);
					}
					cursorStr = TimeUtils.formatChangeFrom(cursorData,
							Float.parseFloat(stepData[i]));
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				canvas.drawText(cursorStr, (amRect.right + p
						.measureText(cursorStr) + 5), priceTempRect.bottom
						- (i + 1) * priceTempRect.height() / 4 + p.getTextSize() / 2f, p);
			}
		}
		p.setColor(mTextColor);
		
		if (mOrientation == 0) {
			// 绘制横坐标的刻度
			if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){// 文字显示在K线以外
				canvas.drawText(min_Price, amRect.left
									- KLINE_FIELD_PADDING,
						mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}else{//文字显示在K线区域内
	            canvas.drawText(min_Price, amRect.left + p.measureText(min_Price),
	            		mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}
		}else{ //双指缩放横屏改编
			canvas.drawText(min_Price, mPriceText.right 
						- KLINE_FIELD_PADDING,
						mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
		}
		
		if (mOrientation != 0 && m_needPaintCursor) {
			String cursorStr = "---";
			try {
				if (PriceValue.compare(cursorData, minPrice) < 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_red);
				} else if (PriceValue.compare(cursorData, minPrice) > 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_green);
				} else {
					p.setColor(mTextColor);
				}
				cursorStr = TimeUtils.formatChange(cursorData, minPrice);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			canvas.drawText(cursorStr, (amRect.right + p
					.measureText(cursorStr) + 5), (amRect.bottom - KCommonKlineField.Minute_dataText_Offset_Bits), p);
		}
		
		// 此步骤应放到最后
		canvas.restore();
	}

	/** 按键控制 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Any key release zooms in one step through zoomKline(10) and redraws. D-pad up and down are
	 * consumed; other keys continue to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean downIsPressed = (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN);
		boolean upIsPressed = (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP);
		
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			zoomKline(10);
			invalidate();
			break;
		default:
			break;
		}
		if (!downIsPressed && !upIsPressed) {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * 设置重复点击监听
	 * @param listener
	 */
	public void setOnEventClickListener(RepeatClickListener listener) {
		this.mOnEventClickListener = listener;
	}
	
	/**
	 * 手指点击光标处理
	 * @param ev 点击事件
	 * @param rect 需要处理点击事件的矩形区域
	 * @param gap 区域内的K线个数
	 */
	private void handleCursorTouch(MotionEvent ev, Rect rect, int gap ) {
		// Maps the touch x to a bar and runs the press-to-show cursor. The distance from the
		// rect's right edge is scaled by bars per pixel. Example: rect 600 px, 60 bars, touch 95
		// px from the right gives 95 × 60 / 600 = 9, so the cursor sits at mEndIndex − 9, clamped
		// to 0..wCount − 1.
		int action = ev.getAction();
		currentEventX = ev.getX();
		currentEventY = ev.getY();
		int count = rect.width();
		float per = rect.right - currentEventX;
		float mm = per * gap;
		int index = (int) (mm / count);
		// 展现到屏幕
		m_nCursorIndex = mEndIndex - index;
		
		// 添加照顾，必须超出范围时，存在向左向右都动的情况。
		if (m_nCursorIndex > wCount - 1) {
			m_nCursorIndex = wCount - 1;
		}
		
		if (m_nCursorIndex < 0) {
			m_nCursorIndex = 0;
		}
		
		// A press inside the K-line area shows the cursor after 350 ms, unless a second pointer or
		// the helpers set towPointerFlag in the meantime.
		if (action == MotionEvent.ACTION_DOWN) {
			m_needPaintCursor = false;
			
			downEventX = ev.getX();
			downEventY = ev.getY();
			if ((!m_needPaintCursor && amRect.contains((int) downEventX, (int) downEventY))) {
				// 判断是否在矩形区域内
				Log.d("tag", "MotionEvent.ACTION_DOWN showCrossLine ");
				postDelayed(run = new Runnable() {
					
					@Override
					public void run() {
						if (!towPointerFlag) {
							m_needPaintCursor = true;
							invalidate();
						}
						towPointerFlag = false;
					}
				}, 350);
				
			}
			
		} else if (action == MotionEvent.ACTION_MOVE) {
			
			moveEventX = ev.getX();
			moveEventY = ev.getY();
			// Moving more than 20 px before the cursor appears cancels the pending show, so the
			// drag scrolls instead.
			if ((!m_needPaintCursor && (Math.abs(moveEventX - downEventX) > 20 || Math
					.abs(moveEventY - downEventY) > 20))) {
				// 消除显示
				removeCallbacks(run);
			} else if (m_needPaintCursor && rect.contains((int) moveEventX, (int) moveEventY)) {
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// 消除显示
			m_needPaintCursor = false;
			removeCallbacks(run);
		}
		
		invalidate();
	}
	/**
	 * 手指平移处理
	 * @param ev 点击事件
	 * @param rect 处理平移事件的矩形区域 
	 */
	
	private void handleDragTouch(MotionEvent ev, Rect rect) {
		// Scrolls while the finger moves inside rect with no cursor shown. downEventX moves to
		// each move point, so each event passes only its own delta to scrollByDistance.
		int action = ev.getAction();
		Logger2.info("KLineView","[K线缩放平移]:手指平移,downEventX："+downEventX  +",moveEventX:"+moveEventX );
		if (action == MotionEvent.ACTION_DOWN) {
			downEventX = ev.getX();
			downEventY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = ev.getX();
			moveEventY = ev.getY();

			if (m_needPaintCursor) {
				
			} else {
				if (rect
						.contains((int) downEventX, (int) downEventY)) {
					float distance = moveEventX - downEventX;
					downEventX = moveEventX;
					scrollByDistance(distance);
				}
			}
		}
		
		invalidate();
	}
	
	/** 
	 * 滑动
	 * @param distance 手指平移的距离
	 */
	private void scrollByDistance(float distance) {
		// A rightward move of at least one candle width steps back, but only while the first
		// candle is at or left of the pane edge. A leftward move steps forward only with no pull
		// offset and no cursor. Steps = floor(|d| / width × 0.5) + 1; for example, width 10 and d
		// 35 give 2 steps.
		if (distance >= kLineWidth) {
			if (firstKlineX <=rects[2].left) {
				for (int i = 0; i <= ((int) ((distance / kLineWidth) * 0.5f)); i++) {
					moveEndIndexBackward(1);
					invalidate();
				}
			}
		} else if (distance <= -kLineWidth) {// 小于一个bar的kline的位置开始向左移动kline
			if ((off == 0) && !m_needPaintCursor) {
				for (int i = 0; i <= ((int) ((distance / -kLineWidth) * 0.5f)); i++) {
					moveEndIndexForward(1);
					invalidate();
				}
			}
		}
	}
	/**
	 * 向右移动K线
	 */
	private void moveEndIndexForward(int step) {
		// Moves the right edge toward newer bars, clamped to the last bar, and recomputes the left
		// index.
		mEndIndex += step;
		if (mEndIndex > wCount - 1) {
			mEndIndex = wCount - 1;
		}
		Logger2.debug("K线调试", "======= toLeftMoveKline 右边索引 mEndIndex = "+mEndIndex);
		// 重新计算最大小值，左边索引
		computeStartIndex();
	}
	/**
	 * 向左移动K线
	 */
	private void moveEndIndexBackward(int step) {
		// Moves the right edge toward older bars, clamped at 0, and recomputes the left index.
		mEndIndex -= step;
		if (mEndIndex < 0) {
			mEndIndex = 0;
		}
		computeStartIndex();
	}

	/**
	 * 单击处理
	 * @param ev 点击事件
	 * @param rect 处理单击事件的矩形区域
	 */
	private void handleClickTouch(MotionEvent ev, Rect rect) {
		// Reports a single click when the finger lifts inside rect within 300 ms of pressing
		// inside it, then ignores clicks for 800 ms. The run field is shared with
		// handleCursorTouch, so removeCallbacks(run) cancels whichever runnable was stored there
		// last.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				onClickKlineAreaFlag = true;
				postDelayed(run = new Runnable() {

					@Override
					public void run() {
						onClickKlineAreaFlag = false;
					}
				}, 300);
			}
		} else if (action == MotionEvent.ACTION_UP && rect.contains((int) ev.getX(), (int) ev.getY())
				&& onClickKlineAreaFlag && !onClickFlag) {
			onClickFlag = true;
			removeCallbacks(run);
			if (mOnEventClickListener != null) {
				mOnEventClickListener.onClick(this);
			}
			// 一段时间内不再响应单击
			postDelayed(run = new Runnable() {

				@Override
				public void run() {
					onClickFlag = false;
				}
			}, 800);
		}
	}
	
	/**
	 * Draws MACD. MACDLines holds five ints per bar (colour, x1, y1, x2, y2) for the histogram;
	 * after it, the DIF and DEA paths are drawn in the first two MA colours. Nothing is drawn
	 * until MACDLines exists.
	 */
	private void drawTechLines(Canvas canvas) {
		//绘制MACD线段以及MA5、MA10曲线
				
				if( MACDLines!=null ){
					// Whole records only; each bar takes five slots, as computeLineCoords lays
					// them out.
					int count = MACDLines.length/5;
					for(int iline =0; iline<count; iline++)
					{
						techPaint.setColor(MACDLines[iline*5] );
						
						canvas.drawLine(MACDLines[iline*5+1], MACDLines[iline*5+2],
				    			MACDLines[iline*5+3] ,MACDLines[iline*5+4], techPaint);
					}
					techPaint.setColor(MA5Color);
					canvas.save();
					if( techPaths!=null && techPaths[0]!=null ) 
						canvas.drawPath(techPaths[0], techPaint);
					canvas.restore();
					
					techPaint.setColor(MA10Color);
					canvas.save();
					if( techPaths!=null && techPaths[1]!=null )
						canvas.drawPath(techPaths[1], techPaint);
					canvas.restore();
				}
	}
	
	/**
	 * 设置技术指标值
	 * @param v1 value1
	 * @param v2 value2
	 * @param v3 value3
	 * @param nCurrentIndex 当前索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	private void setTechValues(int v1,int v2,int v3,int nCurrentIndex,int nStartIndex,int nEndIndex)
	{
		// Stores three indicator values for a bar. When the bar lies in nStartIndex..nEndIndex, it
		// widens m_minTech/m_maxTech with the non-zero values, and the window's first bar reseeds
		// both from v1. For BOLL (id 8), bars below 19 are not stored and bar 19 seeds the range.
		switch(kTechIndex[currentTechIndex])
		{
		case 8://需要前19个值才绘制
			if( nCurrentIndex < 19 )
				return;	
			if( nCurrentIndex == 19 )
			{
				m_minTech.setValue(v1);
				m_maxTech.setValue(v1);
			}
			break;
		}
		
		nKTech1_s[nCurrentIndex]=v1;
		nKTech2_s[nCurrentIndex]=v2;
		nKTech3_s[nCurrentIndex]=v3;
		
		if( nCurrentIndex >= nStartIndex && nCurrentIndex <= nEndIndex  )
		{
			if(nCurrentIndex == nStartIndex )
			{
				m_minTech.setValue(v1);
				m_maxTech.setValue(v1);
			}
			if(nKTech1 == null)
			{
				nKTech1=new PriceValue();
				nKTech2=new PriceValue();
				nKTech3=new PriceValue();
			}
			startKFloat.setValue(v1);
			// Zero values never move the range, so empty warm-up bars do not pull the scale down
			// to zero.
			if( v1!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v1);
			
			startKFloat.setValue(v2);
			if( v2!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v2);
			startKFloat.setValue(v3);
			if( v3!=0 && DecimalMath.compare(m_minTech, startKFloat)  >0 )
				m_minTech.setValue(v3);
			
			startKFloat.setValue(v1);
			if( v1!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v1);
			
			startKFloat.setValue(v2);
			if( v2!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v2);
			startKFloat.setValue(v3);
			if( v3!=0 && DecimalMath.compare(m_maxTech, startKFloat)  <0 )
				m_maxTech.setValue(v3);
			
		}
	}
	
	/**
	 * Same storage as setTechValues without a window: every bar widens the range with its non-zero
	 * values, and the three holders take these values.
	 */
	void setKTechValues(int v1,int v2,int v3,int nCurrentIndex)
	{

		nKTech1_s[nCurrentIndex]=v1;
		nKTech2_s[nCurrentIndex]=v2;
		nKTech3_s[nCurrentIndex]=v3;

		if(nKTech1 == null)
		{
			nKTech1=new PriceValue();
			nKTech2=new PriceValue();
			nKTech3=new PriceValue();
		}

		// The string of an int is never empty, so these copies always run.
		if( !TextUtils.isEmpty( (v1+"") ) )
			nKTech1.setValue(v1);
		if( !TextUtils.isEmpty( (v2+"") ) )
			nKTech2.setValue(v2);
		if( !TextUtils.isEmpty( (v3+"") ) )
			nKTech3.setValue(v3);

		startKFloat.setValue(v1);
		if( v1!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v1);

		startKFloat.setValue(v2);
		if( v2!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v2);
		startKFloat.setValue(v3);
		if( v3!=0 && PriceValue.compare(m_minTech, startKFloat)  >0 )
			m_minTech.setValue(v3);

		startKFloat.setValue(v1);
		if( v1!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v1);

		startKFloat.setValue(v2);
		if( v2!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v2);
		startKFloat.setValue(v3);
		if( v3!=0 && PriceValue.compare(m_maxTech, startKFloat)  <0 )
			m_maxTech.setValue(v3);
	}

	
	/**
	 * 保存value4、value5，并更新位置在nStart到nEnd的最大最小值
	 * @param v4 value4
	 * @param v5 value5
	 * @param nCurrentIndex 当前索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	private void updateTechRange(int v4,int v5,int nCurrentIndex,int nStartIndex,int nEndIndex)
	{
		// Stores the two extra CR averages and widens the range with them within the window. Their
		// arrays are allocated at nKTech1_s's length on first use. Index 0 is never stored, so bar
		// 0 compares against the array's initial 0.
		if(nKTech4_s==null)
		{
			nKTech4_s=new int[nKTech1_s.length];
			nKTech5_s=new int[nKTech1_s.length];
		}
		
		if( nCurrentIndex < nKTech1_s.length && nCurrentIndex < nKTech4_s.length 
				&& nCurrentIndex < nKTech4_s.length && nCurrentIndex > 0 )
		{
			nKTech4_s[nCurrentIndex]=v4;
			nKTech5_s[nCurrentIndex]=v5;
		}

		if( nCurrentIndex >= nStartIndex && nCurrentIndex <= nEndIndex )
		{
			if(nCurrentIndex == nStartIndex )
			{
				m_minTech.setValue(v4);
				m_maxTech.setValue(v4);
			}
			
			if( nCurrentIndex < nKTech4_s.length && m_minTech.getValue() > nKTech4_s[nCurrentIndex] )
				m_minTech.setValue(v4);
			
			if( nCurrentIndex < nKTech5_s.length && m_minTech.getValue() > nKTech5_s[nCurrentIndex] )
				m_minTech.setValue(v5);
			
			if( nCurrentIndex < nKTech4_s.length && m_maxTech.getValue() < nKTech4_s[nCurrentIndex] )
				m_maxTech.setValue(v4);
			
			if( nCurrentIndex < nKTech5_s.length && m_maxTech.getValue() < nKTech5_s[nCurrentIndex] )
				m_maxTech.setValue(v5);
		}
	}

	/**
	 * 计算KDJ指标序列
	 * K、D、J初始值为50
	 * @param nFrom 计算起始索引
	 * @param nTo 计算结束索引
	 * @param nStartIndex 起始索引
	 * @param nEndIndex 结束索引
	 */
	 int[] calcKdjSeries(int nFrom,int nTo,int nStartIndex,int nEndIndex)
	{
		// Runs KDJ from nFrom to nTo, carrying K, D and J from 50. For each bar with a valid RSV:
		// K = 2/3 K + 1/3 RSV, D = 2/3 D + 1/3 K, J = 3K − 2D. Example: K = D = 50 and RSV 80 give
		// K 60, D 53.33, J 73.33. A bar without RSV (index 0) stores the carried values. The
		// return is always null.
		fK.setValue(5000, 2, 0);
		fD.setValue(5000, 2, 0);
		fJ.setValue(5000, 2, 0);
		for(int nCurrentIndex=nFrom;nCurrentIndex<=nTo;nCurrentIndex++)
		{
			if(nCurrentIndex==nFrom)
			{
				PriceValue pTempK=new PriceValue(1,0,0);
				PriceValue pTempD=new PriceValue(1,0,0);
				PriceValue pCompare=new PriceValue(1,3,0);
				for(int nTempCurrent=nCurrentIndex;nTempCurrent>0;nTempCurrent--)
				{
					DecimalMath.multiplyInt(pTempK, 2);
					DecimalMath.divideInPlaceInt(pTempK, 4);
					
					DecimalMath.multiplyInt(pTempD, 2);
					DecimalMath.divideInPlaceInt(pTempD, 4);
					
					if(DecimalMath.compare(pTempK, pCompare)==-1 &&DecimalMath.compare(pTempD, pCompare)==-1)
					{
						break;
					}
				}
			}
			// The RSV helper returns −10000 for index 0; that sentinel skips the update below.
			int rsv=calcRsv(nCurrentIndex);
			if(rsv>-10000)
			{
				DecimalMath.multiplyInt(fK, 2);
				DecimalMath.divideInPlaceInt(fK, 3);
				startKFloat.setValue(rsv);
				DecimalMath.divideInPlaceInt(startKFloat, 3);
				DecimalMath.addInPlace(fK, startKFloat);
				
				DecimalMath.multiplyInt(fD, 2);
				DecimalMath.divideInPlaceInt(fD, 3);
				startKFloat.setValue(fK.nValue, fK.nDigit, fK.nUnit);
				DecimalMath.divideInPlaceInt(startKFloat, 3);
				DecimalMath.addInPlace(fD, startKFloat);
				fJ.setValue(3*fK.nValue, fK.nDigit, fK.nUnit);
				startKFloat.setValue(2*fD.nValue,fD.nDigit,fD.nUnit);
				DecimalMath.subtractInPlace(fJ, startKFloat);				
			}
			setTechValues(fK.getValue(), fD.getValue(), fJ.getValue(),nCurrentIndex,nStartIndex,nEndIndex);
		}
		return null;
	}

	/**
	 * RSV值的计算公式为：9日RSV=(C-L9)/(H9-L9)*100%，
	 * 其中：C为第9日收盘价；L9为9日内的最低价；H9为9日内的最高价。 
	 * 不足9日时，以已有的数据计算。
	 * @param nIndex第n日
	 * @return
	 */
	int calcRsv(int nIndex)
	{
		// RSV as a percent over up to nine bars ending at nIndex: (close − low) × 100 / (high −
		// low). Example: high 12, low 8, close 11 give 75. Index 0 returns −10000. The scan never
		// includes bar 0, and a range under one raw unit returns 100.
		startKFloat.setValue(100, 0, 0);//value
		startKFloat.getValue();
		
		PriceValue nMinlow = new PriceValue();
		// With fewer than nine earlier bars, every bar from nIndex down to 1 is scanned.
		if(nIndex<9)
		{
			if(nIndex==0)
			{
				return -10000;//第0日不计算
			}
			
			int nCurrentIndex=nIndex;
			int nHighPrice=0;
			int nLowPrice=0;
			while(nCurrentIndex>0)
			{
				if(nIndex==nCurrentIndex)
				{
					nHighPrice=nZgcj_s[nCurrentIndex];//最高价
					nLowPrice=nZdcj_s[nCurrentIndex];//最低价
				}
				
				if( nHighPrice< nZgcj_s[nCurrentIndex] )
					nHighPrice = nZgcj_s[nCurrentIndex];
				if( nLowPrice> nZdcj_s[nCurrentIndex] )
					nLowPrice = nZdcj_s[nCurrentIndex];

				nCurrentIndex--;
			}

			//对于一字板，最高最低相同的情况，默认为100%
			if( nHighPrice - nLowPrice < 1 )
			{
				startKFloat.setValue(100, 0, 0);
				return startKFloat.getValue();
			}
			else
			{
				startKFloat.setValue(nClose_s[nIndex]);
				endKFloat.setValue(nLowPrice);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				DecimalMath.multiplyInt(startKFloat, 100);

				endKFloat.setValue(nHighPrice);
				nMinlow.setValue(nLowPrice);
				DecimalMath.subtractInPlace(endKFloat, nMinlow);
				DecimalMath.divideInPlace(startKFloat, endKFloat);
				return startKFloat.getValue();
			}
		}
		
		int count=0;
		int nHighPrice=0;
		int nLowPrice=0;
		int nCurrentIndex=nIndex;
		while(nCurrentIndex>0)
		{
			if(nIndex==nCurrentIndex)
			{
				nHighPrice=nZgcj_s[nCurrentIndex];//最大值
				nLowPrice=nZdcj_s[nCurrentIndex];//最小值
			}
			
			if( nHighPrice< nZgcj_s[nCurrentIndex] )
				nHighPrice = nZgcj_s[nCurrentIndex];
			if( nLowPrice> nZdcj_s[nCurrentIndex] )
				nLowPrice = nZdcj_s[nCurrentIndex];
			
			count++;
			// Stops once nine bars have been counted.
			if(count==9)
				break;

			nCurrentIndex-- ;
		}

		if( nHighPrice-nLowPrice <1 )
		{
			startKFloat.setValue(100, 0, 0);
			return startKFloat.getValue();
		}
		else
		{
			startKFloat.setValue(nClose_s[nIndex]);
			endKFloat.setValue(nLowPrice);
			DecimalMath.subtractInPlace(startKFloat, endKFloat);
			DecimalMath.multiplyInt(startKFloat, 100);

			endKFloat.setValue(nHighPrice);
			nMinlow.setValue(nLowPrice);
			DecimalMath.subtractInPlace(endKFloat, nMinlow);

			DecimalMath.divideInPlace(startKFloat, endKFloat);
		}
		return startKFloat.getValue();
	}
	/**
	 * 计算某日之前的量比
	 * 注意要从第一个成交量的日期开始计算
	 * 量比=（N日内上涨的成交量之和+N日内平盘的成交量之和/2）/（N日内下跌的成交量之和+N日内平盘的成交量之和/2）*100% 
	 * @param nCompareIndex 天数N
	 * @param nIndex 当前索引
	 * @return
	 */
	public int calcVolumeRatio(int nCompareIndex,int nIndex)
	{
		// Volume ratio over N bars: (rising volume + flat / 2) × 100 / (falling volume + flat /
		// 2). A bar is rising when its close beats the previous close. Example: up 300, down 100,
		// flat 100 give 350 × 100 / 150 ≈ 233. From bar N on, the sums are rebuilt from the last N
		// bars.
		if( VR == null )
		{
			VR = new PriceValue();
			UVS = new PriceValue();
			DVS = new PriceValue();
			PVS = new PriceValue();
		}
		
		int[] _nClose_s=nClose_s;
		int[] _nCjss_s=nCjss_s;
		
		PriceValue total = new PriceValue();
		
		
		// Until N bars exist, each call adds only this bar's volume to the running sums, so calls
		// must go in ascending order; index 0 restarts the sums and counts as flat.
		if( nIndex < nCompareIndex ) //nIndex从0开始计算
		{
			if( nIndex == 0 )
			{
				UVS.setValue(0);
				DVS.setValue(0);
				PVS.setValue(0);
			}
			startKFloat.setValue( ArrayUtil.valueAt(_nCjss_s, nIndex, 0) );
			if( nIndex == 0 )
				DecimalMath.addInPlace(PVS, startKFloat);
			else if( ArrayUtil.valueAt( _nClose_s, nIndex, 0) > ArrayUtil.valueAt(_nClose_s, nIndex-1, 0) )
				DecimalMath.addInPlace(UVS, startKFloat);
			else if(  ArrayUtil.valueAt(_nClose_s, nIndex, 0) < ArrayUtil.valueAt(_nClose_s, nIndex-1, 0) )
				DecimalMath.addInPlace(DVS, startKFloat);
			else 
				DecimalMath.addInPlace(PVS, startKFloat);
		}
		else
		{
			UVS.setValue(0);
			DVS.setValue(0);
			PVS.setValue(0);
			
			// Walks the last N bars backwards, each compared with its predecessor.
			for(int nCurrentIndex = nIndex; nCurrentIndex >= nIndex-nCompareIndex+1; nCurrentIndex--)
			{
				startKFloat.setValue(  ArrayUtil.valueAt(_nCjss_s, nCurrentIndex, 0) );
				if( ArrayUtil.valueAt(_nClose_s, nCurrentIndex, 0) > ArrayUtil.valueAt(_nClose_s, nCurrentIndex-1, 0) )
					DecimalMath.addInPlace(UVS, startKFloat);
				else if(  ArrayUtil.valueAt(_nClose_s, nCurrentIndex, 0)< ArrayUtil.valueAt(_nClose_s, nCurrentIndex-1, 0) )
					DecimalMath.addInPlace(DVS, startKFloat);
				else 
					DecimalMath.addInPlace(PVS, startKFloat);
			}
		}
				
		//计算量比:(up+flat/2)*100/(down+flat/2)
		endKFloat.setValue(1, 4, 0);
		startKFloat.setValue(PVS.nValue, PVS.nDigit, PVS.nUnit );
		DecimalMath.divideInPlaceInt(startKFloat, 2);
		total.setValue(DVS.nValue , DVS.nDigit, DVS.nUnit );
		DecimalMath.addInPlace(total, startKFloat);
		// Divides only when the denominator exceeds the small threshold; otherwise VR keeps its
		// last value.
		if( DecimalMath.compare(total, endKFloat) > 0 )
		{
			VR.setValue(UVS.nValue, UVS.nDigit ,UVS.nUnit );
			startKFloat.setValue(PVS.nValue, PVS.nDigit, PVS.nUnit );
			DecimalMath.divideInPlaceInt(startKFloat, 2);
			DecimalMath.addInPlace(VR, startKFloat);
			DecimalMath.multiplyInt(VR, 100);
			
			total.setValue(DVS.nValue , DVS.nDigit, DVS.nUnit );
			DecimalMath.addInPlace(total, startKFloat);
			DecimalMath.divideInPlace(VR, total);
		}
		
		return VR.getValue();
	}
	
	/**
	 * On-balance volume: adds the bar's volume when the close rose and subtracts it when the close
	 * fell. When nIndex equals startIndex, it rebuilds the total from bar 0. Otherwise it updates
	 * the running OBV, so calls must come in ascending order.
	 */
	public int calcObv(int nIndex)
	{
		int[] _nClose_s=nClose_s;
		int[] _nCjss_s=nCjss_s;

		int nCurrentIndex;
		PriceValue	tmp = new PriceValue();
		if (OBV == null)
		{
			OBV = new PriceValue();
		}
		
		if( startIndex == nIndex  )
		{
			for (nCurrentIndex = 0; nCurrentIndex <= nIndex; nCurrentIndex++)
			{
				if (nCurrentIndex == 0)
					OBV.setValue( ArrayUtil.valueAt(_nCjss_s, nCurrentIndex, 0) ); 
				else if ( ArrayUtil.valueAt( _nClose_s, nCurrentIndex, 0) > ArrayUtil.valueAt( _nClose_s, nCurrentIndex - 1, 0))
				{
					tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nCurrentIndex, 0) );
					DecimalMath.addInPlace(OBV, tmp);
				}
				else if ( ArrayUtil.valueAt( _nClose_s, nCurrentIndex, 0) < ArrayUtil.valueAt( _nClose_s, nCurrentIndex - 1, 0))
				{
					tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nCurrentIndex, 0) );
					DecimalMath.subtractInPlace(OBV, tmp);
				}
				
			}
		}
		else
		{
			if (nIndex == 0)
				OBV.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
			else if ( ArrayUtil.valueAt( _nClose_s, nIndex, 0) > ArrayUtil.valueAt( _nClose_s, nIndex - 1, 0))
			{
				tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
				DecimalMath.addInPlace(OBV, tmp);
			}
			else if ( ArrayUtil.valueAt( _nClose_s, nIndex, 0) < ArrayUtil.valueAt( _nClose_s, nIndex - 1, 0))
			{
				tmp.setValue( ArrayUtil.valueAt( _nCjss_s, nIndex, 0) );
				DecimalMath.subtractInPlace(OBV, tmp);
			}
		}
		
		return OBV.getValue();
	}
	
	/**
	 * 计算cr指标:算法
	 * 1、 中间价 = 昨日的 （最高价+ 最低价）/2 
	 * 2、 P1 = N日中，（最高价 - 昨天的中间价）之和 
	 * P2 = N日中，（昨天的中间价 - 最低价）之和
	 * 3、 P1/P2*100 
	 * 特别注意：在上面公式中，如果当时的 “最高价－昨 日的中间价”小于0时，则作为0处理；同样如果当时的 “昨日的中间价-最低价”小于0时，也被作为0处理。 
	 * @param nIndex 当前索引
	 * @param nCompareIndex 天数N
	 * @return
	 */
	public int calcCrIndex(int nIndex,int nCompareIndex)
	{
		// CR over up to N bars ending at nIndex. For each bar, take the midpoint of the previous
		// bar's high and low (bar 0 uses itself). P1 sums high − mid and P2 sums mid − low, each
		// floored at zero, and CR = P1 × 100 / P2. Example: P1 30 and P2 20 give 150.
		if( P1 == null )
		{
			P1 = new PriceValue();
			P2 = new PriceValue();
			YM = new PriceValue();
			CR = new PriceValue();
		}
		
		int[] _nLow=nZdcj_s;
		int[] _nHigh=nZgcj_s;
		int[] _nClose=nClose_s;
		int[] _nCjss=nCjss_s;
		
		int nCurrentIndex = nIndex;
		PriceValue	tmp = new PriceValue();
		
		P1.setValue(0);
		P2.setValue(0);
		int nCount = 0;
		while(nCurrentIndex >= 0)
		{
			int nPreIndex = nCurrentIndex; 
			if( nCurrentIndex > 0 )
				nPreIndex--;
			
			//计算中间价
			YM.setValue(0);
			// The midpoint comes from the previous bar, nPreIndex, while the high and low below
			// come from the current bar.
			tmp.setValue( _nHigh[nPreIndex] );
			DecimalMath.addInPlace(YM, tmp);
			
			tmp.setValue( _nLow[nPreIndex] );
			DecimalMath.addInPlace(YM, tmp);
			
			DecimalMath.divideInPlaceInt(YM, 2);
			
			//计算P1
			tmp.setValue( _nHigh[nCurrentIndex] );
			DecimalMath.subtractInPlace(tmp, YM);
			tmp.nValue = Math.max(0, tmp.nValue);
			DecimalMath.addInPlace(P1, tmp);
			
			//计算P2
			tmp.setValue( _nLow[nCurrentIndex] );
			DecimalMath.subtractInPlace(YM, tmp);
			YM.nValue = Math.max(0, YM.nValue);
			DecimalMath.addInPlace(P2, YM);
			
			nCount++;
			if( nCount >= nCompareIndex )
				break;
			
			nCurrentIndex --;
		}
		
		if( P2.nValue > 0 )
		{
			// CR now refers to P1's object, so the result lives in P1 until the next call resets
			// it. When P2 is zero, the method returns whatever CR holds.
			CR = P1;
			DecimalMath.multiplyInt(CR, 100);
			DecimalMath.divideInPlace(CR, P2);
		}
		
		return CR.getValue();
	}


	// 计算WR值：(最高价-收盘价)/(最高价-最低价)*100
	int calcRsv(int index,int days){
		// Williams %R over up to days bars: (highest high − close) × 100 / (highest high − lowest
		// low). Example: high 12, low 8, close 11 give 25. A range below the min threshold gives
		// 100, and near index 0 the available bars are used.
		int rsvValue=0;
		int[] tempZdcj = nZdcj_s;
		int[] tempZgcj = nZgcj_s;
		int[] tempClose = nClose_s;

		int dayCount = 0;
		if(dH==null){
			dH = new PriceValue();
			dL = new PriceValue();
			dR = new PriceValue();
			min = new PriceValue(1, 4, 0);
		}
		PriceValue temp = new PriceValue();
		dH.setValue(0);
		dL.setValue(0);
		dR.setValue(0);
		for(int i=index;i>=0;i--){
			if(index==i) {
				dH.setValue(tempZgcj[i]);
				dL.setValue(tempZdcj[i]);
			}

			temp.setValue(tempZgcj[i]);
			if(DecimalMath.compare(temp, dH)> 0) {
				dH.setValue(tempZgcj[i]);
			}

			temp.setValue(tempZdcj[i]);
			if(DecimalMath.compare(temp, dL)< 0) {
				dL.setValue(tempZdcj[i]);
			}

			dayCount++;
			if (dayCount==days || i==0) {
				startKFloat.set(dH.nValue, dH.nDigit, dH.nUnit);
				endKFloat.set(dL.nValue, dL.nDigit, dL.nUnit);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				if(DecimalMath.compare(startKFloat, min)<0) {
					dR.setValue(100);
				}
				else {
					dR.set(dH.nValue, dH.nDigit, dH.nUnit);
					temp.setValue(tempClose[index]);
					DecimalMath.subtractInPlace(dR, temp);
					DecimalMath.multiplyInt(dR, 100);
					DecimalMath.divideInPlace(dR, startKFloat);
				}
				rsvValue = dR.intValue();
				break;
			}
		}
		return rsvValue;
	}

	/** 计算布林线：中轨为均值，上下轨为均值加减k倍标准差 */
	private void fillTechPaths(int[] values, int window, int k,
							   int wLeft, int wLen, int iStart, int iEnd) {

		// For each bar from iStart, stores the window mean, mean + k·std and mean − k·std, in the
		// order onDraw labels MID, UPPER and LOWER. Bars before window − 1 get zeros. Example:
		// mean 10, std 0.5 and k 2 give 10, 11, 9. bandMin receives the sum and bandMax the
		// difference.
		int avgVol;
		int varVolDegree;
		for (int i = iStart; i <= iEnd; ++i) {
			if (i < window - 1) {
				setTechValues(0, 0, 0, i, wLeft, wLen);
				continue;
			}
			avgVol = calcMovingAverage(values, i, window);
			varVolDegree = calcStdDev(values, i, window);
			PriceValue bandMid = new PriceValue();
			bandMid.setValue(avgVol);

			PriceValue std = new PriceValue();
			std.setValue(varVolDegree);
			PriceValue bandMax = new PriceValue();
			PriceValue bandMin = new PriceValue();

			DecimalMath.multiplyInt(std, k);
			DecimalMath.sum(bandMin, bandMid, std);
			DecimalMath.difference(bandMax, bandMid, std);

			setTechValues(avgVol, bandMin.intValue(), bandMax.intValue(), i, wLeft, wLen);
		}
	}

	/** 计算移动平均值，不足period个数据时取已有数据的平均 */
	public int calcMovingAverage(int[] values, int i, int period) {
		// Mean of up to period values ending at i; near the start it divides by the count found.
		// Example: [10, 20, 30] with i 2 and period 5 gives 20. It uses the shared MA holder and
		// returns 0 for a null array.
		int avgValue = 0;
		PriceValue temp = new PriceValue();
		if (values != null) {
			int count = 0;

			if(MA==null) {
				MA = new PriceValue();
			}
			MA.setValue(0);
			for(int j=i;j>=0;j--){
				DecimalMath.sum(MA, temp.setValue(values[j]),MA);
				count++;
				if(count==period || j==0){
					DecimalMath.divideInPlaceInt(MA, j==0?count:period);
					break;
				}
			}
			return MA.intValue();
		}
		return avgValue;
	}

	/** 计算标准差（样本方差开方） */
	private int calcStdDev(int[] values, int i, int period) {
		// Sample standard deviation of the period values ending at i. The squared deviations from
		// their mean are summed, rescaled to four decimal digits, divided by period − 1, then
		// square-rooted and re-encoded with two digits. Returns 0 when i is out of range or fewer
		// than period values exist. Example: 9, 10, 11 give variance 2 / 2 = 1 and std 1.
		if (i < 0 || i >= wCount || period > (i + 1)) return 0;

		int avg = calcMovingAverage(values, i, period);

		int count = 0;

		PriceValue temp = null;
		PriceValue sum_avg = null;
		PriceValue Avg = new PriceValue();
		Avg.setValue(avg);
		sum_avg = new PriceValue(0);
		for(int j=i;j>=0;j--){
			temp = new PriceValue(values[j]);
			DecimalMath.subtractInPlace(temp, Avg);
			DecimalMath.multiplyInPlace(temp, temp);
			DecimalMath.addInPlace(sum_avg, temp);
			count++;
			if(count==period) {
				// Rescaling to four digits before the integer division keeps the fractional part
				// of the variance.
				sum_avg = new PriceValue(sum_avg.nValue * (int) Math.pow(10, 4 - sum_avg.nDigit), 4, sum_avg.nUnit);
				DecimalMath.divideInPlaceInt(sum_avg, period - 1);
				break;
			}
		}
		double standardVariation = Math.sqrt(sum_avg.doubleValue());
		sum_avg = new PriceValue();
		int nUnit = PriceValue.unitOf(standardVariation);
		return sum_avg.encode(standardVariation, 2, nUnit);
	}

	/** 计算MACD */
	private void calcMacd(int endIndegex,int iStart ,int iEnd) {
		// Runs MACD from bar 0 to the end index. Bar 0 seeds both EMAs with the first close, so
		// DIF and DEA start at zero; later bars chain through element. The histogram value is 2 ×
		// (DIF − DEA); for example, DIF 0.5 and DEA 0.3 give 0.4. MACDLines is rebuilt after every
		// bar, so the last pass sets the drawn coordinates.
		int idx = 0;
		int kLineLen = (rects[5].width() - 2) / (kLineWidth + lineGap);
		for (int i = idx; i <= endIndegex; i++) {
			if (i == 0) {

					fEMA12.setValue(nClose_s[0]);
					fEMA26.setValue(nClose_s[0]);
					fDIF.setDifference(fEMA12, fEMA26);
					fDEA.set(fDIF.nValue, fDIF.nDigit, fDIF.nUnit);
					element = computeLinePoints(
							nClose_s[0], nClose_s[0], fDIF.intValue(), fDEA.intValue(), 0);
				// Seeds the range with bar 0's DIF and DEA; setKTechValues widens it from there
				// over all bars.
				m_maxTech.setValue(element[2]);
				m_minTech.setValue(element[3]);
			} else {
				element = computeLinePoints(
						element[0], element[1], element[2], element[3], i);
			}
			DecimalMath.multiplyInt(startKFloat.setValue(element[2]), 2);
			DecimalMath.multiplyInt(endKFloat.setValue(element[3]), 2);
			setKTechValues(element[2],element[3]
					, startKFloat.setDifference(startKFloat, endKFloat).intValue(), i);
					MACDLines = computeLineCoords(
							nKTech3_s, m_maxTech, m_minTech, startIndex, kLineLen, rects[5]);
		}
	}

	/**
	 * 计算指标
	 *
	 * @param indictType
	 *            0 VOL 1 KDJ 2 MACD 3 DMA 4 WR 5 VR 6 OBV 7 CR 8 BOLL 9 RSI
	 */
	private void computeTechIndicator(int startIndex, int endIndex,
									  int nLeft, int wLen, int indictType) {
		// Computes the chosen indicator over startIndex..endIndex (all data when called from
		// recalcTechRange), then its paths for the visible part. nLeft and wLen are the first and
		// last visible bars, and for most indicators the range is widened only over them.
		if (kxProtocol == null)
			return;

		int kLineLen = (rects[5].width() - 2)
				/ (kLineWidth + lineGap);

		if (m_maxTech != null && m_minTech != null) {
			m_maxTech.setValue(0);
			m_minTech.setValue(0);
		} else {
			m_maxTech = new PriceValue();
			m_minTech = new PriceValue();
		}

		int statusStartIdx = 0;

		if (indictType == KTECH_VOL) {
			// Volume averages are computed over all bars, with their own range in
			// maxVolTech/minVolTech instead of m_maxTech.
			computeVolumeTechRange(statusStartIdx, dataLength - 1);
			techVolPaths = new Path[3];
			techVolPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, maxVolTech, minVolTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if (indictType == KTECH_MACD) {
			calcMacd(endIndex,nLeft,wLen);
			techPaths = new Path[2];
			techPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					kLineLen, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == KTECH_KDJ){
			calcKdjSeries(startIndex, endIndex, nLeft, wLen);
			techKDJPaths = new Path[3];
			techKDJPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == KTECH_DMA) {
			plotBandSegment(nLeft, wLen, endIndex, nClose_s, 10, 50);
			techDMAPaths = null;
			// The DMA paths are built only when both value arrays and the range exist; otherwise
			// they stay null and nothing is drawn.
			if(nKTech1_s != null && nKTech2_s != null && m_maxTech != null && m_minTech != null) {
				techDMAPaths = new Path[2];
				techDMAPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
						defaultKlineCount, rects[5], false, true);//计算曲线点坐标值
			}
		}else if(indictType == KTECH_WR){
			for (int i = startIndex; i <= endIndex; i++) {
				int wr = calcRsv(i,10);
				int wr2 = calcRsv(i,6);
				setTechValues(wr, wr2, 0, i, nLeft, wLen);
			}

			techWRPaths = new Path[2];
			techWRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		} else if(indictType == KTECH_VR){//计算VR

			int VR;
			int MAVR;
			for (int i = startIndex; i <= endIndex; i++) {
				VR = calcVolumeRatio(26,i);
				// With fewer bars than fit, the window is the whole computed range.
				if(endIndex<defaultKlineCount)
					setTechValues(VR, 0, 0, i, startIndex, endIndex);
				else
					setTechValues(VR, 0, 0, i, nLeft, wLen);

				// The six-bar average of VR starts at bar 6; earlier bars keep 0 as their second
				// value.
				if (i < 6) continue;

				MAVR = calcMovingAverage(nKTech1_s,i,6);
				if(endIndex<defaultKlineCount)
					setTechValues(VR, MAVR, 0, i, startIndex, endIndex);
				else
					setTechValues(VR, MAVR, 0, i, nLeft, wLen);
			}
			techVRPaths = new Path[2];
			techVRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == KTECH_OBV){
			int OBV;
			int MAOBV;
			for(int i = startIndex;i <= endIndex;i++) {
				OBV = calcObv(i);
				setTechValues(OBV, 0,0, i, nLeft, wLen);
				// The 30-bar OBV average starts at bar 30; earlier bars keep 0 as their second
				// value.
				if (i>=30) {
					MAOBV = calcMovingAverage(nKTech1_s,i,30);
					setTechValues(OBV, MAOBV,0, i, nLeft, wLen);
				}
			}
			techOBVPaths = new Path[2];
			techOBVPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == KTECH_CR){
			int CR = 0;
			int MA10 = 0,MA20 = 0,MA40 = 0,MA62 = 0;
			for(int i = startIndex;i <= endIndex;i++){
				// Each CR average appears only once i reaches its threshold, so earlier bars store
				// 0 for it. The fourth and fifth averages go to the extra arrays.
				CR = calcCrIndex(i,26);
				if (i>=14)
					MA10 = calcMovingAverage(nKTech1_s,i, 10);
				if (i>=28)
					MA20 = calcMovingAverage(nKTech1_s,i, 20);
				if (i>=56)
					MA40 = calcMovingAverage(nKTech1_s,i, 40);
				if (i>=86)
					MA62 = calcMovingAverage(nKTech1_s,i, 62);
				setTechValues(CR,MA10,MA20,i, nLeft, wLen);
				updateTechRange(MA40,MA62, i, nLeft, wLen);
			}
			techCRPaths = new Path[3];
			techCRPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}else if(indictType == KTECH_BOLL){
			int boll_k = 2;
			int boll_t = 20;
			int []Vol_int = nClose_s;
			// BOLL uses closes with a 20-bar window and two standard deviations, and the field
			// startIndex as the visible start.
			fillTechPaths(Vol_int, boll_t, boll_k, this.startIndex, wLen, startIndex, endIndex);
			techBOLLPaths = new Path[3];
			techBOLLPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, true);//计算曲线点坐标值
		}else if(indictType == KTECH_RSI){
			// Reseeds the smoothed sums before each pass, so repeated draws give the same series.
			SMAMAX_RSI6 .set(100,4,0);
			SMAMAX_RSI12.set(100,4,0);
			SMAMAX_RSI24.set(100,4,0);

			SMAABS_RSI6 .set(100,4,0);
			SMAABS_RSI12.set(100,4,0);
			SMAABS_RSI24.set(100,4,0);
			for(int i = startIndex;i <= endIndex;i++) {
				calcRsi(i,nClose_s,YClose_s);

				setTechValues(rsi6.intValue(),rsi12.intValue(),rsi24.intValue(), i, nLeft, wLen);
			}
			techRSIPaths = new Path[3];
			techRSIPaths = buildMaPaths(new int[][]{nKTech1_s, nKTech2_s, nKTech3_s}, m_maxTech, m_minTech, this.startIndex,
					defaultKlineCount, rects[5], false, false);//计算曲线点坐标值
		}

		// Pads the range: max × 101 / 100 and min × 99 / 100. For example, 200 becomes 202 and 100
		// becomes 99.
		m_maxTech.set(m_maxTech.nValue*101/100,m_maxTech.nDigit,m_maxTech.nUnit);
		m_minTech.set(m_minTech.nValue*99/100,m_minTech.nDigit,m_minTech.nUnit);
	}
	/** 计算RSI */
	public void calcRsi(int start,int []nClose,int []YClose) {
		// Advances the 6, 12 and 24-bar RSI by one bar. The change is close minus YClose for that
		// bar. Each smoothed sum follows S = S × (N − 1) / N + x / N, for the positive part and
		// for the absolute change, and RSI = 100 × positive / absolute. Example with N 6: S 0.5
		// and change 2 give 0.75. Calls must run bar by bar in ascending order.
		PriceValue zero = new PriceValue();
		PriceValue max = new PriceValue();
		PriceValue abs = new PriceValue();
		PriceValue  curr = new PriceValue();
		PriceValue  prev = new PriceValue();
		zero.set(0,0,0);
		curr.setValue(ArrayUtil.getInt(nClose,start,0));
		prev.setValue(ArrayUtil.getInt(YClose,start,0));
		DecimalMath.difference(max,curr,prev);
		abs= DecimalMath.abs(max);
		max=DecimalMath.max(max,zero);

		//6
		DecimalMath.multiplyInt(SMAMAX_RSI6, 6-1);
		DecimalMath.divideInPlaceInt(SMAMAX_RSI6, 6);
		PriceValue temp = new PriceValue();
		DecimalMath.divideScaled(temp, max, 6, 4);
		DecimalMath.addInPlace(SMAMAX_RSI6, temp);

		DecimalMath.multiplyInt(SMAABS_RSI6, 6-1);
		DecimalMath.divideInPlaceInt(SMAABS_RSI6, 6);
		PriceValue temp2 = new PriceValue();
		DecimalMath.divideScaled(temp2, abs, 6, 4);
		DecimalMath.addInPlace(SMAABS_RSI6, temp2);

		rsi6.set(0,2,0);

		DecimalMath.divide(rsi6, SMAMAX_RSI6, SMAABS_RSI6);
		DecimalMath.multiplyInt(rsi6, 100);
		// Truncates the result to two decimal digits.
		rsi6 = new PriceValue(rsi6.nValue/ (int)Math.pow(10,rsi6.nDigit - 2), 2, rsi6.nUnit);

		//12
		DecimalMath.multiplyInt(SMAMAX_RSI12, 12 - 1); //11
		DecimalMath.divideInPlaceInt(SMAMAX_RSI12, 12);
		PriceValue temp3 = new PriceValue();
		DecimalMath.divideScaled(temp3, max, 12, 4);
		DecimalMath.addInPlace(SMAMAX_RSI12, temp3);

		DecimalMath.multiplyInt(SMAABS_RSI12, 12 - 1); //11
		DecimalMath.divideInPlaceInt(SMAABS_RSI12, 12);
		PriceValue temp4 = new PriceValue();
		DecimalMath.divideScaled(temp4, abs, 12, 4);
		DecimalMath.addInPlace(SMAABS_RSI12, temp4);

		rsi12.set(0,2,0);

		DecimalMath.divide(rsi12, SMAMAX_RSI12, SMAABS_RSI12);
		DecimalMath.multiplyInt(rsi12, 100);
		rsi12 = new PriceValue(rsi12.nValue/ (int)Math.pow(10,rsi12.nDigit - 2), 2, rsi12.nUnit);

		//24
		DecimalMath.multiplyInt(SMAMAX_RSI24, 24 - 1);
		DecimalMath.divideInPlaceInt(SMAMAX_RSI24, 24);
		PriceValue temp5 = new PriceValue();
		DecimalMath.divideScaled(temp5, max, 24, 4);
		DecimalMath.addInPlace(SMAMAX_RSI24, temp5);

		DecimalMath.multiplyInt(SMAABS_RSI24, 24 - 1);
		DecimalMath.divideInPlaceInt(SMAABS_RSI24, 24);
		PriceValue temp6 = new PriceValue();
		DecimalMath.divideScaled(temp6, abs, 24, 4);
		DecimalMath.addInPlace(SMAABS_RSI24, temp6);

		rsi24.set(0,2,0);

		DecimalMath.divide(rsi24, SMAMAX_RSI24, SMAABS_RSI24);
		DecimalMath.multiplyInt(rsi24, 100);
		rsi24 = new PriceValue(rsi24.nValue/ (int)Math.pow(10,rsi24.nDigit - 2), 2, rsi24.nUnit);
	}

	/** 计算DMA：快慢均线差及其均值 */
	private void plotBandSegment(int nLeft, int wLen, int iEnd, int[] values,
								 int ddIdx, int wwIdx) {
		// DMA. From the first bar with a full slow window, DIF = fast MA − slow MA of the values.
		// Once i reaches fast + slow, a fast-period average of DIF is stored as well. Earlier bars
		// store zeros. Example: MA10 10.5 and MA50 10.0 give DIF 0.5.
		int dma = 0, diff = 0;
		int ma1 = 0, ma2 = 0;

		for (int i = 0; i <= iEnd; ++i) {
			if (ddIdx <= (i + 1) && wwIdx <= (i + 1)) {
				// 求快速和慢速均线差值
				ma1 = calcMovingAverage(values, i, ddIdx);
				ma2 = calcMovingAverage(values, i, wwIdx);
				startKFloat.setValue(ma1);
				endKFloat.setValue(ma2);
				DecimalMath.subtractInPlace(startKFloat, endKFloat);
				diff = startKFloat.intValue();
				setTechValues(diff, 0, 0, i, nLeft, wLen);

				if (i >= (ddIdx + wwIdx)) {
					// 求出差值的均线
					dma = calcMovingAverage(nKTech1_s, i, ddIdx);
					setTechValues(diff, dma, 0, i, nLeft, wLen);
				}
			} else {
				setTechValues(0, 0, 0, i, nLeft, wLen);
			}
		}
	}

	public void setFuquanChangeIndex(int index) {
		this.currentFuquanIndex = index;
	}

	public int getFuquanChangeIndex() {

		return this.currentFuquanIndex;
	}

	/**
	 * Takes a cycling position from 0 to 9, which kTechIndex maps to an indicator id;
	 * KlineTypeHelper keeps a copy.
	 */
	public void setTechChangeIndex(int index) {
		this.currentTechIndex = index;
		KlineTypeHelper.setKlineTechIndex(currentTechIndex);
	}

	public int getTechChangeIndex() {

		return this.currentTechIndex;
	}

	/**
	 * K, D and J in the first three MA colours; nothing is drawn while the paths are null.
	 */
	private  void drawKdjPaths(Canvas canvas){
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techKDJPaths != null) {
			if (techKDJPaths[0] != null)
				canvas.drawPath(techKDJPaths[0], techPaint);
			canvas.restore();
			techPaint.setColor(MA10Color);
			canvas.save();
			if (techKDJPaths != null) {
				if (techKDJPaths[1] != null)
					canvas.drawPath(techKDJPaths[1], techPaint);
			}
			canvas.restore();
			techPaint.setColor(MA30Color);
			canvas.save();
			if (techKDJPaths != null) {
				if (techKDJPaths[2] != null)
					canvas.drawPath(techKDJPaths[2], techPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * Strokes the first two volume-average paths with a private, wider paint.
	 */
	private void drawVolPaths(Canvas canvas) {
		if (techVolPaths != null) {
			Paint paint = new Paint();
			CornerPathEffect cpe = new CornerPathEffect(2);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setAlpha(255);
			paint.setPathEffect(cpe);
			canvas.save();
			paint.setColor(MA5Color);
			if (techVolPaths[0] != null)
				canvas.drawPath(techVolPaths[0], paint);
			paint.setColor(MA10Color);
			if (techVolPaths[1] != null)
				canvas.drawPath(techVolPaths[1], paint);
			paint.setColor(MA30Color);
			canvas.restore();

		}
	}




	/**
	 * VR and its six-bar average in the first two MA colours.
	 */
	private void drawVrPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[0] != null)
				canvas.drawPath(techVRPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[1] != null)
				canvas.drawPath(techVRPaths[1], techPaint);
		}
		canvas.restore();
	}

	/**
	 * OBV and its 30-bar average in the first two MA colours.
	 */
	private void drawObvPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techOBVPaths != null) {
			if (techOBVPaths[0] != null)
				canvas.drawPath(techOBVPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techOBVPaths != null) {
			if (techOBVPaths[1] != null)
				canvas.drawPath(techOBVPaths[1], techPaint);
		}
		canvas.restore();
	}

	/**
	 * CR in the third MA colour and its two averages in the second and first.
	 */
	private void drawCrPaths(Canvas canvas) {
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[0] != null)
				canvas.drawPath(techCRPaths[0], techPaint);
		}
		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[1] != null)
				canvas.drawPath(techCRPaths[1], techPaint);
		}
		canvas.restore();
		
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[2] != null)
				canvas.drawPath(techCRPaths[2], techPaint);
		}
		canvas.restore();
	}

	/**
	 * DIF and its average in the first two MA colours.
	 */
	private void drawDmaPaths(Canvas canvas) {
		if (techDMAPaths != null) {
			techPaint.setColor(MA5Color);
			canvas.save();
			if (techDMAPaths != null) {
				if (techDMAPaths[0] != null)
					canvas.drawPath(techDMAPaths[0], techPaint);
			}
			canvas.restore();
			techPaint.setColor(MA10Color);
			canvas.save();
			if (techDMAPaths != null) {
				if (techDMAPaths[1] != null)
					canvas.drawPath(techDMAPaths[1], techPaint);
			}
			canvas.restore();

		}
	}

	/**
	 * WR10 and WR6 in the second and third MA colours.
	 */
	private void drawWrPaths(Canvas canvas) {
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techWRPaths != null) {
			if (techWRPaths[0] != null)
				canvas.drawPath(techWRPaths[0], techPaint);
		}
		canvas.restore();

		
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techWRPaths != null) {
			if (techWRPaths[1] != null)
				canvas.drawPath(techWRPaths[1], techPaint);
		}
		canvas.restore();
	}

	/**
	 * Middle, upper and lower band in the first three MA colours.
	 */
	private void drawBollPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[0] != null)
				canvas.drawPath(techBOLLPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[1] != null)
				canvas.drawPath(techBOLLPaths[1], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[2] != null)
				canvas.drawPath(techBOLLPaths[2], techPaint);
		}
		canvas.restore();
	}

	/**
	 * RSI6, RSI12 and RSI24 in the first three MA colours.
	 */
	private void drawRsiPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[0] != null)
				canvas.drawPath(techRSIPaths[0], techPaint);
		}

		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[1] != null)
				canvas.drawPath(techRSIPaths[1], techPaint);
		}

		canvas.restore();

		techPaint.setColor(MA30Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[2] != null)
				canvas.drawPath(techRSIPaths[2], techPaint);
		}
	
		canvas.restore();
		
	}
	/** Draws the cross cursor and publishes the data under it */
	private void drawCursor(Canvas canvas) {
		// Draws the cross at the cursor bar's centre from the last drawKLines, and sends that
		// bar's details. A negative index is pulled to 0; with no closes nothing is drawn.
		if (mCursorPointX != null) {
			if (mCursorPointX.length > 0) {
				if (m_nCursorIndex < 0) {
					m_nCursorIndex = 0;
				}
				float x = mCursorPointX[m_nCursorIndex];

				if (nClose_s == null) {
					return;
				}
				if (m_nCursorIndex < nClose_s.length) {
					if (nTime_s != null && nTime_s.length > m_nCursorIndex) {
						sendCursorInfo(floatrRect, m_nCursorIndex,
							nDate_s, nTime_s, nOpen_s, nZgcj_s, nZdcj_s,
							nClose_s, nCjss_s, nCjje_s, nZdf_s,
							m_needPaintCursor, kfZrsp, nYClose_s,
							getKlineType());
					}

					KCustomlineUtils.drawCrossLine(canvas, x, new PriceValue().init(nOpen_s[startIndex]), m_nCursorIndex, nClose_s,

							dataLength, maxPrice, minPrice, rects[2], avTempRect, rects[5], currentEventX, currentEventY,
							m_needPaintCursor);
				}
			}
		}
	}

	/**
	 * Recomputes the technical indicator for the visible range.
	 */
	private void recalcTechRange() {
		// Runs computeTechIndicator over all bars, with the visible window startIndex..startIndex
		// + the number of bars that fit. Example: pane 600 px and step 13 give (600 − 2) / 13 =
		// 46. Exceptions are printed, so a failure leaves the earlier paths in place.
		if (nTime_s == null) {
			return;
		}

		int showSize = (rects[5].width() - 2) / (kLineWidth + lineGap);

		if (nTime_s != null || nDate_s != null) {
			dataLength = nTime_s.length;
			try {
				computeTechIndicator(0, dataLength - 1, startIndex,
						startIndex + showSize,
						kTechIndex[currentTechIndex]);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches the period: notifies the listener, records the type in the helper and as the
	 * current type, and redraws. 0x0092 equals the 146 used by the touch handlers.
	 */
	public void showTypeKLine(short klinetype) {
		setKlineTypeAndNumber(klinetype, (short) 0x0092);
		KlineTypeHelper.setKlineType(klinetype);
		setCurrentKltype(klinetype);
		this.invalidate();
	}

	/** Clears all K-line data and redraws */
	public void resetState() {
		// Drops the response, the per-bar arrays, the extremes and all paths, sets the cursor to
		// none and redraws.
		kxProtocol = null;
		startKFloat = null;
		endKFloat = null;

		startKFloat = new PriceValue();
		endKFloat = new PriceValue();

		maxPrice = null;
		minPrice = null;
		startIndex = 0;

		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;

		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		wCount = 0;

		nZdf_s = null;
		nCjje_s = null;
		kfZrsp = null;

		nYClose_s = null;
		dataLength = 0;

		techVRPaths = null;
		techVolPaths = null;
		techKDJPaths = null;
		techOBVPaths = null;
		techCRPaths = null;
		techDMAPaths = null;
		techWRPaths = null;
		techBOLLPaths = null;
		techRSIPaths = null;
		maPaths = null;
		techPaths = null;

		m_nCursorIndex = -1;
		this.invalidate();
	}
	/**
	 * The order matters. resetRange sets the indexes and extremes that the step prices and MA
	 * lines read, and maxVol must be found before recalcTechRange scales the volume lines.
	 */
	private void refreshKline() {
		resetRange();
		computeStepPrices(maxPrice, minPrice);
		initMaDays();
		initMaLines(rects[2]);
		updateMaxVolume(startIndex);
		recalcTechRange();
	}

	/** Chooses the MA periods: defaults, or the user's custom ones where supported */
	private void initMaDays() {
		
		// Fixed periods 5, 10 and 30 unless custom MA is enabled. For the listed stock kinds,
		// custom periods come from the saved settings, with a disabled slot stored as 0.
		if(!HqConfig.hasCustomKlineMA){
			maDays = new int[]{5, 10, 30, 0, 0};
		}
		
		if (isStockIndex || isPersonalStock || isGovernmentLoan || isHKStocks
				|| isHKIndex || isNewSanBan || isFUND || isFXJS || isTSZL
				|| isOPTION||isHGTStocks||isSGTStocks) {
			if(!HqConfig.hasCustomKlineMA){
				maDays = new int[]{5, 10, 30, 0, 0};
			}else{
				maDays = new int[] { StringUtils.toInt(klineMgr
						.getDayLineState_1() ? klineMgr.get_et_1() : "0"),
						StringUtils.toInt(klineMgr.getDayLineState_2() ? klineMgr
								.get_et_2() : "0"), StringUtils.toInt(klineMgr
								.getDayLineState_3() ? klineMgr.get_et_3() : "0"),
						StringUtils.toInt(klineMgr.getDayLineState_4() ? klineMgr
								.get_et_4() : "0"), StringUtils.toInt(klineMgr
								.getDayLineState_5() ? klineMgr.get_et_5() : "0") };
			}
		} else {
			 	maDays = new int[]{5, 10, 30, 0, 0};
		}
	}
	/**
	 * Changes the number of visible candles by the change of the two-finger distance.
	 */
	private void zoomKline(int distance) {

		// A positive distance shows fewer bars (at least 5), a negative one more bars (at most
		// wCount). Steps = max(2 × |distance| / kLineWidth, 1) + 1. Example: −20 px and width 10
		// give 40 / 10 = 4, so 5 more bars. It also sets isTwoPoint, so resetRange then fits the
		// width to the count.
		float lineGap = 2.00f;
		int zoomDistance = (int) (distance * lineGap);
		int offset;
		isTwoPoint = true;
		if (zoomDistance < 0) {
			// fingers closer: show more candles
			m_needPaintCursor = false;
			zoomDistance = Math.abs(zoomDistance);
			offset = zoomDistance / kLineWidth;
			offset = Math.max(offset, 1);
			for (int i = 0; i < offset + 1; i++) {

				defaultKlineCount++;
				if (defaultKlineCount > wCount) {

					defaultKlineCount = wCount;

				}
				else
				{
					// (i + 1) / 2 is 0 only for i == 0, so the indexes shift on the first step
					// only.
					if ((i + 1) / 2 == 0) {
						mEndIndex++;
						startIndex++;
						if (mEndIndex >= wCount) {
							mEndIndex = wCount-1;
						}
						Logger2.debug("K\u7ebf\u8c03\u8bd5",
								"======= zoom \u7f29\u5c0f \u53f3\u8fb9\u7d22\u5f15 mEndIndex = " + mEndIndex);
					}
				}
				computeStartIndex();
				this.invalidate();
			}

		} else {
			// fingers apart: show fewer candles
			m_needPaintCursor = false;
			offset = zoomDistance / kLineWidth;
			offset = Math.max(offset, 1);
			for (int i = 0; i < offset + 1; i++) {
				defaultKlineCount--;
				if (defaultKlineCount <5) {
					defaultKlineCount = 5;
				}
				else
				{
					if ((i + 1) / 2 == 0) {
						mEndIndex--;
						startIndex--;
						if (startIndex < 0) {
							startIndex = 0;
						}
					}
					Logger2.debug("K\u7ebf\u8c03\u8bd5", "======= zoom \u653e\u5927 \u53f3\u8fb9\u7d22\u5f15 mEndIndex = "
							+ mEndIndex);
				}
				computeStartIndex();
				this.invalidate();
				
				
			}

		}

	}
	/**
	 * Pinch detector. With exactly two pointers, it turns the change in finger distance into
	 * zoomKline steps outside portrait and consumes the event. Other pointer counts are left to
	 * KLineView.
	 */
	private class ZoomTouchSurfaceView extends SurfaceView implements
	KeyEvent.Callback, SurfaceHolder.Callback, View.OnTouchListener {
		// last distance between the two fingers, 0 when no pinch is running
		private int prePointSpace;
		// first finger
		private int preX1;
		private int preY1;
		// second finger
		private int preX2;
		private int preY2;

		public ZoomTouchSurfaceView(Context context) {
			super(context);
			getHolder().addCallback(this);
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// Pinch handling needs exactly two pointers; one or three fall through and return
			// false.
			int pointcount = event.getPointerCount();
			Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,\u89e6\u6478\u70b9\u4e2a\u6570" + pointcount);
			if (pointcount == 2) {
				// Action codes carrying pointer-index bits (+256) cover the second finger going
				// down, so a new pinch is sampled as well.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN + 256
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int index = 0; index < pointcount; index++) {

						int x = (int) event.getX(index);
						int y = (int) event.getY(index);

						if (index == 0) {
							preX1 = x;
							preY1 = y;
						} else {
							preX2 = x;
							preY2 = y;
						}
					}
					Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,MotionEvent.ACTION_DOWN:" + event.getAction());
					try {
						// The distance is cut to an int through its decimal string; any parse
						// failure is ignored.
						int spaceValue = Integer.parseInt((Math.abs(distance(preX1, preX2, preY1, preY2)) + "").split("\\.")[0]);
						// the first reading only sets the reference distance
						if (prePointSpace == 0) {
							prePointSpace = spaceValue;
						} else if (KLineView.this.mOrientation != 0) {
							// A growing distance gives a positive delta and fewer bars, a
							// shrinking one a negative delta and more bars.
							int endIntex = spaceValue - prePointSpace;
							zoomKline(endIntex);
							prePointSpace = spaceValue;
						}

					} catch (Exception e) {

					}

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP + 256 || event.getAction() == MotionEvent.ACTION_POINTER_UP + 512) {
					Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,MotionEvent.ACTION_UP:" + event.getAction());
					// A finger lift ends the pinch. The reference resets, and zoomFlag makes
					// KLineView ignore touches until the next ACTION_UP.
					prePointSpace = 0;
					zoomFlag = true;
					isTwoPoint = false;
					this.invalidate();
				}
				return true;
			}
			return false;
		}

		private double distance(int _preX1, int _preX2, int _preY1, int _preY2) {
			return Math.sqrt((_preX2 - _preX1) * (_preX2 - _preX1) + (_preY2 - _preY1) * (_preY2 - _preY1));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Passes the event to the tracing hook and does not consume it.
			NBSEventTrace.onTouchEvent(v, event);
			return false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			return false;
		}

		@Override
		public boolean onKeyLongPress(int keyCode, KeyEvent event) {

			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {

			return false;
		}

		@Override
		public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

			return false;
		}
	}

	/**
	 * Set by showTypeKLine. updateData compares it with preKltype to detect a period change, and
	 * drawKLines uses it to format dates.
	 */
	public short getCurrentKltype() {
		return currentKltype;
	}

	public void setCurrentKltype(short currentKltype) {
		this.currentKltype = currentKltype;
	}

	/**
	 * Plain code constructor; it goes through the layout constructor with no attributes.
	 */
	public KLineView(Context context) {
		this(context, null);
	}

	public KLineView(Context context, int flag) {
		this(context, null, flag);
	}

	/**
	 * Entry point for new data, synchronized so that two updates do not interleave. The right
	 * index resets to the last bar when it is 0 or less, past the data, or when the period changed
	 * since the last call; the left index follows from it.
	 */
	public synchronized void updateData(KlineFqRequest resData, short stockType) {
		this.kxProtocol = resData;
		this.stockType = stockType;
		applyStockType();
		// 刷新数据
		refreshData();
		// 右边起始坐标确认
		if (kxProtocol != null) {
			Logger2.debug("K线调试", "======= getResData 右边索引 K线类型 = " + kxProtocol.req_wkxType + ",mEndIndex = " + mEndIndex + ",preKltype = " + preKltype + ",currentKltype = " + currentKltype + ",wCount = " + wCount);
		}
		if (mEndIndex <= 0 || mEndIndex >= wCount || preKltype != currentKltype) {
			mEndIndex = wCount - 1;
		}
		if (kxProtocol != null) {
			Logger2.debug("K线调试", "======= getResData 右边索引 K线类型 = " + kxProtocol.req_wkxType);
		}
		Logger2.debug("K线调试", "======= getResData 右边索引 mEndIndex = " + mEndIndex);
		// 左边起始坐标确认
		computeStartIndex();
		preKltype = currentKltype;
		// 重画
		invalidate();
	}

	/**
	 * Left index = right index − visible count, floored at 0, or 0 when all bars fit. Example: 200
	 * bars with 46 fitting and mEndIndex 199 give 153.
	 */
	private void computeStartIndex() {
		if (wCount > defaultKlineCount) {
			startIndex = mEndIndex - defaultKlineCount;
			if (startIndex < 0) {
				startIndex = 0;
			}
		} else {
			startIndex = 0;
		}
	}
	/**
	 * Each handled code sets one flag and clears the rest: 0 isPersonalStock, 1 isStockIndex, 2
	 * isHGTStocks, 3 isHKIndex, 4 isFutures, 5 and 6 isGovernmentLoan, 7 isNewSanBan, 8 isOPTION,
	 * 9 isFUND, 10 isFXJS, 11 isTSZL, 13 isHKStocks, 14 isB2HStocks, 15 isSGTStocks. Any other
	 * code keeps the previous flags.
	 */
	private void applyStockType() {
		switch (stockType) {
			case 0:
				isPersonalStock = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 1:
				isStockIndex = true;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 2:
				isHKStocks = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = true;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 3:
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = true;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 4:
				isFutures = true;
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 5:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 6:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 7:
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = true;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;


			case 8:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = true;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 9:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = true;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 10:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = true;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 11:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = true;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 13:
				isHKStocks = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 14: //B股转H股
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = true;
				break;
			case 15: //深港通
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = true;
				isB2HStocks = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Takes effect on the next draw and touch; the candle width chosen at construction stays as it
	 * is.
	 */
	public void setOrientation(int newOrientation) {
		mOrientation = newOrientation;
	}

	/**
	 * 按皮肤设置颜色
	 */
	private void applySkinColors() {
		// Pulls colours from the skin and the colour config, falling back to the frame colour
		// resource.
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));

	}

	/**
	 * 覆写该函数，只保存背景颜色
	 */
	@Override
	public void setBackgroundColor(int color) {

		// Overridden to store the colour only; the view's own background is left alone, and onDraw
		// paints this colour instead.
		mFenShiBackgroundColor = color;
	}

	public void setFangkuangColor(int color) {
		mFangKuangColor = color;
	}

	public void setFangKuangDividerColor(int color) {
		mFangKuangDividerColor = color;
	}

	public void setTextColor(int color) {
		mTextColor = color;
		// The text colour is also pushed to the shared drawing helper, so the scale and title
		// texts follow it.
		KCustomlineUtils.setTextColor(mTextColor);
	}

	/**
	 * 设置K线详细信息显示框
	 *
	 * @param handler
	 */
	public void setInfoHandler(Handler handler) {
		mInfoHandler = handler;
	}

	/**
	 * With the cursor shown, packs the bar's date, prices, change and volume into a KLineInfo and
	 * sends it as what 0. Each price is coloured by comparison with refPrice: A1 above, A2 below,
	 * the flat palette colour when equal. With the cursor hidden, it sends what 1 once.
	 */
	private void sendCursorInfo(Rect rect, int indexCursor, int[] dwDates, int[] dwTimes,
	                            int[] priceOpen, int[] priceHigh, int[] priceLow, int[] priceClose,
	                            int[] dwVolume, int[] dwTurnover, int[] wRiseRatio,
	                            boolean isPanHou, PriceValue priceValue, int[] refPrice,
	                            short wMonitorFlow) {

		if (m_needPaintCursor) {
			if (mInfoHandler != null) {
				KLineInfo klineInfo = new KLineInfo();
				if (dwTimes != null && dwTimes.length > indexCursor) {
					PriceValue pv = new PriceValue();
					klineInfo.date = KCustomlineUtils.formatDate(dwDates[indexCursor], dwTimes[indexCursor], wMonitorFlow);
					klineInfo.dateColor = Color.WHITE;

					klineInfo.zuigaoJg = String.valueOf(pv.format(priceHigh[indexCursor]));
					if (priceHigh[indexCursor] > refPrice[indexCursor])
						klineInfo.zuigaoJgColor = A1;
					else if (priceHigh[indexCursor] == refPrice[indexCursor])
						klineInfo.zuigaoJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.zuigaoJgColor = A2;

					klineInfo.zuidiJg = String.valueOf(pv.format(priceLow[indexCursor]));
					if (priceLow[indexCursor] > refPrice[indexCursor])
						klineInfo.zuidiJgColor = A1;
					else if (priceLow[indexCursor] == refPrice[indexCursor])
						klineInfo.zuidiJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.zuidiJgColor = A2;

					klineInfo.shoupanJg = String.valueOf(pv.format(priceClose[indexCursor]));
					klineInfo.zhangDiefu = pv.format(wRiseRatio[indexCursor]) + "%";
					// The volume unit text depends on the response's market id.
					klineInfo.chengJiaoLiang = pv.format(dwVolume[indexCursor]) + QuotesFieldUtils.getStockVolumeUnit(kxProtocol.resp_wMarketID);
					klineInfo.chengJiaoLiangColor = mTextColor;

					if (priceClose[indexCursor] < refPrice[indexCursor]) {// 跌
						klineInfo.shoupanJgColor = A2;
						klineInfo.zhangDiefuColor = A2;
					} else if (priceClose[indexCursor] > refPrice[indexCursor]) {// 涨
						klineInfo.shoupanJgColor = A1;
						klineInfo.zhangDiefuColor = A1;
					} else if (priceClose[indexCursor] == refPrice[indexCursor]) {// 平
						klineInfo.shoupanJgColor = ColorPalette.hqDPZColors[1];
						klineInfo.zhangDiefuColor = ColorPalette.hqDPZColors[1];
					}
					klineInfo.kaipanJg = String.valueOf(pv.format(priceOpen[indexCursor]));
					if (priceOpen[indexCursor] < refPrice[indexCursor])
						klineInfo.kaipanJgColor = A2;
					else if (priceOpen[indexCursor] == refPrice[indexCursor])
						klineInfo.kaipanJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.kaipanJgColor = A1;
				}
				Message msg = Message.obtain();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putParcelable("kLineInfo", klineInfo);
				msg.setData(bundle);
				mInfoHandler.sendMessage(msg);
				isCrossLineVisibility = true;
			}
		} else {
			if (mInfoHandler != null) {
				if (isCrossLineVisibility) {
					Message msg = Message.obtain();
					msg.what = 1;
					mInfoHandler.sendMessage(msg);
					isCrossLineVisibility = false;
				}
			}
		}

	}

	// 设置复权文字颜色
	public void setFQTypeColor(int fqTypeColor) {
		this.fqTypeColor = fqTypeColor;
	}

	/**
	 * Colours for MA slots 0 to 4; the indicator drawers reuse the first three.
	 */
	public void setMA5Color(int MA5ColorColor) {
		this.MA5Color = MA5ColorColor;
	}

	public void setMA10Color(int MA10ColorColor) {
		this.MA10Color = MA10ColorColor;
	}

	public void setMA30Color(int MA30ColorColor) {
		this.MA30Color = MA30ColorColor;
	}

	public void setMA40Color(int MA40ColorColor) {
		this.MA40Color = MA40ColorColor;
	}

	public void setMA60Color(int MA60ColorColor) {
		this.MA60Color = MA60ColorColor;
	}
    
	/**
	 * Third candle colour, used for rising bars.
	 */
	public static int defaultLineColor = 0xffcf272e;
	
	/** 绘制复权类型和移动平均线的数值 **/
	private void drawMAText(Canvas canvas, Rect rect) {
		// Writes the adjustment label and then up to five MA labels in one row, each at the
		// running offsetX. Values are taken at the cursor bar, or at the last bar without a
		// cursor. offsetX grows by the previous label's measured width plus a gap. The first MA
		// label carries the MA prefix; the others show only the period.
		isShowMA = false;
		isAddMAWide = false;
		Paint paint = new Paint();
		PriceValue priceValue = new PriceValue();
		float leftPadding = AutoUtils.getPercentWidthSize(10);
		float textGap = AutoUtils.getPercentWidthSize(10);
		paint.setStyle(Paint.Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(kline_wide_priceDataText * 0.7F);
		if (mOrientation != 0) {
			paint.setTextSize(KCommonKlineField.Kline_leftPriceTextSize);
			textGap = AutoUtils.getPercentWidthSize(16);
		}
		// Baseline: the strip top, plus the measured width of one glyph, plus a small margin.
		float textY = rect.top + paint.measureText("前") + AutoUtils.getPercentWidthSize(6);
		// 已绘制文字占用的横向宽度
		float offsetX;
		if (isFQType) {
			String fqText = null;
			// Chooses the label by the request's adjustment type 0, 1 or 2; any other value shows
			// no label.
			switch (kxProtocol.req_wFQType) {
				case 0:
					fqText = ResourceUtils.getString(R.string.kds_hq_setting_no_fuquan_custom);
					break;
				case 1:
					fqText = ResourceUtils.getString(R.string.kds_hq_setting_qian_fuquan_custom);
					break;
				case 2:
					fqText = ResourceUtils.getString(R.string.kds_hq_setting_hou_fuquan_custom);
					break;
				default:
					break;
			}
			paint.setColor(fqTypeColor);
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
		int valueIndex = m_nCursorIndex < 0 ? wCount - 1 : m_nCursorIndex;
		for (int i = 0; i <= maDays.length - 1; i++) {
			// A slot with no values shows its period followed by : 0.00, or nothing when the
			// period is 0.
			if (maDays[i] >= 0) {
				shownCount++;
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
					if (isShowMA) {
						maText = String.format("%s: %s", Integer.valueOf(maDays[i]),
								String.valueOf(priceValue.setValue(maValues[valueIndex])));
					} else {
						maText = String.format("MA%s: %s", Integer.valueOf(maDays[i]),
								String.valueOf(priceValue.setValue(maValues[valueIndex])));
						isShowMA = true;
					}
				} else {
					maText = maDays[i] + " : 0.00";
					if (maDays[i] == 0) {
						maText = "";
					}
				}
				// The offset comes from the previous slot's label, measured again here; the first
				// step measures it with the MA prefix.
				if (i != 0) {
					if (!isAddMAWide) {
						if (mMALine[i - 1] != null) {
							offsetX = paint.measureText("MA" + String.format("%s: %s", Integer.valueOf(maDays[i - 1]),
									String.valueOf(priceValue.setValue(mMALine[i - 1][valueIndex])))) + textGap + offsetX;
						} else if (maDays[i - 1] != 0) {
							offsetX = paint.measureText("MA" + maDays[i - 1] + " : 0.00") + textGap + offsetX;
						}
						isAddMAWide = true;
					} else if (mMALine[i - 1] != null) {
						offsetX += paint.measureText(String.format("%s: %s", Integer.valueOf(maDays[i - 1]),
								String.valueOf(priceValue.setValue(mMALine[i - 1][valueIndex])))) + textGap;
					} else if (maDays[i - 1] != 0) {
						offsetX += paint.measureText(maDays[i - 1] + " : 0.00") + textGap;
					}
				}
			}
			Logger2.debug("tag_KlineView", "str   " + maText);
			if (maText != null && !maText.equals("")) {
				canvas.save();
				canvas.drawText(maText, rect.left + leftPadding + offsetX, textY, paint);
				canvas.restore();
			}
			// Stops after five labels.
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
		// Draws the visible bars right to left from mEndIndex, records each bar's centre in
		// mCursorPointX, labels dates, and returns how many bars fit. y = bottom − (price − min) ×
		// height / (max − min); for example, min 800, max 1200, height 400 and price 1000 give
		// bottom − 200. It also sets beginMLine and firstKlineX for later steps.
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
		int counts = rectKLine.width() / kLineStep; // 计算出可以画多少根k线

		// Rebuilt from the skin on each draw; defaultLineColor fills the rising slot.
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
		Logger2.debug("K线调试", "========= mEndIndex = " + mEndIndex+",startIndex = "+startIndex+",true = ?"+(mCursorPointX.length > mEndIndex)+",mCursorPointX.length = "+mCursorPointX.length);
		Logger2.debug("rects[2]  ", "startIndex  :  "+startIndex);

		int closeYCoord = 0;
		for (int i = mEndIndex; i >= startIndex && mCursorPointX.length >= mEndIndex; i--) {
			
			strString = KCustomlineUtils.formatDateToYearMonth(nDate_s[i], nTime_s[i], currentKltype);
			Logger2.debug("rects[2]  ", "5-rects[2] width   " + rectKLine.width()+"   left:  " + rectKLine.left+"    right:  " + rectKLine.right);

			// This test uses the previous bar's x, so the loop stops once the last drawn bar came
			// within one step of either edge.
			if (xCoordinate > 0 && xCoordinate < rectKLine.left + kLineStep || xCoordinate > rectKLine.right - kLineStep) {
				Logger2.debug("rects[2]  ", "超过了K线框区域");
				break; // 如果k线已经超出了区域框，则不画k线
			}
			xCoordinate = rectKLine.right - kLineStep * (mEndIndex - i + 1); // 当前K线的左侧X坐标
			Logger2.debug("rects[2]  ", "4-rects[2] width defaultKlineCount   " + defaultKlineCount+"  "+"mEndIndex  :  " + mEndIndex+"   i  :  " + i);

			// With all bars fitting, x shifts left by the unused width. For a 0..600 pane, step 13
			// and mEndIndex 9, the oldest bar lands at 0 and the newest at 117.
			if (wCount <= defaultKlineCount) {
				xCoordinate -= rectKLine.width() - kLineStep * (mEndIndex + 1);
			}
			// Centre of this bar, read by drawCursor to place the cross.
			mCursorPointX[i] = xCoordinate + halfKLineWidth;
			
			// The left-most x is kept only with history at index 0, for scrollByDistance.
			if (startIndex == 0) {
				firstKlineX = xCoordinate;
			}
			// A zero range would divide by zero, so the y values then keep the previous bar's
			// numbers.
			if (heightOffset != 0) {
				// 用long计算防止溢出
				highYCoord = (int)(kLineBottom - (long)(tempPriceValue.setValue(nZgcj_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height() - 0) / heightOffset );
				lowYCoord = (int)(kLineBottom - (long)(tempPriceValue.setValue(nZdcj_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height() - 0) / heightOffset );
					
				openYCoord =  (int)(kLineBottom - (long)(tempPriceValue.setValue(nOpen_s[i]).nValue  - zdcjValue.nValue) * (rectKLine.height()-  0) / heightOffset );
				closeYCoord = (int)(kLineBottom - (long)(tempPriceValue.setValue(nClose_s[i]).nValue - zdcjValue.nValue) * (rectKLine.height()-  0) / heightOffset );

				Logger2.debug("tag_price", i + "price最高:    " + tempPriceValue.setValue(nZgcj_s[i]).nValue);
				Logger2.debug("tag_price", i + "price最低:    " + tempPriceValue.setValue(nZdcj_s[i]).nValue);
				Logger2.debug("tag_price", i + "price开盘:    " + tempPriceValue.setValue(nOpen_s[i]).nValue);
				Logger2.debug("tag_price", i + "price收盘:    " + tempPriceValue.setValue(nClose_s[i]).nValue);
				// Marks a bar whose high or low equals the visible extreme with a short line and
				// the price, pointing toward the pane's centre.
				if(isShowHighAndLowPrice){
					kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
					kLineRectPaint.setColor(mTextColor);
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
			// Outside portrait, a divider and a date label go between bars whose year-month text
			// differs; they are skipped when within 1.6 label widths of the previous divider, and
			// the bar next to the divider is redrawn over it. Portrait prints only the right-most
			// date, at the right edge.
			if(mOrientation == 1){
				if(preStrString != null && !preStrString.equals(strString)){//当前的日期和前一个日期不一样时，才显示（轴列分线）
					dateChangeCount++;
					lineX = xCoordinate + halfKLineWidth + kLineStep;
					if (dateChangeCount != 1 && !(maxX - lineX > kLineRectPaint.measureText(preStrString) * 1.6)) {
						// 与上一条分隔线距离太近，不画
						lineX = maxX;
					} else {
						if (lineX > 0) {
							kLineRectPaint.setColor(mFangKuangDividerColor);
							kLineRectPaint.setStrokeWidth(KUANG_LINE_SIZE);
							if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor) {
								// Dividers cross both the K-line pane and the indicator pane, and
								// take the same off / 2 shift as the bars.
								canvas.drawLine(off / 2 + lineX, rects[2].top, off / 2 + lineX, rects[2].bottom, kLineRectPaint);
								canvas.drawLine(off / 2 + lineX, rects[5].top, off / 2 + lineX, rects[5].bottom, kLineRectPaint);
							} else {
								canvas.drawLine(lineX, rects[2].top, lineX, rects[2].bottom, kLineRectPaint);
								canvas.drawLine(lineX, rects[5].top, lineX, rects[5].bottom, kLineRectPaint);
							}
						}
						kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
						kLineRectPaint.setColor(mTextColor);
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
			// maxX becomes this divider's x, or stays the same when no divider was drawn, as the
			// reference for the spacing test.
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
		if (ResourceUtils.getBoolean(R.bool.kconfigs_is_support_setting) && mOrientation == 0) {
			// Settings button in the date strip at three quarters of its width; onTouchEvent opens
			// the MA settings screen when rects[7] is tapped.
			kLineRectPaint.setColor(0xff487fb2);
			int textWidth = (int) kLineRectPaint.measureText("0设置");
			int gap = (int) kLineRectPaint.measureText("0");
			rects[7] = new Rect(rects[6].width() * 3 / 4, rects[6].top + 5, textWidth + rects[6].width() * 3 / 4, rects[6].bottom);
			canvas.drawRect(rects[7], kLineRectPaint);
			kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
			kLineRectPaint.setColor(0xffffffff);
			int settingLeft = rects[7].left;
			canvas.drawText("设置", gap/2 + settingLeft, rects[7].top + (rects[7].height() + kLineRectPaint.getTextSize()) / 2.0F - 4.0F, kLineRectPaint);
		}

		// Portrait also prints the left-most bar's date at the left edge, when the right-most
		// bar's x leaves room for 4/3 of that text.
		if(mOrientation == 0 && firstX - rectKLine.left > kLineRectPaint.measureText(strString) * 4.0F / 3.0F){
			kLineRectPaint.setTextSize(KlineTextSizes.kline_scape_ma);
			kLineRectPaint.setColor(mTextColor);
			canvas.drawText(strString, rectKLine.left, rects[6].top + (rects[6].height() + kLineRectPaint.getTextSize()) / 2.0F, kLineRectPaint);
		}
		canvas.restore();
		return counts;
	}
	

	/**
	 * Gives the pinch and gesture helpers the first chance at each event; when one of them
	 * consumes it, a pending cursor is cancelled and hidden. After that, cursor and drag handling
	 * run outside portrait and single clicks in portrait. Down events also handle double taps,
	 * indicator cycling, and period and settings taps, while move and up events track the history
	 * pull off. Always returns true.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7 && kxProtocol != null && mMySurfaceView != null
				&& mGestureDetector != null) {
			if (mMySurfaceView.onTouchEvent(event)
					|| mGestureDetector.onTouchEvent(event)) {
				// Tells the delayed cursor runnable not to show the cursor.
				towPointerFlag = true;
				if (m_needPaintCursor) {
					m_needPaintCursor = false;
					this.invalidate();
				}
				return true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			zoomFlag = false;
			isTwoPoint = false;
		}
		// After a pinch, everything up to the next ACTION_UP is ignored.
		if (zoomFlag)
			return true;

		float x = event.getX();
		float y = event.getY();

		// Before the first layout the rects are still null, so events are consumed without action.
		if (rects[0] == null || rects[1] == null || rects[2] == null
				|| rects[3] == null || rects[4] == null || rects[5] == null
				|| avTempRect == null) {
			return true;
		}

		if (mOrientation != 0) {
			int visibleCount;
			// When all bars fit, the hit rect shrinks to the occupied width so cursor mapping
			// covers only the real bars: offset = width − step × (mEndIndex + 1).
			if (wCount <= defaultKlineCount) {
				int stick = kLineWidth + lineGap;
				visibleCount = mEndIndex + 1;
				int offset = rects[2].width() - stick * visibleCount;
				klineRect = new Rect(rects[2].left, avTempRect.top,
						rects[2].right - offset, avTempRect.bottom);
			} else {
				klineRect = avTempRect;
				visibleCount = defaultKlineCount;
			}
			handleCursorTouch(event, klineRect, visibleCount);
			handleDragTouch(event, rects[2]);
		}
		if (mOrientation == 0) {
			handleClickTouch(event, rects[2]);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();

			// The first down arms a 300 ms window; a second down inside it is a repeat click.
			if (firstClickFlag) {
				firstClickFlag = false;
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 300);// 连续两次点击为双击
			} else {
				if (mOnEventClickListener != null)
					mOnEventClickListener.onRepeatClick(this); // 双击
			}

			// A tap in the indicator pane moves to the next indicator position, wrapping after the
			// last one, and reports it as what 2.
			if (rects[5] != null && rects[5].contains((int) x, (int) y)) {
				changTech = true;
				if (changTech) {
					currentTechIndex++;
					if (currentTechIndex >= kTechIndex.length) {
						currentTechIndex = 0;
					}
					KlineTypeHelper.setKlineTechIndex(currentTechIndex);
				}
				if (mInfoHandler != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = currentTechIndex;
					mInfoHandler.sendMessage(msg);
				}

				this.invalidate();
				break;
			}

			// Each period area, when set, switches to klTypes[n] with count 146 and stores n as
			// the cycle type.
			if (dayRect != null && dayRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[0], (short) 146);
				KlineTypeHelper.setCycleType(0);
				KlineTypeHelper.setKlineType(klTypes[0]);
				this.invalidate();
				break;
			}
			if (weekRect != null && weekRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[1], (short) 146);
				KlineTypeHelper.setCycleType(1);
				KlineTypeHelper.setKlineType(klTypes[1]);
				this.invalidate();
				break;
			}
			if (monthRect != null && monthRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[2], (short) 146);
				KlineTypeHelper.setCycleType(2);
				KlineTypeHelper.setKlineType(klTypes[2]);
				this.invalidate();
				break;
			}
			if (fiveminutesRect != null
					&& fiveminutesRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[3], (short) 146);
				KlineTypeHelper.setCycleType(3);
				KlineTypeHelper.setKlineType(klTypes[3]);
				this.invalidate();
				break;
			}
			if (quarterRect != null && quarterRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[4], (short) 146);
				KlineTypeHelper.setCycleType(4);
				KlineTypeHelper.setKlineType(klTypes[4]);
				this.invalidate();
				break;
			}
			if (halfanhourRect != null
					&& halfanhourRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[5], (short) 146);
				KlineTypeHelper.setCycleType(5);
				KlineTypeHelper.setKlineType(klTypes[5]);
				this.invalidate();
				break;
			}
			if (hourRect != null && hourRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[6], (short) 146);
				KlineTypeHelper.setCycleType(6);
				KlineTypeHelper.setKlineType(klTypes[6]);
				this.invalidate();
				break;
			}

			if (rects[7] != null && rects[7].contains((int) x, (int) y)) {
				if (ResourceUtils
						.getBoolean(R.bool.kconfigs_is_support_setting)) {
					// The settings screen receives the adjustment flag through the shared bundle;
					// the context must be an ActivityHost for the cast.
					SharedBundleHolder.bundle.putBoolean("FQType", isFQType);
					KActivityMgr.startActivity((ActivityHost) getContext(), AvgLineCusTomActivity.class,
							SharedBundleHolder.bundle, -1, false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (rects[2].contains((int) x, (int) y)) {// 滑动界面时，清除Handler容器中没有发送的消息
				removeCallbacks(left);
				handler.removeCallbacks(left);

				removeCallbacks(right);
				handler.removeCallbacks(right);
			}
			moveX = event.getX();
			// The pull off is tracked only with history at index 0. Negative values and cursor
			// mode reset it to 0, so only a rightward pull remains.
			if (moveX > downX && startIndex == 0) {
				off = (int) (moveX - downX);
				removeCallbacks(left);
				handler.removeCallbacks(left);
				removeCallbacks(right);
				handler.removeCallbacks(right);

			} else if (moveX < downX && startIndex == 0) {
				off = (int) (moveX - downX);
				removeCallbacks(left);
				handler.removeCallbacks(left);
				removeCallbacks(right);
				handler.removeCallbacks(right);
			}
			if (off <= 0 || m_needPaintCursor) {
				off = 0;
			}

			this.invalidate();

			break;
		case MotionEvent.ACTION_UP:
			zoomFlag = false;
			if (m_needPaintCursor) {
				m_needPaintCursor = false;
				this.invalidate();
			}
			// The listener gets off on every release, and off then returns to 0.
			if (off >= 100) {
				if (mOnOffsetChangeListenerList != null) {
					mOnOffsetChangeListenerList.onOffsetChanged(off);
					off = 0;
				}
			} else {
				if (mOnOffsetChangeListenerList != null) {
					mOnOffsetChangeListenerList.onOffsetChanged(off);
					off = 0;
				}
			}

			this.invalidate();
			handler.removeCallbacks(left);
			this.removeCallbacks(left);
			handler.removeCallbacks(right);
			this.removeCallbacks(right);
			break;
		}
		return true;
	}

	/**
	 * Stores the period and the bar count, then notifies the listener when one is set.
	 */
	private void setKlineTypeAndNumber(short newKlineType, short newKlineNumber) {
		klineType = newKlineType;
		klineNumber = newKlineNumber;
		if (onKlineTypeChangeListener != null) { // 发送K线类型改变通知
			onKlineTypeChangeListener.onKlineTypeChangeListener(klineType);
		}
	}

	/**
	 * 计算交易量的均值
	 */
	private int averageVolume(int index, int maVolType) {
		// Mean volume of up to maVolType bars ending at index, or of all bars down to 0 when fewer
		// exist. Example: volumes 100, 200, 300 at index 2 with a five-bar mean give 600 / 3 =
		// 200.
		PriceValue all = new PriceValue();
		PriceValue value = new PriceValue();
		all.setValue(0);
		int average = 0;
		int flag = 0;
		for (int i = index; i >= 0; i--) {
			DecimalMath.sum(all, value.setValue(nCjss_s[i]), all);
			flag += 1;
			if (flag == maVolType) {
				DecimalMath.divideInPlaceInt(all, maVolType);
				average = all.intValue();
				break;
			}
			if (i == 0) {
				DecimalMath.divideInPlaceInt(all, flag);
				average = all.intValue();
				break;
			}
		}

		return average;
	}

	/**
	 * Stores the three volume averages for a bar and widens minVolTech/maxVolTech with the
	 * non-zero ones.
	 */
	private void recordTechVolumes(int maV5, int maV10, int maV30, int index) {
		PriceValue value = new PriceValue();
		nKTech1_s[index] = maV5;
		nKTech2_s[index] = maV10;
		nKTech3_s[index] = maV30;
		if (null == nKTech1) {
			nKTech1 = new PriceValue();
			nKTech2 = new PriceValue();
			nKTech3 = new PriceValue();
		}

		value.setValue(maV5);
		if (maV5 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV5);
		}
		value.setValue(maV10);
		if (maV10 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV10);
		}
		value.setValue(maV30);
		if (maV30 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV30);
		}

		value.setValue(maV5);
		if (maV5 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV5);
		}
		value.setValue(maV10);
		if (maV10 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV10);
		}
		value.setValue(maV30);
		if (maV30 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV30);
		}
	}

	/*
	 * 计算交易量，得到最大交易量
	 */
	private void computeVolumeTechRange(int start, int end) {
		// Computes the 5, 10 and 30-bar volume averages for start..end, after resetting the max to
		// 0 and the min to a very large value. With maxVol known, the top becomes maxVol × 101 /
		// 100, so the lines share the bars' scale; for example, 10000 becomes 10100.
		if (maxVolTech != null && minVolTech != null) {
			maxVolTech.setValue(0);
			minVolTech.set(Integer.MAX_VALUE, 0, 2);
		} else {
			maxVolTech = new PriceValue();
			minVolTech = new PriceValue(Integer.MAX_VALUE, 0, 2);
		}

		int maV5;
		int maV10;
		int maV30;
		for (int i = start; i <= end; i++) {
			maV5 = averageVolume(i, 5);
			maV10 = averageVolume(i, 10);
			maV30 = averageVolume(i, 30);
			recordTechVolumes(maV5, maV10, maV30, i);
		}
		if (null != maxVol) {
			maxVolTech.set(maxVol.nValue * 101 / 100, maxVol.nDigit,
					maxVol.nUnit);
			maxVolTech.set(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
			minVolTech.set(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
		}
	}

	/**
	 * 计算交易量的最大值
	 */
	private void updateMaxVolume(int endIndex) {
		// Highest volume from the given index to the last bar; onDraw and refreshKline pass
		// startIndex.
		int lastIndex = nCjss_s == null ? 0 : nCjss_s.length - 1;
		maxVol = KlineTypeHelper.findMaxVolume(endIndex, lastIndex, nCjss_s);

	}

	/**
	 * 计算均线的值
	 */
	int[] computeLinePoints(int pre1, int pre2, int pre3, int pre4, int i) {
		// One MACD step from the previous EMA12, EMA26 and DEA (pre1, pre2, pre4): EMA12 = prev ×
		// 11/13 + 2 × close/13, EMA26 = prev × 25/27 + 2 × close/27, DIF = EMA12 − EMA26, DEA =
		// prev × 8/10 + 2 × DIF/10. Writes into the shared element array and returns it. Bar 0
		// returns its inputs, and an index past the data returns null.
		int[] result;
		if (null == nClose_s || i >= nClose_s.length) {
			result = null;
		} else {
			if (i == 0) {
				result = new int[] { pre1, pre2, pre3, pre4 };
			} else {
				float mPre1 = startKFloat.setValue(pre1).floatValue();
				float mPre2 = startKFloat.setValue(pre2).floatValue();
				float mPre3 = startKFloat.setValue(pre3).floatValue();
				float mPre4 = startKFloat.setValue(pre4).floatValue();
				float pre1Price = mPre1 * 11 / 13 + 2
						* startKFloat.setValue(nClose_s[i]).floatValue() / 13;
				float pre2Price = mPre2 * 25 / 27 + 2
						* startKFloat.setValue(nClose_s[i]).floatValue() / 27;
				float diff = pre1Price - pre2Price;
				float deaPrice = mPre4 * 8 / 10 + 2 * diff / 10;
				element[0] = startKFloat.setFloatValue(pre1Price).intValue();
				element[1] = startKFloat.setFloatValue(pre2Price).intValue();
				element[2] = startKFloat.setFloatValue(diff).intValue();
				element[3] = startKFloat.setFloatValue(deaPrice).intValue();
				result = element;
			}
		}
		return result;
	}

	/**
	 * Builds MACD bar segments: five ints per bar (colour, x, zero-axis y, x, value y), red for
	 * positive values and green otherwise, stored at slot (i − startIndex). Bars are placed from
	 * mEndIndex leftwards like the candles. A zero range gives an empty array.
	 */
	private int[] computeLineCoords(int[] preLines, PriceValue maxP,
			PriceValue minP, int startIndex, int maxCount, Rect rect) {
		int[] result = null;
		PriceValue value = new PriceValue();
		int length = preLines.length;
		PriceValue diff = new PriceValue();
		DecimalMath.difference(diff, maxP, minP);
		int yGrid = diff.nValue;
		if (yGrid == 0) {
			result = new int[0];
			return result;
		}
		int maxValue = rect.width() * 1000 / maxCount;
		int valueStep = rect.width() / maxCount;
		int x;
		int y;
		int currentX = 0;
		int zeroAxis;
		startKFloat.setValue(0);
		DecimalMath.subtractInPlace(startKFloat, minP);
		// Zero axis: the y of value 0 within min..max. Example: min −2, max 2, height 200 and
		// bottom 500 give 500 − 2 × 200 / 4 = 400.
		zeroAxis = rect.bottom - startKFloat.nValue * rect.height() / yGrid;
		result = new int[(length - startIndex) * 5];
		int redColor = ResourceUtils.getColor(R.color.clr_fs_red);
		int greenColor = ResourceUtils.getColor(R.color.clr_fs_green);
		for (int i = this.mEndIndex; i >= this.startIndex; i--) {
			if (currentX > 0 && currentX < rect.left + valueStep) {
				break;
			}
			if (currentX > rect.right - valueStep) {
				break;
			}

			currentX = rect.right - (this.mEndIndex - i + 1) * valueStep;
			if (wCount <= defaultKlineCount) {
				int figure = rect.width() - (this.mEndIndex + 1) * valueStep;
				currentX = currentX - figure;
			}
			value.setValue(preLines[i]);
			DecimalMath.subtractInPlace(value, minP);
			y = rect.bottom - value.nValue * rect.height() / yGrid;

			if (y > rect.bottom)// 防止 y 超出区域底部
			{
				y = rect.bottom - 1;
			}
			x = currentX;
			if (x <= rect.right) {
				result[(i - startIndex) * 5] = preLines[i] > 0 ? redColor
						: greenColor;
				if (isSupportKLineViewHistory && startIndex == 0
						&& !m_needPaintCursor)// 显示十字线时，界面不滑动
				{
					result[(i - startIndex) * 5 + 1] = (off / 2 + x);
					result[(i - startIndex) * 5 + 3] = (off / 2 + x);
				} else {
					result[(i - startIndex) * 5 + 1] = x;
					result[(i - startIndex) * 5 + 3] = x;
				}

				result[(i - startIndex) * 5 + 2] = zeroAxis; // 绘制每一根椎形线
				result[(i - startIndex) * 5 + 4] = y;
			}
		}
		return result;
	}

	/**
	 * 绘制蜡烛图
	 * 
	 * @param rect
	 */
	private void drawCandles(Canvas canvas, Rect rect, int startIndex,
			PriceValue priceZoomInSideInterval) {
		// Draws volume bars for the visible bars, scaled to maxVol: y = bottom − volume × height /
		// maxVol + 1. Colour follows close versus open, and a flat bar uses close versus YClose.
		// Nothing is drawn while maxVol is null or zero.
		Paint paint = new Paint();
		int gridHeight = rect.width();
		int[] KlineColor = { SkinManager.getColor("KLineDownColor"),// 0 跌  
				A0,// 1 不动
				A1 }; // 2 升

		int currentKlineStick = this.kLineWidth + this.lineGap;// 一根K线的宽度
		int barCount = (gridHeight - 2) / currentKlineStick;// K线图的容纳的个数

		PriceValue value2 = new PriceValue();
		PriceValue value = new PriceValue();
		int currentX = 0;
		if (null != nTime_s) {
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setStrokeWidth(WIDE_CROSSLINE);
			paint.setStyle(Paint.Style.FILL);
			if (mEndIndex >= nCjss_s.length) {
				return;
			} else {
				for (int i = mEndIndex; i >= startIndex; i--) {
					if (null == maxVol || 0 == maxVol.nValue) {
						break;
					}
					if (currentX > 0 && currentX < rect.left + currentKlineStick) {
						break;
					}
					if (currentX > rect.right - currentKlineStick) {
						break;
					}
					// Same right-to-left placement and left alignment as drawKLines, so each
					// volume bar sits under its candle.
					currentX = rect.right - (mEndIndex - i + 1) * currentKlineStick;
					if (wCount <= defaultKlineCount) {
						int figure = rect.width() - (mEndIndex + 1) * currentKlineStick;
						currentX = currentX - figure;
					}
					// Stops when the time array runs longer than the volume array, and shows a
					// toast when logging is enabled.
					if (nCjss_s.length <= i) {
						if (Logger2.isEnabled()) {
							ToastUtil.show(context, "[客户端检测出]：行情服务器出问题了[问题]:时间字段长度大于其它数据长度");
						}
						return;
					}
					// Example: bottom 500, height 100, volume 5000 and maxVol 10000 give 500 − 50
					// + 1 = 451.
					int y = rect.bottom
							- value.setValue(nCjss_s[i]).nValue * (rect.bottom - rect.top) / maxVol.nValue + 1;
					int colorIndex = PriceValue.compare(value.setValue(nClose_s[i]),
							value2.setValue(nOpen_s[i]));

					paint.setColor(KlineColor[colorIndex + 1]);
					if (0 != maxVol.nValue) {
						// Bars are drawn only in volume mode 1 and when candles are wider than one
						// pixel.
						if (m_TethType == 1 && kLineWidth > 1 && currentX <= rects[5].right) {
							if (DecimalMath.compare(value.setValue(nClose_s[i]), value2.setValue(nOpen_s[i])) < 0) {
								paint.setStyle(Paint.Style.FILL);
								canvas.save();
								if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
								{
									canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
											rect.bottom, paint);
								} else {
									canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
								}
								canvas.restore();
							} else if (DecimalMath.compare(value.setValue(nClose_s[i]), value2.setValue(nOpen_s[i])) > 0) {
								if (ResourceUtils
										.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
									paint.setStyle(Paint.Style.FILL);
								} else {
									paint.setStyle(Paint.Style.STROKE);
								}
								if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
								{
									canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
											rect.bottom, paint);
								} else {
									canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
								}
							} else {
								// Flat bar: the rising colour when the close is at or above the
								// previous close, otherwise the falling colour.
								if (DecimalMath.compare(value.setValue(nClose_s[i]),
										value2.setValue(YClose_s[i])) >= 0) {
									if (ResourceUtils
											.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
										paint.setStyle(Paint.Style.FILL);
									} else {
										paint.setStyle(Paint.Style.STROKE);
									}
									paint.setColor(KlineColor[2]);// red
									if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
									{
										canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
												rect.bottom, paint);
									} else {
										canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
									}
								} else {
									paint.setColor(KlineColor[0]);
									paint.setStyle(Paint.Style.FILL);
									canvas.save();

									if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
									{
										canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
												rect.bottom, paint);
									} else {
										canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
									}
									canvas.restore();
								}
							}
						}
					}
				}

			}
		}
	}
}
