/*
 * Shows a horizontally scrolling row of market index views, each one third of the screen wide,
 * followed by a button that opens the market page, and reports when scrolling comes to rest.
 * buildLayout must run first, because it creates the index views and dividers that updateDaPan,
 * onSkinChanged and the click handlers use. Index rows arrive through updateDaPan, either from the
 * caller or from the cache that loadCache reads once, and tapping an index opens its detail page
 * through a shared bundle. Scroll rest is found by polling: checkScrollStop posts a task that
 * compares scroll positions every 100 ms until two readings match, then tells the listener whether
 * the row rests at the start, the end or the middle.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivity;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import com.kdslibs.utils.DensityUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 可横向滚动的大盘指数栏，滚动停止时回调监听器
 * 
 */
public class DaPanHorizontalScrollView extends HorizontalScrollView implements
		SkinManager.OnSkinChangeListener {

	/** 回调函数 */
	private OnScrollStopListener onScrollstopListner;
	/** 检查是否滚动完毕的周期，单位毫秒 */
	private int newCheck = 100;
	/** 初始化位置 */
	private int intitPosition;
	/** 检查滚动是否完毕的定时任务 */
	private Runnable scrollerTask;
	/** 子控件的总宽度 */
	private int childWidth = 0;

	/** 大盘数据 */
	private String[][] zxjt_dpDatas;
	/** 大盘数据颜色 */
	private int[][] zxjt_dpColors;
	/**
	 * "更多大盘"按钮
	 */
	private TextView tv_more_dapan;
	/** 大盘item数量 */
	public int da_pan_item_length;
	/** 分割线 */
	private View[] dividers;

	/**
	 * Set on the first loadCache call, so the cache is read at most once per view, even when
	 * nothing was found.
	 */
	private boolean cacheHaveRead;
	/**
	 * Cast to Activity in buildLayout and to ActivityHost when starting pages, so the view must be
	 * created with a context that is both.
	 */
	private Context mContext;
	/**
	 * One view per configured index, created in buildLayout; updateDaPan checks the number of
	 * incoming rows against its length.
	 */
	private KdsGuZhiNewView[] kds_guzhi_views;

	/**
	 * Placeholder rows shown before data arrives: a name, then three zero values. buildLayout
	 * reads one row per item, by index.
	 */
	private String[][] arrays = new String[][] {
			{ "上证指数", "0.00", "0.00", "0.00%" },//
			{ "深证成指", "0.00", "0.00", "0.00%" },//
			{ "创业板指", "0.00", "0.00", "0.00%" },//
			{ "\ufeff中小板指", "0.00", "0.00", "0.00%" },//
			{ "沪深300", "0.00", "0.00", "0.00%" } };
	private String[][] arrays_three_rows = new String[][] {
			{ "上证指数", "0.00", "0.00", "0.00%" },//
			{ "深证成指", "0.00", "0.00", "0.00%" },//
			{ "创业板指", "0.00", "0.00", "0.00%" } };

	/**
	 * Placeholder colour for the initial zero values, taken from ColorPalette.hqDPZColors at the
	 * index given by comparing zero with zero, plus one.
	 */
	private int color = ColorPalette.hqDPZColors[DecimalMath.compare(
			new PriceValue(0), new PriceValue(0)) + 1];
	/**
	 * Read from resources in buildLayout; it chooses which code array sets the item count.
	 */
	private boolean isShowThreeRowsZiXuanGuDaPan;

	public DaPanHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DaPanHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// Registers this view for skin changes, so the button, divider and title colours follow
		// the theme.
		SkinManager.getInstance(context);
		SkinManager.setOnSkinChangeListener(this);

		// Polling task: each run compares the position saved on the previous run with the current
		// scroll offset.
		scrollerTask = new Runnable() {

			@Override
			public void run() {
				int newPosition = getScrollX();// 当前滚动位置
				// Two equal readings 100 ms apart mean scrolling has stopped.
				if (intitPosition - newPosition == 0) {// 停止滚动
					if (onScrollstopListner != null) {
						onScrollstopListner.onScrollStopped();

						// 可见区域
						Rect rect = new Rect();
						// getDrawingRect gives the visible area in scrolled coordinates, so its
						// right edge is scrollX plus the view width. Example: with content 2160 px
						// wide, no padding and a view 1080 px wide, the end is reported when
						// scrollX is 1080.
						DaPanHorizontalScrollView.this.getDrawingRect(rect);
						// Start is tested first, so a row resting at offset 0 is reported as start
						// even if it also touches the end.
						if (getScrollX() == 0) {
							onScrollstopListner.onScrollToStart();
						} else if (childWidth
								+ DaPanHorizontalScrollView.this
										.getPaddingLeft()
								+ DaPanHorizontalScrollView.this
										.getPaddingRight() == rect.right) {
							onScrollstopListner.onScrollToEnd();
						} else {
							onScrollstopListner.onScrollToMiddle();
						}
					}
				} else {// 正在滚动
					// 获取初始值
					intitPosition = DaPanHorizontalScrollView.this.getScrollX();
					// Saves the new position and posts itself again, so polling goes on until one
					// interval passes with no movement; onScrolling fires once per moving
					// interval.
					DaPanHorizontalScrollView.this.postDelayed(scrollerTask,
							newCheck);
					if (onScrollstopListner != null) {
						onScrollstopListner.onScrolling();
					}
				}
			}
		};
	}

	/**
	 * 滚动监听
	 * 
	 * @param onScrollstopListner
	 */
	public void setOnScrollStopListner(OnScrollStopListener onScrollstopListner) {
		this.onScrollstopListner = onScrollstopListner;
	}

	/**
	 * 开始检查滚动是否停止
	 */
	public void checkScrollStop() {
		// Nothing is polled until this is called. The current offset is saved so that the first
		// run, 100 ms later, can tell whether the row moved.
		intitPosition = this.getScrollX();// 初始化位置
		this.postDelayed(scrollerTask, newCheck);
		// Children are measured here, when they can already have real widths after layout.
		measureChildWidth();
	}

	/**
	 * 计算子控件的总宽度
	 */
	private void measureChildWidth() {
		// The sum is taken only while the total is still zero. A call before layout leaves it at
		// zero, and a later call tries again; once it is nonzero the value is kept.
		if (childWidth <= 0) {
			for (int i = 0; i < getChildCount(); i++) {
				childWidth += getChildAt(i).getWidth();
			}
		}
	}

	/**
	 * 滚动监听器接口
	 * 
	 */
	public interface OnScrollStopListener {
		/** 滚动到头部 */
		public void onScrollToStart();

		/** 滚动到末尾 */
		public void onScrollToEnd();

		/** 滚动到中间 */
		public void onScrollToMiddle();

		/** 滚动停止 */
		public void onScrollStopped();

		/** 正在滚动 */
		public void onScrolling();
	}

	/**
	 * Adds the More button after the index views; a click opens the market page with the bundle
	 * from buildStockBundle. It always returns true, which ends the loop in buildLayout.
	 */
	private boolean addMoreButton(LinearLayout linearLayout, int itemWidth) {
		tv_more_dapan = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0/* 左 */, DensityUtil.dip2px(mContext, 35)/* 上 */,
				0/* 右 */, 0);
		tv_more_dapan.setText(ResourceUtils.getString(R.string.more_da_pan));
		tv_more_dapan.setTextSize(15);
		tv_more_dapan.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_more_dapan.setLayoutParams(layoutParams);
		tv_more_dapan.setTextColor(SkinManager
				.getColor("geguDetail_topDataText_defaultColor"));
		tv_more_dapan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// A resource flag chooses whether the market page is started by the activity name
				// held in resources or by the HqShiChangActivity class.
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
					KActivityMgr.startActivity((ActivityHost) mContext,
							ResourceUtils.getString(R.string.hq_shi_chang_activity),
							buildStockBundle(""), -1, false);
				} else {
					KActivityMgr.startActivity((ActivityHost) mContext,
							HqShiChangActivity.class, buildStockBundle(""), -1,
							false);
				}
			}
		});
		linearLayout.addView(tv_more_dapan);
		// With three or fewer indexes the button is set to GONE and takes no space in the row.
		if (da_pan_item_length <= 3) {
			tv_more_dapan.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 构建进入行情市场页面的Bundle
	 */
	public Bundle buildStockBundle(String name) {
		// Uses the first entry of the configured function list. marketCode and goodsCode are added
		// only when they are present and non-empty.
		Map<String, String> map = (Map<String, String>) JsonConfigsParser.getJsonConfigInfo(
				OtherPageConfigsManager.getInstance().getConfig(),
				"KDS_HangQingOther_FunctionList1",
				new String[] { "functionCode", "simpleName", "traditionalName",
						"marketCode", "goodsCode" }).get(0);
		Bundle bundle = new Bundle();
		// traditionalName is used only when getCurrentLocale returns Locale.TRADITIONAL_CHINESE;
		// any other locale gets simpleName.
		bundle.putString(
				"Title",
				LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? map
						.get("traditionalName") : map.get("simpleName"));
		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
		if ((map.get("marketCode") != null) && !map.get("marketCode").equals("")) {
			bundle.putInt("HQ_SHICHANG_MARKETID",
					StringUtils.parseInt(map.get("marketCode")));
		}
		if ((map.get("goodsCode") != null) && !map.get("goodsCode").equals("")) {
			bundle.putInt("HQ_SHICHANG_TYPE",
					StringUtils.parseInt(map.get("goodsCode")));
		}
		return bundle;
	}

	/**
	 * Builds the content once: one index view per entry in the chosen code array, a divider after
	 * each, then the More button. Example: a 1080 px screen gives a 2160 px row and 360 px items,
	 * so three indexes span the screen. It adds the row as this scroll view's child, so it must be
	 * called only once.
	 */
	@SuppressLint("NewApi")
	public void buildLayout() {
		isShowThreeRowsZiXuanGuDaPan = ResourceUtils
				.getBoolean(R.bool.hq_zixuan_is_show_dapan_three_rows);
		if (isShowThreeRowsZiXuanGuDaPan) {
			da_pan_item_length = ResourceUtils
					.getStringArray(R.array.kds_hq_da_pan_codes_three_rows).length;

		} else {
			da_pan_item_length = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes).length;
		}
		// One divider per index. The loop fills every slot, which onSkinChanged relies on.
		dividers = new View[da_pan_item_length];
		// 屏幕的宽度
		int width = ((Activity) mContext).getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();// 屏幕宽度

		LinearLayout horlinear = new LinearLayout(mContext);
		horlinear.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width * 2,//
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		horlinear.setLayoutParams(layoutParams);
		addView(horlinear);

		int itemWidth = width / 3;// 每个item的宽度为屏幕宽度的 三分之一
		kds_guzhi_views = new KdsGuZhiNewView[da_pan_item_length];

		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(R.dimen.hq_guzhi_view_divider_size),
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsLine.topMargin = DensityUtil.dip2px(mContext, 17);
		paramsLine.bottomMargin = DensityUtil.dip2px(mContext, 12);
		paramsLine.leftMargin = DensityUtil.dip2px(mContext, 2);
		int divider_color = SkinManager.getColor("hqMode_divider_color");
		// The loop runs one step past the last index. That final step adds the More button and
		// breaks before any index view is created for it.
		for (int i = 0; i < da_pan_item_length + 1; i++) {
			// 设置"更多大盘"
			if (i == da_pan_item_length) {
				if (addMoreButton(horlinear, itemWidth)) {
					break;
				}
			}
			kds_guzhi_views[i] = new KdsGuZhiNewView(mContext);
			if (isShowThreeRowsZiXuanGuDaPan) {
				kds_guzhi_views[i].setValues(arrays_three_rows[i][0],
						arrays_three_rows[i][1], arrays_three_rows[i][2],
						arrays_three_rows[i][3]);
			}
			kds_guzhi_views[i].setValues(arrays[i][0], arrays[i][1],
					arrays[i][2], arrays[i][3]);
			// The name colour comes from the skin; the three values use the placeholder colour.
			kds_guzhi_views[i].setColors(
					SkinManager.getColor("hqMode_stockNameCode_textcolor"),
					color, color, color);
			LinearLayout.LayoutParams parms = null;
			if (i < 3) {
				if (i == 2) {
					parms = new LinearLayout.LayoutParams(itemWidth * 1 - 0, -2);
				} else {
					parms = new LinearLayout.LayoutParams(itemWidth * 1, -2);
				}
			} else {
				parms = new LinearLayout.LayoutParams(itemWidth, -2);
			}
			kds_guzhi_views[i].setLayoutParams(parms);
			horlinear.addView(kds_guzhi_views[i]);
			if (i != da_pan_item_length) {
				dividers[i] = new View(mContext);
				dividers[i].setLayoutParams(paramsLine);
				dividers[i].setBackgroundColor(divider_color);
				horlinear.addView(dividers[i]);
			}
			// The position lets the shared click listener map the tapped view back to its row in
			// zxjt_dpDatas.
			kds_guzhi_views[i].setPosition(i);
			kds_guzhi_views[i]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							int pos = ((KdsGuZhiNewView) v).getPosition();
							// Taps do nothing until updateDaPan or loadCache has stored rows.
							if (zxjt_dpDatas != null && zxjt_dpDatas.length > 0) {
								if (da_pan_item_length > pos) {
									openStockDetail(pos);
								}
							}
						}
					});
		}
	}

	/**
	 * Opens the detail page for one row, using column 0 as name, 1 as code, 15 as market id and 16
	 * as stock type. An empty code cancels. The same four columns of the whole list are saved to
	 * StockCache.
	 */
	private void openStockDetail(int pos) {
		String stockcode = zxjt_dpDatas[pos][1];
		if (StringUtils.isEmpty(stockcode)) {
			return;
		}
		short markettype = (short) MarketIdParser.parseNumber(zxjt_dpDatas[pos][15]);
		short stocktype = (short) MarketIdParser.parseNumber(zxjt_dpDatas[pos][16]);
		SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
				zxjt_dpDatas[pos][0]);
		SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockcode);
		SharedBundleHolder.bundle.putShort("HQ_MARKETID", markettype);
		SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stocktype);
		SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
		// HQ_POSITION carries the row index that matches the list saved to StockCache.
		SharedBundleHolder.bundle.putInt("HQ_POSITION", pos);
		if (SharedBundleHolder.bundle != null) {
			StockCache.getInstance();
			StockCache.saveStockList(zxjt_dpDatas, new int[] { 0, 1, 15, 16 });
			KActivityMgr.startActivity((ActivityHost) mContext, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
					SharedBundleHolder.bundle, false);
		}
	}

	/**
	 * 更新指数数据
	 * 
	 * @param zxjt_dpDatas
	 *            指数数据
	 * @param zxjt_dpColors
	 *            颜色
	 */
	public void updateDaPan(String[][] zxjt_dpDatas, int[][] zxjt_dpColors) {
		// Does nothing unless the show-index resource flag is set. buildLayout must have run,
		// because the row count is checked against kds_guzhi_views.
		if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
			// 数据为空或数量与指数控件不一致时不更新
			if (zxjt_dpDatas == null || zxjt_dpDatas.length <= 0
					|| kds_guzhi_views.length != zxjt_dpDatas.length) {
				return;
			}
			for (int i = 0; i < zxjt_dpDatas.length; i++) {
				String rate = zxjt_dpDatas[i][3];
				if (!StringUtils.isEmpty(rate) && !rate.contains("-")
						&& !rate.equals("0.00")) {
				}
				// Stored so that taps and openStockDetail see the latest rows.
				this.zxjt_dpDatas = zxjt_dpDatas;
				this.zxjt_dpColors = zxjt_dpColors;
				// Each row shows column 0 as the name and columns 2, 4 and 3 as the three values,
				// coloured by the same columns of zxjt_dpColors.
				kds_guzhi_views[i].setValues(zxjt_dpDatas[i][0],
						zxjt_dpDatas[i][2], zxjt_dpDatas[i][4], rate);
				kds_guzhi_views[i].setColors(
						SkinManager.getColor("hqMode_stockName_textcolor"),
						zxjt_dpColors[i][2],zxjt_dpColors[i][4],
						zxjt_dpColors[i][3]);
			}
		}
	}

	/**
	 * 读取缓存
	 */
	public void loadCache() {
		if (!cacheHaveRead) {
			cacheHaveRead = true;
			// Reads rows that saveCache stored under the same key and shows them through
			// updateDaPan, which applies the same row-count check.
			CacheEntry cache = CacheManager.loadView(mContext,
					"zixuan_dapan_key");
			if (cache != null) {
				zxjt_dpDatas = (String[][]) cache.datas;
				zxjt_dpColors = (int[][]) cache.colors;
				updateDaPan(zxjt_dpDatas, zxjt_dpColors);
			}
		}
	}

	/**
	 * 保存缓存
	 */
	public void saveCache(Object dpDatas, Object dpColors) {
		// dpDatas must be a String[][] and dpColors an int[][], because loadCache casts them back
		// to those types.
		CacheManager.saveView(mContext, "zixuan_dapan_key", dpDatas, dpColors);
	}

	/**
	 * Reads the button, divider and index title colours again from the current skin.
	 */
	@Override
	public void onSkinChanged(String name) {
		if (null != tv_more_dapan) {
			tv_more_dapan.setTextColor(SkinManager
					.getColor("geguDetail_topDataText_defaultColor"));
		}
		// Skipped until buildLayout has created the dividers and index views.
		if (dividers == null || kds_guzhi_views == null) {
			return;
		}
		for (int i = 0; i < dividers.length; i++) {
			dividers[i].setBackgroundColor(SkinManager
					.getColor("hqMode_divider_color"));
		}
		int stockNameColor = SkinManager
				.getColor("hqMode_stockNameCode_textcolor");
		for (int i = 0; i < kds_guzhi_views.length; i++) {
			kds_guzhi_views[i].setTitleColor(stockNameColor);
		}
	}
}
