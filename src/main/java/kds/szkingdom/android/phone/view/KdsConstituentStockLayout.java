/*
 * Shows a three-tab list of an index's constituent stocks inside a frame. The constructor inflates
 * the layout, styles the tab switch widget and gives each tab an empty row table. setStockInfo
 * must run before refresh, because req returns early when it has no stock code. Switching a tab
 * sets section, redraws from that tab's cached rows and sends a new request; the callback fills
 * datas and colors for the tab that asked, and redraws only if that tab is still selected. Tapping
 * a row stores its identity in the shared bundle and the tab's rows in the stock cache, then opens
 * the detail screen.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsConstituentStockLayout extends FrameLayout implements
		KdsItemSwitchWidget.OnSwitchStockListener {

	// 排序方式值-传给协议的值
	private int sectionSortType[];
	// 排序方式的正反序-传给协议的值
	private int sectionSortMode[];

	// 当前选中的TAB
	protected int section = 0;
	private LayoutInflater inflater;
	private LinearLayout ll_content;
	// 行情相关数据
	private String datas[][][];
	/**
	 * Row colors, indexed like datas as [tab][row][column]; they are filled alongside datas by the
	 * response parser.
	 */
	private int colors[][][];
	private View itemViews[];

	/**
	 * Column count for every row. initContentView reads columns up to index 18, so this must stay
	 * above 18.
	 */
	private int dataLen = 26;

	private Activity mActivity;
	private StockCache mStockData;

	private KdsItemSwitchWidget kisw_cfg;
	private IndicatorView indicatorView;// kisw_cfg 的滑动按扭
	private View bottomLine;// 底部分割线
	private Context mContext;

	public KdsConstituentStockLayout(Context context) {
		this(context, null);
	}

	public KdsConstituentStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both arrays are indexed by section, so each needs one entry per tab (three here), or req
		// would go out of bounds.
		int[] tmp = { 8, 8, 10 };
		sectionSortType = tmp;
		int[] tmpMode = { 1, 0, 1 };
		sectionSortMode = tmpMode;
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_fenshi_kline_constituent_stock, this,
				true);

		kisw_cfg = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_cfg_title);
		kisw_cfg.setColors(SkinManager
						.getColor("gegudetail_switchTab_selected_textColor"),
						SkinManager
						.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager
				.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager
				.getColor("gegudetail_switchTab_unselected_bgColor"));
		kisw_cfg.setOnSwitchStockListener(this);
		indicatorView = (IndicatorView) findViewById(R.id.kds__cfg_indicator_view);
		// The cursor count follows the number of tabs in the switch widget, so the indicator steps
		// line up with the tabs.
		indicatorView.setCursorCount(kisw_cfg.getChildCount());
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		bottomLine = findViewById(R.id.kds__cfg_bottomline);
		ll_content = (LinearLayout) findViewById(R.id.ll_cfg_content);
		// The indicator and bottom line are shown only under this one skin; every other skin hides
		// both.
		if (!SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			indicatorView.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		}
		// Each tab starts with zero rows, so initContentView returns early until a response fills
		// that tab.
		String data[][][] = new String[3][0][dataLen];
		this.datas = data;
		int color[][][] = new int[3][0][dataLen];
		this.colors = color;
		kisw_cfg.setItemSelected(0);
	}

	/**
	 * Call this before refresh: mStockData supplies the code that req looks up, and mActivity is
	 * handed to each request callback.
	 */
	public void setStockInfo(Activity activity, StockCache stockData) {
		this.mActivity = activity;
		this.mStockData = stockData;
	}

	/**
	 * Clears the container first, so a tab with no rows leaves the list empty. It then inflates
	 * one item view per row and binds columns 0, 1 and 2 to name, code and price.
	 */
	private void initContentView() {
		ll_content.removeAllViews();
		if (datas[section] == null || datas[section].length == 0) {
			return;
		}
		itemViews = new View[datas[section].length];
		for (int i = 0; i < datas[section].length; i++) {
			if (itemViews[i] == null) {
				itemViews[i] = inflater.inflate(
						R.layout.kds_hq_fenshi_kline_constituent_stock_item,
						null);
				ll_content.addView(itemViews[i]);
			}
			TextView tv_stock_name = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_name);
			TextView tv_stock_code = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_code);
			TextView tv_stock_price = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_price);
			TextView tv_stock_type = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_type);
			ImageView iv_stock_type = (ImageView) itemViews[i]
					.findViewById(R.id.iv_stock_type);
			TextView tv_stock_zdf = (TextView) itemViews[i]
					.findViewById(R.id.tv_stock_percent);

			tv_stock_name.setText(datas[section][i][0]);
			tv_stock_name.setTextColor(SkinManager
					.getColor("hqMode_stockName_textcolor"));

			tv_stock_code.setText(datas[section][i][1]);
			tv_stock_code.setTextColor(SkinManager
					.getColor("hqMode_stockNameCode_textcolor"));

			tv_stock_price.setText(datas[section][i][2]);
			// When the flag is on, the price takes the row's column-2 color; otherwise it uses a
			// single skin color.
			if (ResourceUtils.getBoolean(
					R.bool.hq_stocklist_textColor_isChange)) {// 多项涨跌颜色
				tv_stock_price.setTextColor(colors[section][i][2]);// 现价(和涨跌同颜色)
			} else
				tv_stock_price.setTextColor(SkinManager
						.getColor("hqMode_stockListField_textcolor"));
			// HK、SGT、HGT、R 标签显示
			if (ResourceUtils.getBoolean(
					R.bool.hq_hushen_stockDetail_isShow_stockMark)) {
				// In image mode the four marks are matched ignoring case; in text mode only "HK"
				// and "R" are matched, and case must be exact. Any other mark hides the view.
				final String hangye_mark = datas[section][i][18];
				if (ResourceUtils
						.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
					iv_stock_type.setVisibility(View.VISIBLE);
					if ("HK".equalsIgnoreCase(hangye_mark)) {
						ImageLoader.loadResource(mContext, iv_stock_type,
								R.drawable.kds_stock_mark_hk);
					} else if ("SGT".equalsIgnoreCase(hangye_mark)) {
						ImageLoader.loadResource(mContext, iv_stock_type,
								R.drawable.kds_stock_mark_sgt);
					} else if ("HGT".equalsIgnoreCase(hangye_mark)){
						ImageLoader.loadResource(mContext, iv_stock_type,
								R.drawable.kds_stock_mark_hgt);
					} else if ("R".equalsIgnoreCase(hangye_mark)) {
						ImageLoader.loadResource(mContext, iv_stock_type,
								R.drawable.kds_stock_mark_r);
					} else
						iv_stock_type.setVisibility(View.GONE);
				} else{
					tv_stock_type.setText(hangye_mark);
					int cornerRadius = ResourceUtils
							.getInteger(R.integer.userstock_zdf_bg_corner);
					int i_tmp = cornerRadius;
					// All eight values (an x and y radius for each of the four corners) use the
					// same configured radius.
					float[] corners = { cornerRadius, i_tmp, i_tmp, i_tmp, i_tmp,
							i_tmp, i_tmp, i_tmp };
					RoundRectShape roundRect = new RoundRectShape(corners, null,
							null);
					ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
					tv_stock_type.setVisibility(View.VISIBLE);
					tv_stock_type.setTextColor(Color.WHITE);
					if ("HK".equals(hangye_mark)) {
						shapeDrawable.getPaint().setColor(
								SkinManager.getColor("HqHKMarkColor"));
						tv_stock_type.setBackgroundDrawable(shapeDrawable);
					} else if ("R".equals(hangye_mark)) {
						shapeDrawable.getPaint().setColor(
								SkinManager.getColor("HqRZRQMarkColor"));
						tv_stock_type.setBackgroundDrawable(shapeDrawable);
					} else {
						tv_stock_type.setVisibility(View.GONE);
					}
				}
			}

			// Tabs 0 and 1 show the change percentage from column 3. When the background flag
			// below is set, its drawable and white text replace the colors set here.
			if (section == 0 || section == 1) {// 涨跌幅
				String zdf = datas[section][i][3];
				if (ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
					tv_stock_zdf.setBackgroundColor(colors[section][i][3]);
					tv_stock_zdf.setTextColor(Color.WHITE);
				} else {
					tv_stock_zdf.setTextColor(colors[section][i][3]);
				}
				tv_stock_zdf.setText(zdf);
				if (ResourceUtils.getBoolean(
								R.bool.hq_marketList_isShowZdfBgColor)) {
					// The drawable's color comes from the sign of the text; for example, "-0.50%"
					// picks palette index 0.
					tv_stock_zdf.setBackgroundDrawable(DrawableUtils.createZdfDrawable(
							getColorByZdf(zdf), ColorPalette.hqDPZColors,
							ColorPalette.hqListDPZColors, ResourceUtils
									.getInteger(R.integer.userstock_zdf_bg_corner)));
					tv_stock_zdf.setTextColor(ResourceUtils
							.getColor(R.color.bg_white));
					tv_stock_zdf.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							ResourceUtils.getDimension(
									R.dimen.hq_list_item_zdfview_textSize_min));
				} else
					tv_stock_zdf.setTextColor(colors[section][i][3]);
			} else {
				// Tab 2 shows column 12 instead of the change percentage, in a fixed skin color.
				tv_stock_zdf.setText(datas[section][i][12]);
				if (ResourceUtils.getBoolean(
								R.bool.hq_stocklist_textColor_isChange)) {// 多项涨跌颜色
					tv_stock_zdf.setTextColor(SkinManager.getColor(
													"geguDetail_topDataText_defaultColor"));
				} else
					tv_stock_zdf.setTextColor(SkinManager
							.getColor("hqMode_stockListField_textcolor"));
			}
			
			// The row index is captured for the listener. section is read at click time, which
			// matches the shown rows because a tab switch rebuilds them.
			final int position = i;
			itemViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					String stockCode = datas[section][position][1];
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
							datas[section][position][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
							stockCode);
					// parseShort throws NumberFormatException if column 16 or 17 is empty or not a
					// number.
					SharedBundleHolder.bundle.putShort("HQ_MARKETID",
							Short.parseShort(datas[section][position][16]));// 市场ID
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE",
							Short.parseShort(datas[section][position][17]));// 股票纯类型
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
					if (SharedBundleHolder.bundle != null
							&& !StringUtils.isEmpty(stockCode
							.trim())) {
						// Hands over the whole tab's rows with column indexes 0, 1, 16 and 17, the
						// same columns put into the bundle above.
						StockCache.getInstance().saveStockList(
								datas[section],
								new int[] { 0, 1, 16, 17 });
						KActivityMgr.switchActivity((ActivityHost)mContext,
								ResourceUtils.getString(
										R.string.hq_stock_data_info_fragment_activity),
								SharedBundleHolder.bundle, false);
					}
				}
			});
		}
	}

	public void refresh() {
		req();
	}

	/**
	 * Sends nothing when no stock info is set or its code is empty.
	 */
	private void req() {
		if (mStockData == null || StringUtils
				.isEmpty(mStockData.stockCode))
			return;
		String stockCode = mStockData.stockCode;

		// 指数代码转换为成分股请求所用的板块代码
		String stockCodes = "";
		if (stockCode.equals("000001") || stockCode.equals("999999")) {
			stockCodes = "sh#000001";
		} else if (stockCode.equals("399001")) {
			stockCodes = "sz#399001";
		} else if (stockCode.equals("399006")) {
			stockCodes = "sz#399006";
		}
		Logger2.debug("KdsConstituentStockLayout",
				"---成分股--" + " stockCode:" + stockCodes);
		// Asks for 10 rows starting at offset 0, using the current tab's sort type and order. The
		// tag joins a fixed key with the tab number, for example "hq_zhishu_chengfengu:2" for tab
		// 2.
		AlarmRequestSender.sendRequest(3, 518, sectionSortType[section],
				sectionSortMode[section], 0, 10, stockCodes,
				new ConstituentStockCallback(mActivity, section),
				String.format("%s:%s", "hq_zhishu_chengfengu", section), 1,
				false);
	}

	private class ConstituentStockCallback extends ProtocolCallback {

		private final int reqSection;

		/**
		 * The section argument is kept. onSuccess stores rows under the section that was requested
		 * and redraws only if that section is still selected.
		 */
		public ConstituentStockCallback(Activity activity, int section) {
			super(activity);
			this.reqSection = section;
		}

		@Override
		protected void onSuccess(ProtocolStatus st, AProtocol resp) {
			super.onSuccess(st, resp);
			BlockListRequest response = (BlockListRequest) resp;

			Logger2.debug("KdsConstituentStockLayout",
					"---成分股--" + " resp_wCount:" + response.resp_wCount
							+ "--stockCode:" + response.req_pszBKCode);
			// An empty response leaves the tab's previous rows in place.
			if (response.resp_wCount == 0)
				return;

			// New arrays sized to the row count replace the old ones, so rows from an earlier,
			// longer reply never linger.
			datas[reqSection] = new String[response.resp_wCount][dataLen];
			colors[reqSection] = new int[response.resp_wCount][dataLen];

			HQViewControl.hqData(response, datas[reqSection], colors[reqSection], -1,
					0);
			// A late reply for a tab the user has left is cached but not drawn.
			if (reqSection == section)
				initContentView();
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus st) {
			super.onShowStatus(code, st);
		}

	}

	/**
	 * section is set first, so initContentView draws the cached rows of the new tab at once;
	 * refresh then asks for fresh rows.
	 */
	@Override
	public void onClickSwitchStock(int id, View view, View selectedView,
			boolean eventFrom) {
		section = id;
		initContentView();
		refresh();
		switchTabDivider(id);

	}

	/**
	 * An empty hook that subclasses can override to restyle the divider for the chosen tab.
	 */
	protected void switchTabDivider(int id) {

	}

	/** 通过涨跌幅返回对应的颜色 */
	protected int getColorByZdf(String zdf) {
		// The default index 1 is used for empty or non-numeric text. For example, "+1.23%" becomes
		// "+1.23", then 1.23, giving index 2; "0.00" stays at 1; "--" fails both patterns and
		// stays at 1.
		int rtn = 1;
		if (!StringUtils.isEmpty(zdf)) {
			zdf = zdf.replace("%", "").trim();
			if (zdf.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || zdf.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
				float value = Float.parseFloat(zdf);
				if (value > 0)
					rtn = 2;
				else if (value < 0)
					rtn = 0;
			}
		}
		// Index 0 is for a fall, 1 for no change and 2 for a rise.
		return ColorPalette.hqDPZColors[rtn];
	}

}
