package kds.fennovik.android.phone.view;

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

@SuppressWarnings("deprecation")
public class KLineView extends View {
	private KlineFqRequest kxProtocol; // K线协议

	KlineSimpleRequest qhpt;
	private static final int KLINE_HEIGHT_TIMECYCLE = 0;
	// 画AV均线标题的区域高度
	private static final int KLINE_HEIGHT_AVLINETITLE = com.fennovik.android.phone.view.ThemeValues.theme_kline_height_avLineTitle;
	// 技术指标标题区域的高度
	private static final int KLINE_HEIGHT_TECHTITLE = com.fennovik.android.phone.view.ThemeValues.theme_kline_height_techTitle;
	// K线图左右框的大小
	private static final float KUANG_LINE_SIZE = com.zhy.autolayout.c.b_2.c(1);
	// 显示价格数据的列表的宽度
	private static int KLINE_WIDE_PRICEBOX = com.fennovik.android.phone.view.ThemeValues.theme_kline_wide_priceBox;

	/**数据区域左右的间隔*/
	public static final int KLINE_FIELD_PADDING = com.zhy.autolayout.c.b_2.a(5);
	/**
	 * Static, so it is resolved once at class load and not again on a later configuration change.
	 */
	public static final int KLINE_STOCKINFO_MARGIN_TOP = ResourceUtils.getDimension(R.dimen.hq_stockdatainfo_content_marginTop);
	// 技术指标数据区域的宽度
	private static int KLINE_WIDE_TECHDATA = com.fennovik.android.phone.view.ThemeValues.theme_kline_wide_techData;

	// 价格字体
	private static final int kline_wide_priceDataText = (int) (com.fennovik.android.phone.view.ThemeText.theme_fs_bs5_body_textsize * 0.8);

	public interface KlineTypeChangeListener {
		public void onKlineTypeChangeListener(short kltype);
	}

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
	 * Static, so it is read from resources once, when the class is first loaded.
	 */
	public static String[] klTypesTitles = ResourceUtils
			.getStringArray(R.array.kds_hq_fkline_names);

	static int nm = 0;

	/**
	 * The KTECH_ values 0..9 line up by index with the labels in m_zbNames, e.g. KTECH_MACD = 2
	 * and "MACD(12,26,9)".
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
	private int mOrientation = 0;
	private int mFenShiBackgroundColor = 0xffffffff; // 分时背景色
	private int mFangKuangColor = ResourceUtils
			.getColor(R.color.fenshi_frame_line_color); // 方框颜色
	protected int mFangKuangDividerColor = ResourceUtils
			.getColor(R.color.fenshi_frame_line_color);// 分时内容框的分栏颜色
	private int mTextColor = Color.BLACK; // 字体颜色
	boolean isCrossLineVisibility = true; // 是否显示十字光标

	private KlineTypeChangeListener onKlineTypeChangeListener;
	
	/**前复权颜色*/
	public int fqTypeColor = -1;
	public int MA5Color = -1;
	public int MA10Color = -1;
	public int MA30Color = -1;
	public int MA40Color = -1;
	public int MA60Color = -1;
	
	private boolean isShowMA =false;
	private boolean isAddMAWide =false;
	/**
	 * K 线个数
	 */
	private int defaultKlineCount = 65;

	/**
	 * 定义蜡烛图的宽度
	 */
	private int kLineWidth = com.zhy.autolayout.c.b_2.a(10);

	private int[] colorBoxes;

	/**
	 * Candle widths in descending order, from 13 down to 1.
	 */
	public final int[] nLineWidth_s = { 13, 9, 5, 3, 2, 1 };
	private int lineGap = com.zhy.autolayout.c.b_2.a(3); // 蜡烛图的线与蜡烛间的距离

	private Handler mInfoHandler;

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
	Path[] maPaths = null;

	private float mRadius;

	/**
	 * The order is not ascending: index 0 holds 10 and index 1 holds 5. Code indexing this array
	 * depends on that order.
	 */
	private int[] maDays = { 10, 5, 20, 30, 60 };

	private PriceValue maxPrice = null;
	private PriceValue minPrice = null;

	// 数据存储
	private int[] nDate_s = null, nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null, nZdcj_s = null;
	private int[] nClose_s = null;
	private int wCount = 0;
	private int[] nZdf_s = null;
	private int[] nCjje_s = null;

	private int firstKlineX;

	String data1 = "";
	String data2 = "";
	private String[] stepData = null;
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;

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
		// Handler() binds to the Looper of the thread that constructs the view. Every message
		// delivered here, whatever its content, re-arms the single-click flag.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This is the only place shown that sets firstClickFlag back to true after its initial
			// value.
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

	private int oldX;
	private int oldY;

	private float downEventX = 0;
	private float moveEventX = 0;

	private float downEventY = 0;
	private float moveEventY = 0;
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

	Rect priceTempRect;
	Rect avTempRect;
	Rect dayRect, weekRect, monthRect;
	Rect hourRect, halfanhourRect, fiveminutesRect;
	Rect quarterRect;
	Rect klineRect;// k线矩形
	/**
	 * Eight slots, all null until assigned. Index 2 is the one tested in onFling.
	 */
	Rect[] rects = new Rect[8];
	private Rect amRect;
	Rect rectBtnSrc_y, rectBtnSrc_n;

	int[] mDatas3;

	private Paint paintPrice;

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
	 * Maps a display position to a KTECH_ constant. It is the identity except that positions 4 and
	 * 6 are swapped: position 4 gives 5 (KTECH_VR) and position 6 gives 4 (KTECH_WR). Keep it a
	 * permutation of 0..9 so every indicator stays reachable.
	 */
	final int kTechIndex[] = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };

	long timeUp;
	long timeDown;

	PriceValue[] temp;

	int[] nCjss_s;

	private PopupWindow mFqWindow;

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

	private int beginMLine;

	private int[] maLines_one;

	private int[] maLines_two;
	private int[] maLines_three;

	private int[] maLines_four;

	private int[] maLines_five;

	/**当前K线类型*/
	private short currentKltype;
	
	/**之前的K线类型*/
	private short preKltype;

	private boolean isFQType = false;

	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	private int timeCycleBottom = KLINE_HEIGHT_TIMECYCLE;
	/**
	 * Field initializers run in declaration order, so timeCycleBottom must stay declared above
	 * this line. With KLINE_HEIGHT_TIMECYCLE at 0, this equals KLINE_HEIGHT_AVLINETITLE.
	 */
	private int avLineTitleBottom = timeCycleBottom
			+ KLINE_HEIGHT_AVLINETITLE;

	private boolean isSupportKLineViewHistory = ResourceUtils
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	private boolean isShowHighAndLowPrice = ResourceUtils
			.getBoolean(R.bool.kconfigs_is_show_high_low_price);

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

	int[][] mMALine;
	Path[] avLinePaths;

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

	private ZoomTouchSurfaceView mMySurfaceView;

	private Runnable left, right, run;

	int[] element = new int[4];
	private boolean zoomFlag = false;

	boolean isTwoPoint = false;

	/**
	 * MACD
	 */
	PriceValue fEMA12 = new PriceValue();
	PriceValue fEMA26 = new PriceValue();
	PriceValue fDIF = new PriceValue();
	PriceValue fDEA = new PriceValue();
	/**
	 * MACD periods 12, 26 and 9. They match the label "MACD(12,26,9)" in m_zbNames, so change both
	 * together.
	 */
	public final int m_nEMA12Days = 12;
	public final int m_nEMA26Days = 26;
	public final int m_nDIFDays = 9;

	public PriceValue m_maxTech = new PriceValue();
	public PriceValue m_minTech = new PriceValue();

	/**
	 * KDJ
	 */

	PriceValue fK = new PriceValue();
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

	private int[] nKTech1_s, nKTech2_s, nKTech3_s, nKTech4_s, nKTech5_s;
	private PriceValue nKTech1, nKTech2, nKTech3;

	private PriceValue maxVol;
	private PriceValue minVol;
	private PriceValue maxVolTech = null;
	private PriceValue minVolTech = null;
	private short m_TethType = 1;
	private int[] nYClose_s;
	private int dataLength = 0;

	private int version;

	private Rect floatrRect;

	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The orientation comes from shared preferences, defaulting to 0. This constructor leaves
		// kLineWidth at its field default.
		mOrientation = SharedPrefs.get("Orientation",
				"mOrientation", Integer.valueOf(0)).intValue();
		this.context = context;

		applySkinColors();

		// Parses the SDK level from its string form. Integer.valueOf throws NumberFormatException
		// if that string is not numeric.
		version = Integer.valueOf(android.os.Build.VERSION.SDK);

		// Below API 7, mGestureDetector and mMySurfaceView are never created and stay null.
		if (version >= 7) {

			mGestureDetector = new GestureDetector(context,
					new KLineGestureListener());

			mMySurfaceView = new ZoomTouchSurfaceView(getContext());
			mMySurfaceView.invalidate();
		}
		// Indicator paint setup. It must be kept identical to the one in the other constructor.
		techPaint = new Paint();
		CornerPathEffect cornerPathEffect = new CornerPathEffect(2f);
		// setFlags replaces every existing flag, so it has to come before setFilterBitmap. Called
		// afterwards, it would clear the filter flag again.
		techPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		techPaint.setAntiAlias(true);
		techPaint.setFilterBitmap(true);
		techPaint.setStyle(Paint.Style.STROKE);
		techPaint.setStrokeWidth(1.5f);
		techPaint.setAlpha(0xff);
		// The 2px corner effect rounds the joints of indicator polylines. The stroke width and
		// alpha apply to every path drawn with techPaint.
		techPaint.setPathEffect(cornerPathEffect);
	}

	@SuppressLint("NewApi")
	public KLineView(Context context, AttributeSet attributes,
			int mFenshiOrientation) {
		super(context, attributes);
		mOrientation = mFenshiOrientation;
		// Orientation 0 and every other value get different candle widths. Either one replaces the
		// field default set at declaration.
		if (mOrientation == 0) {
			kLineWidth = com.zhy.autolayout.c.b_2.a(6);
		} else {
			kLineWidth = com.zhy.autolayout.c.b_2.b(11);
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
		return klineNumber;
	}

	/**
	 * 设置K线类型变化监听
	 * */
	public void setOnKlineTypeChangeListener(
			KlineTypeChangeListener onKlineTypeChangeListener) {
		this.onKlineTypeChangeListener = onKlineTypeChangeListener;
	}

	/**
	 * 取得当前的kline的k线类型
	 */
	public short getKlineType() {
		return klineType;
	}

	/**
	 * 设置复权
	 * */
	public void setFQType(boolean isFQType) {
		this.isFQType = isFQType;
	}

	/**
	 * 返回K线类型在klTypes中的索引，找不到时返回类型本身
	 */
	public static int indexOfKlineType(int dataType) {
		// Linear search of klTypes. A type found in the table gives its position, e.g. 0x0103
		// gives 4. A type not in the table is returned unchanged, so callers get either an index
		// or the raw type value.
		for (int i = 0; i < klTypes.length; i++) {
			if (klTypes[i] == dataType)
				return i;
		}
		// Reached only when nothing matched. For an unknown type such as 0x0501 the result is
		// 0x0501, far outside the table's 0..6 range.
		return dataType;
	}

	private class KLineGestureListener implements GestureDetector.OnGestureListener {
		/**
		 * These fields shadow the view's own downEventX and downEventY. Writes here only affect
		 * the check in onFling.
		 */
		float downEventX, downEventY;

		@Override
		public boolean onDown(MotionEvent e) {

			downEventX = e.getX();

			downEventY = e.getY();
			// Returning false means this listener does not claim the down event.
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
			if (!m_needPaintCursor && rects != null
					&& rects[2].contains((int) downEventX, (int) downEventY)) {
			}
			// The fling is never reported as consumed, whether or not the condition above holds.
			return false;
		}
	}

	public interface OffsetChangeListener {
		/**
		 * 通知偏移量
		 * */
		void onOffsetChanged(int offset);
	}

}
