/*
 * Shows one stock's intraday chart (分时) or one of several K-line charts in a frame, under a quote
 * title and the host action bar, with a tab switcher and a minute-period popup choosing which
 * chart is attached. setStockInfo has to run before any refresh, because reqData, the draw methods
 * and the chart click handlers all read mStockData. A refresh first draws any cached protocol
 * found under a key built from the stock and period. It then sends a minute or K-line request
 * through AlarmRequestSender. Each ProtocolNetListener callback draws the response, updates the
 * title and action bar, saves the response to cache and clears isRefreshing. The current period is
 * also kept in the static KlineTypeHelper and ServerDateCache state.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.cache.KlineCacheManager;
import com.fennovik.android.phone.cache.MinuteCacheManager;
import com.fennovik.android.phone.cache.ServerDateCache;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.HqConfig;
import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.CacheCleaner;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.util.RefreshCheckUtils;
import com.fennovik.framework.view.IndicatorView;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

import com.zentalix.skin.ColorConfig;

/**
 * 分时K线布局
 */
@SuppressLint("ValidFragment")
public class KdsStockDataInfoView extends FrameLayout implements  View.OnClickListener,
		KdsItemSwitchWidget.OnSwitchStockListener {

	/**
	 * Set to true by switchStock when the intraday chart is attached and to false when a K-line
	 * chart is. It is public and static, so the value is shared by every instance and readable
	 * from outside.
	 */
	public static boolean isfenshi = false;

	private HQTitle hqTitle;
	protected RelativeLayout mStockdatainfoContent;
	public SherlockFragmentActivity mActivity;
	private ActionBar mActionBar;
	// 选中股票自选状态，默认未选中
	private boolean isAddStock = false; 
	
	/**
	 * Read once when the view is built. It gates every cache key, cache read and cache save, and
	 * it also decides how onShowStatus handles a failure.
	 */
	private boolean hasCache = HqConfig.hasHQCache;


	/**
	 * Holds one chart per entry of KLineView.klTypes, in the same order.
	 * KLineView.indexOfKlineType maps a period code to its slot, and kLineViewIndex names the slot
	 * that is currently attached.
	 */
	protected KLineView[] kLineViewArray;
	private int kLineViewIndex = 0;
	/**
	 * Starts as the constructor argument and is recomputed by setStockInfo from the market and
	 * stock type. It decides whether the stock can be added to favourites or traded, whether
	 * adjusted-price (复权) display is on, and which K-line protocol version is requested.
	 */
	protected int mainType;

	private boolean isShowIndicator =PermissionChecker.isIndicatorAllowed();
	protected MinuteView minuteView;
	protected TextView tv_fenzhong;
	protected SVGView svg_arrows;
	protected KdsItemSwitchWidget fvf_stockdatainfo;
	protected IndicatorView indicatorView;
	protected View fsBottomline, kds__fz_bottomline;

	private StockCache mStockData;


	/**
	 * Minute and K-line requests each have their own listener, so each keeps its own cache key and
	 * K-line type. A minute response therefore never saves under the K-line key, and the reverse
	 * never happens either.
	 */
	private ProtocolNetListener kLineNetListener, fenshiNetListener;
	PeriodPopupMenu mPopMenu;

	/**
	 * Filled by the two draw methods and read back through the getters. They hold the trade-state
	 * line, the price/change line, the market badge and the subtitle colour.
	 */
	private String stateName = "";
	private String NewStateName = "";
	private String RzrqBD = "";
	private int stateColor;
	/**
	 * Chooses the action bar subtitle. When true it shows the trade state with the date and time
	 * plus a badge. When false it shows the price/change line in the state colour, with no badge.
	 */
	private boolean isTop = true;

	/**
	 * These keys are read under the kName preference group by setFQType, with kds_fuquan giving
	 * the defaults. By default only the first option is on.
	 */
	private String[] Key_fuquan = { "FQ_1", "FQ_2", "FQ_3" };
	private boolean[] kds_fuquan = { true, false, false };
	private String kName = "KNAME_KLINE_MGR";
	/**
	 * Holds the index of the adjusted-price option sent with K-line requests for the stock types
	 * listed in reqData. Other stock types always send 0.
	 */
	private int FQType = 0;
	private boolean isQuicklyRefresh = false;

	/**
	 * While this is true, a K-line request of class 0 goes out with dwdate 0 rather than the
	 * cached server date. onSuccess sets it back to true when the response code is 7 or more.
	 */
	boolean isFrist = true;
	/**
	 * Both flags stay true until the first successful response of their kind arrives. While one is
	 * true, reqData shows the loading overlay over that chart. isExistFsKlineView reports true
	 * once either flag has been cleared.
	 */
	private boolean isFirstKlineReqSuccessFlag = true;
	private boolean isFirstFsReqSuccessFlag = true;
	/**
	 * Recomputed from every intraday response: it is true only when the response mark is "R".
	 */
	public boolean isShowRZRQ = false;

	/**
	 * Guards reqData against a second request while one is still pending. It is cleared in
	 * onShowStatus, or in reqData itself when the network is down.
	 */
	private boolean isRefreshing = false;
	/**
	 * Selects the reqData branch and the chart that setViewFlipperContent attaches. It is changed
	 * only by the tab, popup and restore paths.
	 */
	private int mDisplayedChildType = 0; // 分时-0， K线-1
	/**
	 * Holds the period code chosen by switchStock, where 0 means intraday. It is sent as the
	 * K-line request type and is also part of the K-line cache key.
	 */
	private short currentRefreshKlineType = 0; // 当前刷新类型

	/**
	 * The context is cast to SherlockFragmentActivity here, and initContentView later casts it to
	 * HQStockDataInfoFragmentActivity. Passing any other context fails during construction. The
	 * layout is inflated before initContentView because every findViewById call there depends on
	 * it.
	 */
	public KdsStockDataInfoView(Context context, AttributeSet attrs, Integer type) {
		super(context, attrs);
		mainType = type;
		mActivity = (SherlockFragmentActivity) context;
		mActionBar = ((SherlockFragmentActivity) context).getSupportActionBar();
		LayoutInflater.from(context).inflate(
				R.layout.kds_hqstockdatainfo_new_new, this, true);
		setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		initContentView();
	}

	/**
	 * Builds the view without XML attributes. The type argument only seeds mainType until
	 * setStockInfo replaces it.
	 */
	public KdsStockDataInfoView(Context context,  Integer type) {
		this(context, null, type);
	}

	/**
	 * Stores the given object rather than a copy. setActionBarText later writes the name and code
	 * shown on screen back into this same object.
	 */
	public void setStockInfo(StockCache stockData) {
		mStockData = stockData;
		mainType = ProtocolUtils.getMainType(mStockData.marketId,
				mStockData.stockType);
		// The favourites state is read from StockWarningStore at this point, and
		// addDeleteUserStock then flips both the store and this flag.
		if (StockWarningStore.containsStock(mActivity,
				mStockData.stockCode, mStockData.marketId + "")) {
			isAddStock = true;
		} else {
			isAddStock = false;
		}
	}

	public void setActionBarText(String shortName, String code,
			String marketStatus, String marketMark) {

		// When the name or code is missing, placeholders are used. The code placeholder "--" is
		// written back to mStockData, and reqData then sends no request for a code that contains
		// "--".
		if (shortName == null || shortName.equals("") || code == null
				|| code.equals("")) {
			shortName = "----";
			code = "--";
			mActionBar.setTitle("----");
		} else {
			mActionBar.setTitle(shortName.replace("　", "") + "(" + code + ")");
		}

		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		
		// Only mainType 8 changes the title text size. Other types keep the size that was already
		// set.
		if(mainType == 8){
			mActionBar.setTitleTextSize(13);
		}

		mActionBar.setSubtitle(marketStatus);

		mActionBar.setSubTitleLeft(marketMark);
		mActionBar.setSubTitleLeftColor(SkinManager.getColor("HqStockMarkTextColor"));

		// The badge background depends on the mark. For "HGT" it also depends on the
		// is_show_new_ggt flag. Any other mark leaves the badge background as it was.
		if ("HK".equals(marketMark)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor"));
		} else if ("R".equals(marketMark)) {
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqRZRQMarkColor"));
			
		} else if("HGT".equals(marketMark)){
			if(ResourceUtils.getBoolean(R.bool.is_show_new_ggt)){
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHGTMarkColor"));
			}else{
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor"));
			}
			
		}else if("SGT".equals(marketMark) ){
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqSGTMarkColor"));
			
		}
		// Writes the displayed name and code back to mStockData. The chart click handlers send
		// these values to the landscape screen, and the favourites calls use them too.
		mStockData.stockName = shortName.replace("　", "");
		mStockData.stockCode = code;
		mActionBar.setSubtitleColor(SkinManager
				.getColor("actionbar_defaultText_bottom_fontColor"));

	}

	public String getRzrqBD() {
		return RzrqBD;
	}

	public void setRzrqBD(String rzrqBD) {
		RzrqBD = rzrqBD;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	
	public String getNewStateName() {
		return NewStateName;
	}

	public void setNewStateName(String newStateName) {
		NewStateName = newStateName;
	}

	public int getStateColor() {
		return stateColor;
	}

	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}


	
	/**
	 * Wires the views in dependency order: the switcher and indicators, the minute-period button,
	 * the title, the reflectively built minute chart, and one K-line chart per period. The network
	 * listeners and loading overlay come next. Last come the tab colours, the tab restored from
	 * the host activity's oldItem, and the adjusted-price option loaded from preferences.
	 */
	protected void initContentView() {
		
		fvf_stockdatainfo = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_root);
		fvf_stockdatainfo.setOnSwitchStockListener(this);
		fvf_stockdatainfo.setItemBackgroundColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		fvf_stockdatainfo.setItemTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));

		indicatorView = (IndicatorView) findViewById(R.id.kds__fs_indicator_view);
		// Four cursor slots match the four switcher items, which onClickSwitchStock handles: index
		// 0 is intraday and 1 to 3 are K-line periods.
		indicatorView.setCursorCount(4);

		setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));

		fsBottomline = findViewById(R.id.kds__fs_bottomline);
		kds__fz_bottomline = findViewById(R.id.kds__fz_bottomline);

		fsBottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));
		kds__fz_bottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));


		// The indicator and both bottom divider lines are shown only with the ORANGE_SKIN skin.
		if (!SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			indicatorView.setVisibility(View.GONE);
			fsBottomline.setVisibility(View.GONE);
			kds__fz_bottomline.setVisibility(View.GONE);
		}

		tv_fenzhong = (TextView) findViewById(R.id.tv_fenzhong);
		// Calling this with false also resets the button label to "分钟", so the label is correct
		// before any period has been chosen.
		setFenZhongSelected(false);
		tv_fenzhong.setOnClickListener(this);

		svg_arrows = (SVGView) findViewById(R.id.svg_fenzhong_arrows);
		svg_arrows.setSVGRenderer(
				SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_down"),
				null);

		mStockdatainfoContent = (RelativeLayout) findViewById(R.id.stockdatainfo_content);
		hqTitle = (HQTitle) findViewById(R.id.hq_title);
		hqTitle.setStockType(mainType);

		
		// The minute chart class is named in a string resource and is built through its Context
		// constructor, with the activity as the argument. If the class cannot be built,
		// newObjectInstance returns null.
		minuteView = (MinuteView) newObjectInstance(
				ResourceUtils.getString(R.string.hq_minuteview), mActivity
			
			);
		minuteView.setOrientation(0);
		minuteView.setData(null, mainType);
		minuteView.setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
		minuteView.setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		minuteView.setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		minuteView.setTextColor(SkinManager.getColor("geguDetail_topTextTitle_color"));

		// Each chart keeps the period it was given here. Its own type-change listener later
		// updates that period and asks for a refresh if RefreshCheckUtils allows one.
		kLineViewArray = new KLineView[KLineView.klTypes.length];
		for (int i=0; i<kLineViewArray.length; i++) {
			kLineViewArray[i] = new KLineView(mActivity, 0);
			final KLineView klineView = kLineViewArray[i];
			kLineViewArray[i].setTechChangeIndex(0);
			kLineViewArray[i].setCurrentKltype(KLineView.klTypes[i]);
			kLineViewArray[i].setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
			kLineViewArray[i].setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
			kLineViewArray[i].setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
			kLineViewArray[i].setFQTypeColor(ColorConfig.getColor("FQTypeColor", 0xFF999999));
			kLineViewArray[i].setMA5Color(SkinManager.getColor("MA5Color"));
			kLineViewArray[i].setMA10Color(SkinManager.getColor("MA10Color"));
			kLineViewArray[i].setMA30Color(SkinManager.getColor("MA30Color"));
			kLineViewArray[i].setMA40Color(SkinManager.getColor("MA40Color"));
			kLineViewArray[i].setMA60Color(SkinManager.getColor("MA60Color"));
			// Runs when the chart reports a new period: the chart records it and a refresh is
			// requested.
			kLineViewArray[i].setOnKlineTypeChangeListener(new KLineView.KlineTypeChangeListener() {

				@Override
				public void onKlineTypeChangeListener(short klineType) {
					klineView.setCurrentKltype(klineType);
					if(RefreshCheckUtils.canRefresh(KdsStockDataInfoView.this))
					refresh();
				}
			});
			// A tap opens the landscape detail screen with the stock's name, code, market and
			// type. DISPVIEW tells that screen to open on the K-line chart.
			kLineViewArray[i].setOnEventClickListener(new KLineView.RepeatClickListener() {
				
				@Override
				public void onRepeatClick(View v) {
				}
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Bundle data=new Bundle();
					data.putString("DISPVIEW", "kLineView");
					data.putString("HQ_STOCKNAME", mStockData.stockName);
					data.putString("HQ_STOCKCODE", mStockData.stockCode);
					data.putShort("HQ_MARKETID", mStockData.marketId);
					data.putShort("HQ_STOCKTYPE", mStockData.stockType);
					KActivityMgr.startActivity((ActivityHost) mActivity, HQStockDataInfoActivityLandscape.class, data, -1, false);
					if (ResourceUtils.getBoolean(R.bool.is_open_sensor)) {
						SwitchPortraitAndLandscapeBySensor.island = true;
					}
					
				}
			});
			// Adjusted-price display is turned on only for mainType 0 and 9. These are the same
			// two types for which reqData may pick the adjusted-price protocol version.
			if(mainType != 0 && mainType != 9){
				klineView.setFQType(false);
			}else{
				klineView.setFQType(true);
			}
		}

		// Does the same as the K-line tap above, except that DISPVIEW asks the landscape screen to
		// open on the intraday chart.
		minuteView.setOnEventClickListener(new MinuteView.MinuteEventClickListener() {
			@Override
			public void onRepeatClick(View v) {
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Bundle data=new Bundle();
				data.putString("DISPVIEW", "minuteView");
				data.putString("HQ_STOCKNAME", mStockData.stockName);
				data.putString("HQ_STOCKCODE", mStockData.stockCode);
				data.putShort("HQ_MARKETID", mStockData.marketId);
				data.putShort("HQ_STOCKTYPE", mStockData.stockType);
				KActivityMgr.startActivity((ActivityHost) mActivity, HQStockDataInfoActivityLandscape.class, data, -1, false);
				if (ResourceUtils.getBoolean(R.bool.is_open_sensor)) {
					SwitchPortraitAndLandscapeBySensor.island = true;
				}
			}
		});

		toShowFirstIndicateView();

		// Both listeners are created with isHideDialog true, so onShowStatus always hides the
		// action bar and host progress indicators.
		kLineNetListener = new ProtocolNetListener(mActivity, true);
		fenshiNetListener = new ProtocolNetListener(mActivity, true);

		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		mLoadingLayout.setVisibility(View.GONE);
		
		fvf_stockdatainfo
				.setSelectedColor(SkinManager.getColor("gegudetail_switchTab_selected_textColor"));
		fvf_stockdatainfo.setSelectedBgColor(SkinManager.getColor("gegudetail_switchTab_selected_bgColor"));
		fvf_stockdatainfo.setUnSelectedColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
		fvf_stockdatainfo.setUnSelectedBgColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
		// Restores the switcher item saved in the host activity. This relies on the host being
		// HQStockDataInfoFragmentActivity.
		fvf_stockdatainfo.setItemSelected(((HQStockDataInfoFragmentActivity)mActivity).oldItem);
		
		// Loads FQType from preferences after everything else is wired.
		setFQType();
	}
	private LoadingLayout mLoadingLayout;

	/**
	 * Looks up the class by name and takes its single-Context constructor, so args must be exactly
	 * one Context. Any reflective failure is printed and results in null.
	 */
	private Object newObjectInstance(String broadcastReceiverName,
			Object... args) {
		Object obj = null;
		try {
			Class<?> cls = Class.forName(broadcastReceiverName);
			Constructor<?> ctor;
		
			ctor = cls.getConstructor(Context.class);
			
				// newInstance receives the varargs array as the constructor argument list.
				obj = ctor.newInstance(args);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return obj;
	}

	
	

	/**
	 * Each flag is read with its current value as the default, and every flag that is true
	 * overwrites FQType, so the last true flag wins. Example: FQ_1 true, FQ_2 false, FQ_3 true
	 * gives FQType 2. If all three are false, FQType keeps its previous value.
	 */
	public void setFQType() {
		for (int i = 0; i < Key_fuquan.length; i++) {
			kds_fuquan[i] = SharedPrefs.getBoolean(kName, Key_fuquan[i],
					kds_fuquan[i]);
			if (kds_fuquan[i]) {
				FQType = i;
			}
		}
	}

	/**
	 * 设置滑动导航条的颜色
	 * @param color
	 */
	
	public void setIndicatorColor(int color) {
		indicatorView.setTabColor(color);
	}

	/**
	 * 顶部工具条中的加号和减号按钮事件
	 */
	
	public boolean addDeleteUserStock() {
		// Toggles the stock in StockWarningStore and always returns true. Removing it shows a
		// toast. Adding it is allowed only for the mainTypes listed in the switch; any other type
		// gets a refusal toast. Either change raises the isUserStockChange flag when timed upload
		// is configured.
		if (isAddStock) {
			// While the host activity's isWarning flag is set, removal is skipped, and isAddStock
			// stays true.
			if (!HQStockDataInfoFragmentActivity.isWarning) {
				StockWarningStore.removeStock(mActivity,
						mStockData.stockCode, mStockData.marketId + "");
				if (ResourceUtils
						.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
					SharedPrefs.putBoolean("DATA_USER",
							"isUserStockChange", true);
				}
				ToastUtil.show(mActivity, "成功删除自选股");
				isAddStock = false;
			}
		} else {

			// Only the listed main types can be added. Any other value, including 3, 10, 11 and
			// 12, falls to the refusal toast.
			switch (mainType) {
			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 13:
			case 14:
			case 15:
				StockWarningStore.addStock(mActivity,
						mStockData.stockName, mStockData.stockCode,
						mStockData.marketId + "", "", "", "0", "");
				if (ResourceUtils
						.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
					SharedPrefs.putBoolean("DATA_USER",
							"isUserStockChange", true);
				}
				ToastUtil.show(mActivity, "成功添加自选股");
				isAddStock = true;
				break;
			default:
				ToastUtil.show(mActivity, "当前类型不能加入自选");
				break;
			}

		}
		return true;
	}

	public boolean getIsAddStockFlag() {
		return isAddStock;
	}

	public StockCache getCurrentStockInfo() {
		return mStockData;
	}

	private ProgressBar mLoadingProgressBar;

	/**
	 * The plain progress bar is hidden in both branches, so the loading overlay is the only
	 * progress shown in the chart area.
	 */
	private void showFsKlineAreaReqProgress(boolean isShow) {
		if (isShow) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			mLoadingLayout.showLoading();
			mLoadingProgressBar.setVisibility(View.GONE);

		} else {
			mLoadingLayout.setVisibility(View.GONE);
			mLoadingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 存在分时K线图
	 */
	public boolean isExistFsKlineView() {
		// Returns true once either chart has received at least one successful response.
		return !isFirstFsReqSuccessFlag || !isFirstKlineReqSuccessFlag;
	}

	
	/**
	 * Sends one request for the chart that is on screen. A null stock does nothing. An empty code
	 * shows a toast, hides progress and returns. A pending request makes the call return at once.
	 * Otherwise any cached data is drawn first and then the network request goes out. Without a
	 * connection, only the cache is drawn.
	 */
	private void reqData(boolean isAutoRefresh) {
		if (null != mStockData) { 

			if (StringUtils.isEmpty(mStockData.stockCode)) { // 判断股票代码为空，则
				ToastUtil.show(mActivity, "股票代码为空！");
				mActionBar.hideNetReqProgress();
				((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
				return;
			} else if (isRefreshing) {
				return;
			} else {
				// Set before any request goes out and cleared in
				// ProtocolNetListener.onShowStatus or when no request is sent, so overlapping
				// refreshes collapse into one pending request.
				isRefreshing = !mStockData.stockCode.contains("--");
			}

			Logger2.debug("个股详情刷新", "10- userStockRefresh reqData 股票代码 = "
					+ mStockData.stockCode);
			// Progress is shown on both the action bar and the host activity. onShowStatus hides
			// it again when the request ends.
			mActionBar.showNetReqProgress();
			((HQStockDataInfoFragmentActivity) mActivity).showNetReqProgress(); 
			((BaseSherlockFragmentActivity) mActivity).setCanAutoRefresh(true); 
			

			switch (mDisplayedChildType) {
			case 0: // 分时处理
				// The overlay covers the chart only until the first successful intraday response.
				// Later refreshes leave the last drawn chart visible while they load.
				showFsKlineAreaReqProgress(this.isFirstFsReqSuccessFlag); 

				// 请求分时的首先从缓存中读取数据
								int dwtime = MinuteCacheManager.getInstance().queryLastMinuteDwtime(
										mStockData.stockCode, mStockData.marketId);
								Logger2.verbose("","------dwtime--------" + dwtime+"stockName = "+mStockData.stockName
										+",stockCode = "+mStockData.stockCode+",mainType = "+mainType+",marketId = "+mStockData.marketId);
								// The intraday cache key ends with the last cached minute time.
								// Example: code "600000", market 1 and dwtime 1030 give
								// "stockInfo_0_1_600000_1030".
								if (hasCache
										&& !StringUtils.isEmpty(mStockData.stockCode)
										&& !mStockData.stockCode.contains("--")) {
									// 根据缓存时间设置KEY
									fenshiNetListener
											.setCacheKey(getCacheKey(
														mStockData.stockCode,
														(short) 0,
														mStockData.marketId, dwtime));
									// Draws the cached intraday data right away. The refresh that
									// refreshByCache issues returns at once, because isRefreshing
									// is already set.
									refreshByCache(fenshiNetListener, 0);
								}
								// Without a network connection, isRefreshing is cleared and the
								// method returns after the cache draw, so the next refresh can try
								// again.
								if (!NetworkUtils.isNetworkConnected(mActivity)) {
									Logger2.debug("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
									isRefreshing = false;
									return;
								} else {
									Logger2.debug("K线调试", "========= 开始请求分时数据");
									fenshiNetListener.setNetkLineType(0);

									// A code containing "--" sends nothing. This matches the rule
									// above that leaves isRefreshing false for such codes.
									if (!StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {

										// time1 is read again in onSuccess, where the elapsed time
										// since this request is logged.
										time1 = System.currentTimeMillis();
										Logger2.debug("tag_time   ", "time1:   " + time1);
										AlarmRequestSender.sendMinuteRequest(
												fenshiNetListener,
												mStockData.stockCode, mainType,
												mStockData.marketId, dwtime, isAutoRefresh);
									}
								}
								break;
							case 1: // 实时k线处理
								// The overlay covers the K-line area only until the first
								// successful K-line response.
								showFsKlineAreaReqProgress(this.isFirstKlineReqSuccessFlag);
								int dwdate;
								dwtime = 0;
								// toKlineType sorts the shown chart's period into class 0, class 1
								// or any other class. Classes 0 and 1 send the last cached K-line
								// time. Every other class sends 0 for both time and date.
								switch (KlineCacheManager.getInstance().toKlineType(
										kLineViewArray[kLineViewIndex].getCurrentKltype())) {
								case 0:
									dwtime = KlineCacheManager.getInstance()
											.queryLastKlineDwtime(
													mStockData.stockCode,
													mStockData.marketId,
													kLineViewArray[kLineViewIndex]
															.getCurrentKltype());
									dwdate = 0;
									if (!isFrist) {
										dwdate = ServerDateCache.getServerDate();
									}
									break;
								// Class 1 sends the server date only when a cached time exists. If
								// dwtime is 0, dwdate stays 0 as well.
								case 1:
									dwtime = KlineCacheManager.getInstance()
											.queryLastKlineDwtime(
													mStockData.stockCode,
													mStockData.marketId,
													kLineViewArray[kLineViewIndex]
															.getCurrentKltype());
									dwdate = 0;
									// Setting FQType to 0 here replaces the preference value until
									// setFQType runs again. Later requests for other periods
									// therefore send 0 too.
									FQType = 0; 
									if (dwtime != 0) {
										dwdate = ServerDateCache.getServerDate();
									}
									break;
								default:
									dwdate = 0;
									dwtime = 0; 
									break;
								}
								Logger2.verbose("","------dwdate---"+dwdate+"--dwtime---"+dwtime
									+",marketId = "+mStockData.marketId+",stockCode = "+
										mStockData.stockCode+",kLineType = "+currentRefreshKlineType+",isAutoRefresh = "+isAutoRefresh);
								// The K-line cache key ends with "date_time". Example: period 513,
								// market 1, code "600000", dwdate 0 and dwtime 0 give
								// "stockInfo_513_1_600000_0_0".
								if (hasCache
										&& !StringUtils.isEmpty(mStockData.stockCode)
										&& !mStockData.stockCode.contains("--")) { 
									kLineNetListener
											.setCacheKey(getCacheKey(
														mStockData.stockCode,
														currentRefreshKlineType,
														mStockData.marketId,
														dwdate + "_" + dwtime));
									refreshByCache(kLineNetListener,
											currentRefreshKlineType);
								}

								if (!NetworkUtils.isNetworkConnected(mActivity)) {
									Logger2.debug("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
									isRefreshing = false;
									return;
								} else {
									Logger2.debug("K线调试", "========= 开始请求K线数据");
									kLineNetListener
											.setNetkLineType(currentRefreshKlineType);

									// The protocol version starts from the default resource value.
									// Type 8 uses the option version. Types 0 and 9 use the
									// adjusted-price version when adjusted prices are supported
									// and the period is not of class 1.
									int klineVersion = ResourceUtils
											.getInteger(R.dimen.hangqing_KLine_version);
									if (mainType == 8) {
										Logger2.debug("K线协议数据请求", "K线版本为 3，个股期权数据请求");
										klineVersion = ResourceUtils
												.getInteger(R.integer.option_KLine_market_version);
									} else if (mainType == 0 || mainType == 9) {
										if (ResourceUtils
												.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
											Logger2.debug("K线协议数据请求",
													"K线版本为 4，个股复权协议数据请求");
											if (KlineCacheManager.getInstance()
													.toKlineType(
															kLineViewArray[kLineViewIndex]
																	.getCurrentKltype()) == 1) {
												klineVersion = ResourceUtils
														.getInteger(R.dimen.hangqing_KLine_version);
												
											} else {
												klineVersion = ResourceUtils
														.getInteger(R.integer.option_fuquan_market_version);
											}
										} else {
											Logger2.debug("K线协议数据请求", "K线版本为 "
													+ klineVersion
													+ "该版本【不支持复权】协议数据请求！");
										}
									}

									if (!StringUtils.isEmpty(mStockData.stockCode) && !mStockData.stockCode.contains("--")) {
										
										// Only the stock types listed here send the stored
										// adjusted-price option. Every other stock type sends 0.
										if (mStockData.stockType == 256 ||
												mStockData.stockType == 128 || 
												mStockData.stockType == 1 || 
												mStockData.stockType == 2 || 
												mStockData.stockType == 4 ||
												mStockData.stockType == 1028 ||
												mStockData.stockType == 1029) {
											AlarmRequestSender.sendKlineRequest(
													mStockData.stockCode,
													mStockData.marketId,
													currentRefreshKlineType,
													dwtime, dwdate, FQType,
													kLineNetListener,
													klineVersion,isAutoRefresh);
											
										} else {
											AlarmRequestSender.sendKlineRequest(
													mStockData.stockCode,
													mStockData.marketId,
													currentRefreshKlineType,
													dwtime, dwdate, 0,
													kLineNetListener,
													klineVersion,isAutoRefresh);
										}
										
									}

								}

								break;
							default:
								break;
							}

				
			
		}
	}

	boolean showKlineFlag = false;
	boolean minuteViewFlag = false;

	/**
	 * time1 is set just before each intraday request and is used only for the latency log in
	 * onSuccess.
	 */
	long time1, time2;

	
	/**
	 * A null response only redraws the minute chart. Otherwise the response fills the title and
	 * minute chart, and then the state fields and the action bar.
	 */
	private void drawMinuteProtocolData(MinuteProtocol data) {
		if (null == data) {
			minuteView.invalidate();
			return;
		}
		Logger2.debug("Hangqing", String.format(
				"代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s, 每股收益:%s,请求数据个数：%s",
				data.resp_pszCode, mStockData.stockName, data.resp_nJrkp,
				data.resp_nZrsp, data.resp_nZgcj, data.resp_nZdcj,
				data.resp_nZjcj, data.resp_nLimUp, data.resp_nLimDown,
				data.resp_wType, data.resp_nSY,data.resp_wFSDataCount));

		String t = data.resp_dwDate + "";
		String date = "";
		String time = "";
		if (!TextUtils.isEmpty(t)) {
			date = TimeUtils.formatDate(t);
		}

		String timingStock_bd = null;
		// Picks the badge: both margin fields equal to 84 give "R", and market 33 gives "HK". A
		// non-empty mark in the response overrides both.
		if (data.resp_sbRZBD == 84 && data.resp_sbRQBD == 84) {
			timingStock_bd = "R";
		} else if (mStockData.marketId == 33) {
			timingStock_bd = "HK";
		} else {
			timingStock_bd = "";
		}
		if (!StringUtils.isEmpty(data.resp_pszMark)) {
			timingStock_bd = data.resp_pszMark;
		}
		if (!TextUtils.isEmpty(t)) {
			time = TimeUtils.formatTime(t);
		}

		// getTradeState turns the status code into a label, and unknown codes give an empty label.
		String closeState = getTradeState(data.resp_wStockStatus);

		// When the response holds no minute points, the no-data overlay is shown and the chart is
		// cleared before the data is set. The quote title is still updated from the response.
		if (data.resp_wFSDataCount <= 0) {
			mLoadingLayout.showNoData();
			hqTitle.setQuoteData(data, mainType);
			minuteView.clearScreen();
			minuteView.setData(data, mainType);
		} else {
			hqTitle.setQuoteData(data, mainType);
			minuteView.setData(data, mainType);
		}

		String newStateName = hqTitle.getZjcj() + "    " + hqTitle.getZd() + "  "
				+ hqTitle.getZdf();
		if ((closeState + " " + date + " " + time).equals("")
				|| "".equals(newStateName)) {
			return;
		} else {
			setStateName(closeState + " " + date + " " + time);
			setRzrqBD(timingStock_bd);
			setNewStateName(newStateName);

			// With RED_SKIN the subtitle colour is the fixed action bar colour. Other skins use
			// the colour that hqTitle gives for the stock's state.
			if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
				// 红色股市模式
				setStateColor(SkinManager
						.getColor("actionbar_defaultText_bottom_fontColor"));
			} else {
				setStateColor(hqTitle.getStateColor());
			}

			// setActionBarText is called with the name and code from the response, so a response
			// without them turns the shown code into the "--" placeholder.
			if (isTop()) {
				setActionBarText(data.resp_pszName, data.resp_pszCode,
						closeState + " " + date + " " + time, timingStock_bd);
				mActionBar
						.setSubtitleColor(SkinManager
								.getColor("actionbar_defaultText_bottom_fontColor"));
			} else {
				setActionBarText(data.resp_pszName, data.resp_pszCode,
						newStateName, "");
				mActionBar.setSubtitleColor(getStateColor());
			}
		}

	}

	/**
	 * A null response, a response for another code, or an empty response shows no data and resets
	 * the chart. The response is still passed to the chart. The code check keeps a late reply for
	 * a previous stock from being drawn.
	 */
	private void drawKlineProtocolData(KlineFqRequest data, KLineView kLineView) {
		if (null == data || !data.resp_pszCode.equals(mStockData.stockCode)
				|| data.resp_wKXDataCount <= 0) {
			mLoadingLayout.showNoData();
			Logger2.debug("tag", "3-cache 画K线："+data);
			kLineView.resetState();
			kLineView.updateData(data, (short) mainType);

			return;
		}
		// Uses the same badge rule as the intraday path, but reads the K-line response fields.
		String timingStock_bd = null;
		if (data.resp_bRZBD == 84 && data.resp_bRQBD == 84) {
			timingStock_bd = "R";
		} else if (mStockData.marketId == 33) {
			timingStock_bd = "HK";
		} else {
			timingStock_bd = "";
		}
		if (!StringUtils.isEmpty(data.resp_pszMark)) {
			timingStock_bd = data.resp_pszMark;
		}
		
		String closeState = getTradeState(data.resp_wStockStatus);

		// Fills the title from the K-line response before the chart is updated. The price/change
		// line below is read back from this title.
		hqTitle.setStockData(data, mainType);
		kLineView.updateData(data, (short) mainType);
		String newStateName = hqTitle.getZjcj() + "    " + hqTitle.getZd() + "  "
				+ hqTitle.getZdf(); 
		if ((closeState + " " + TimeUtils.formatDateTime(data.resp_dwDateTime+"" )).equals("")
				|| "".equals(newStateName)) {
			return;
		} else {
			setStateName(closeState+ " " + TimeUtils.formatDateTime(data.resp_dwDateTime+"" )) ;
			setRzrqBD(timingStock_bd);
			setNewStateName(newStateName);

			if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
				// 红色股市模式
				setStateColor(SkinManager
						.getColor("actionbar_defaultText_bottom_fontColor"));
			} else {
				setStateColor(hqTitle.getStateColor());
			}

			// Uses the same subtitle choice as the intraday path, but with one combined date-time
			// string from the K-line response.
			if (isTop()) {
				setActionBarText(data.resp_pszName, data.resp_pszCode,
						closeState + " " + TimeUtils.formatDateTime(data.resp_dwDateTime+"" ),
						timingStock_bd);
				mActionBar
						.setSubtitleColor(SkinManager
								.getColor("actionbar_defaultText_bottom_fontColor"));
			} else {
				setActionBarText(data.resp_pszName, data.resp_pszCode,
						newStateName, "");

				if (SkinManager.getCurSkinType().equalsIgnoreCase("RED_SKIN")) {
					mActionBar
							.setSubtitleColor(SkinManager
									.getColor("actionbar_defaultText_bottom_fontColor"));
				} else {
					mActionBar.setSubtitleColor(getStateColor());
				}
			}
		}
	}

	

	/**
	 * Keeps exactly one chart in the content area. For a K-line chart, the indicator index saved
	 * in KlineTypeHelper is applied first, so the chosen indicator carries over between periods.
	 */
	private void setViewFlipperContent() {
		mStockdatainfoContent.removeAllViews();
		switch (mDisplayedChildType) {
		case 0:
			mStockdatainfoContent.addView(minuteView);
			break;
		case 1:
			// The chart attached here is kLineViewArray[kLineViewIndex], which switchStock has
			// just updated.
			kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineTypeHelper
					.getTechChangeIndex());
			mStockdatainfoContent.addView(kLineViewArray[kLineViewIndex]);
			break;
		default:
			break;
		}
	}

	/**
	 * Frees the minute chart's bitmaps, resets the static K-line period, clears cached data and
	 * hides both progress indicators.
	 */
	public void onPause() {
		recycle();
		CacheCleaner.clearCache(mActivity);
		
		mActionBar.hideNetReqProgress();
		((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();

	}

	
	protected void recycle() {
		if(minuteView != null)
		minuteView.BitmapRecycle();
		// KlineTypeHelper is static, so this reset also clears the period that switchStock
		// compares against on the next switch.
		KlineTypeHelper.reset();
	}

	/**
	 * Set before a pull-to-refresh. The next onSuccess completes it and then drops the reference,
	 * so the view is notified only once.
	 */
	private PullToRefreshScrollView mPullToRefreshScrollView; 
	
	public void setPullToRefreshScrollView(PullToRefreshScrollView mPullToRefreshScrollView){
		this.mPullToRefreshScrollView = mPullToRefreshScrollView; 
	}

	/**
	 * 刷新数据
	 */
	public void refresh() { 
		// Sends nothing until initContentView has run. User refreshes pass isAutoRefresh false to
		// the request sender.
		if (fvf_stockdatainfo != null)
			reqData(false);
	}

	/**
	 * 自动刷新
	 */
	public void autoRefresh() {
		// Passes isAutoRefresh true to the request sender, which is the only difference from
		// refresh.
		reqData(true);
	}

	/**
	 * Only records, under PNAME_HQ_STOCK, that the intraday or K-line screen has been seen. At
	 * construction mDisplayedChildType is 0, so only the intraday key is written then.
	 */
	private void toShowFirstIndicateView() {
		switch (mDisplayedChildType) {
		case 0:
			if (!SharedPrefs.getBoolean("PNAME_HQ_STOCK",
					"KEY_FS_INDIC", false))
				SharedPrefs.putBoolean("PNAME_HQ_STOCK",
						"KEY_FS_INDIC", true);
			break;
		case 1:
			if (!SharedPrefs.getBoolean("PNAME_HQ_STOCK",
					"KEY_KLINE_INDIC", false))
				SharedPrefs.putBoolean("PNAME_HQ_STOCK",
						"KEY_KLINE_INDIC", true);
			break;

		default:
			break;
		}

	}

	/**
	 * popup window点击了之后的处理
	 */
	protected void popWindowDismiss(View v) {
		// Handles a popup pick. It switches to a K-line chart for the chosen minute period, copies
		// the item's text onto the minute button, highlights the button and deselects every
		// switcher tab.
		isQuicklyRefresh = true;
		mDisplayedChildType = 1;
		int kLineType = 268;
		// An unknown item id keeps the default 268. Example: the 15-minute item gives 259.
		if (v.getId() == R.id.shizhong_60fen) {
			kLineType = 268;
		} else if (v.getId() == R.id.shizhong_30fen) {
			kLineType = 262;
		} else if (v.getId() == R.id.shizhong_15fen) {
			kLineType = 259;
		} else if (v.getId() == R.id.shizhong_5fen) {
			kLineType = 257;
		}
		switchStock((short) kLineType);
		// The view must be a TextView, since its text is copied onto the button.
		tv_fenzhong.setText(((TextView) v).getText());
		setFenZhongSelected(true);
		fvf_stockdatainfo.setItemSelected(-1);
	}

	/**
	 * Switches the minute button between the selected and unselected tab colours. Only the
	 * unselected state resets the label.
	 */
	protected void setFenZhongSelected(boolean selected) {
		if (selected) {
			tv_fenzhong.setBackgroundColor(SkinManager.getColor("gegudetail_switchTab_selected_bgColor"));
			tv_fenzhong.setTextColor(SkinManager.getColor("gegudetail_switchTab_selected_textColor"));
		} else {
			tv_fenzhong.setBackgroundColor(SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
			tv_fenzhong.setTextColor(SkinManager.getColor("gegudetail_switchTab_unselected_textColor"));
			tv_fenzhong.setText("分钟");
		}

	}


	@SuppressLint("NewApi")
	public void loadJiaoyiFun(String itemId) {
		// Main types 1, 3 and 13 show a refusal toast. For any other type, a URL built from the
		// item, code and market is parsed into an Intent and started. A malformed URL is only
		// printed.
		if (mainType != 1 && mainType != 3 && mainType != 13) {
			try {
				Intent it = Intent.parseUri(KActivityMgr.buildUrl(itemId, mStockData.stockCode, mStockData.marketId + ""), 0);
				KActivityMgr.startIntent(mActivity, it);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.show(mActivity, "此证券不支持交易!");
		}

	}

	/**
	 * 分时K线切换后的处理函数
	 */
	@Override
	public void onClickSwitchStock(int itemIndex, View view, View view1,
			boolean isQuicklyRefresh) {
		// setItemSelected clears isNeedDrawKLine. The next switch callback then only sets it back
		// to true and does nothing else, so a programmatic selection does not reload the chart.
		if (!isNeedDrawKLine) {
			isNeedDrawKLine = true;
		} else {
			if (indicatorView.getVisibility() == View.VISIBLE)
				indicatorView.setTagCursorIndex(itemIndex);
			Logger2.debug("tag", "onClickSwitchStock itemIndex:" + itemIndex);
			this.isQuicklyRefresh = isQuicklyRefresh;
			// Index 0 shows the intraday chart. Indexes 1 to 3 map to periods through
			// getKlineType.
			if (0 == itemIndex) { // 分时
				mDisplayedChildType = 0;
				switchStock((short) 0);
			} else { // K线
				mDisplayedChildType = 1;
				switchStock(getKlineType(itemIndex));
			}
			// cursorIndex records the chosen tab. updateUiData sets it to 4 when a minute period
			// is shown instead.
			cursorIndex = itemIndex;
			setFenZhongSelected(false);

			switchCursorIndex(itemIndex);
		}
	}

	/**
	 * Does nothing here; a subclass can override it to follow the cursor index.
	 */
	protected void switchCursorIndex(int itemIndex) {

	}

	/**
	 * Maps tab 1 to 513, tab 2 to 769 and tab 3 to 1025. Any other index falls back to 513.
	 */
	private short getKlineType(int itemIndex) {
		int kLineType = 513;
		if (1 == itemIndex) {
			kLineType = 513;
		} else if (2 == itemIndex) {
			kLineType = 769;
		} else if (3 == itemIndex) {
			kLineType = 1025;
		}
		return (short) kLineType;
	}

	protected int cursorIndex;
	/**
	 * Starts true, so the first user switch is handled. Only setItemSelected makes the next
	 * callback a no-op.
	 */
	private boolean isNeedDrawKLine = true;

	/**
	 * Marks the next switch callback to be ignored, then moves the switcher selection.
	 */
	public void setItemSelected(int selectItem) {
		isNeedDrawKLine = false;
		fvf_stockdatainfo.setItemSelected(selectItem);

	}

	/**
	 * 由分时/K线/分钟K线/月K线/周K线切换而引发的刷新行情数据的请求
	 */
	private void switchStock(short klineType) {
		// Records the period for reqData and the cache key. The K-line branch swaps in the
		// matching chart and tells it which period to show. The intraday branch attaches the
		// minute chart and refreshes if RefreshCheckUtils allows.
		currentRefreshKlineType = klineType;

		if (mDisplayedChildType == 1) {

			// Changing period resets the cached server date to 0, but only when a date is stored,
			// so the next K-line request starts without it.
			isfenshi = false;

			// 切换K线类型时需要 修改 dwdate 为 0, 引发第一次请求K线数据;
			if (klineType != KlineTypeHelper.getCurrentKlineType()
					&& ServerDateCache.getServerDate() != 0) {
				// Writing 0 here also makes the date test in the next switch false until a
				// response stores a new date.
				ServerDateCache.saveServerDate(0) ;
			}
			// The period is stored before the index lookup below, because that lookup reads it
			// back from KlineTypeHelper.
			KlineTypeHelper.setKlineType(klineType);
			// At this point kLineViewIndex still names the chart being left, so that chart keeps
			// the current indicator index.
			kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineTypeHelper.getTechChangeIndex());
			// Moves to the chart slot for the new period before setViewFlipperContent attaches it.
			kLineViewIndex = KLineView.indexOfKlineType(KlineTypeHelper.getCurrentKlineType());
			setViewFlipperContent();
			kLineViewArray[this.kLineViewIndex].showTypeKLine(klineType);
		} else {

			// Period 0 marks intraday in KlineTypeHelper, so a later K-line switch always sees a
			// different period.
			KlineTypeHelper.setKlineType((short) 0);
			
			isfenshi = true;
			
			// 切换分时K线类型时需要 修改 dwdate 为 0, 引发第一次请求分时数据
			if (ServerDateCache.getServerDate() != 0) {
				// Unlike the K-line branch, any stored server date is reset whenever the intraday
				// chart is shown.
				ServerDateCache.saveServerDate(0) ;
			}
			setViewFlipperContent();
			
			// The intraday chart refreshes directly here. The K-line branch relies on the chart's
			// showTypeKLine call.
			if(RefreshCheckUtils.canRefresh(KdsStockDataInfoView.this))
			refresh();
		}

	}

	/**
	 * 当前的刷新类型
	 */
	
	public short getCurrentRefreshKlineType() {
		// Returns 0 when intraday is shown, otherwise the K-line period code.
		return this.currentRefreshKlineType;
	}


	/**
	 * Restores the screen for a given period. Code 0 selects the intraday tab. Codes 513, 769 and
	 * 1025 select the tab one past their chart index. Any other code is shown as a minute period
	 * on the popup button with every tab deselected. Then switchStock loads the chart.
	 */
	public void updateUiData(short klineType) {
		if (klineType == 0) {
			mDisplayedChildType = 0;
			fvf_stockdatainfo.setItemSelected(0);
		} else {
			mDisplayedChildType = 1;
			// The switcher item and the title are both derived from the chart's slot, which
			// indexOfKlineType looks up.
			int size = KLineView.indexOfKlineType(klineType);
			if (klineType == 513 || klineType == 769 || klineType == 1025 ) {
				fvf_stockdatainfo.setItemSelected(size+1);
			} else {
				// Cursor 4 marks the minute-period button as active, one past the four switcher
				// cursors.
				cursorIndex = 4;
				switchCursorIndex(cursorIndex);
				tv_fenzhong.setText( KLineView.klTypesTitles[size+1]);
				setFenZhongSelected(true); 
				fvf_stockdatainfo.setItemSelected(-1);
			}
			
		}
		Logger2.debug("updateUiData", "changeklineType = " + klineType);
		// Runs switchStock in every case, so the restored chart is attached even when the tab
		// selection was ignored.
		switchStock(klineType);
	}

	/**
	 * 获取切换到分时K线视图之前的item视图
	 */
	
	public int getOldItem() {
		// Reads the switcher's previous item, as kept by the switcher.
		return fvf_stockdatainfo.getOldItem();
	}

	/**
	 * 菜单的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the minute button is handled here. Taps on items inside the popup go to
		// PeriodPopupMenu.onClick.
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.tv_fenzhong) {
			// The popup is created on the first tap and reused after that.
			if (mPopMenu == null) {
				mPopMenu = new PeriodPopupMenu(mActivity);
			}
			mPopMenu.showAsDropDown(v);

			// The arrow points up while the popup is open, and the dismiss listener turns it back
			// down.
			svg_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_up"), null);

			// Registered again on every open. On dismiss it restores the down arrow and shows the
			// minute button's bottom line.
			mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					svg_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_down"), null);
					kds__fz_bottomline.setVisibility(View.VISIBLE);
				}
			});

		}
	}

	/**
	 * Maps status codes 1 to 6 to their labels. Code 0 and any unknown code give an empty string.
	 * Example: 4 gives "午间休市".
	 */
	private String getTradeState(int status) {
		String state = "";
		switch (status) {
		case 0:
			state = "";
			break;
		case 1:
			state = "开盘前";
			break;
		case 2:
			state = "集合竞价";
			break;
		case 3:
			state = "交易中";
			break;
		case 4:
			state = "午间休市";
			break;
		case 5:
			state = "已收盘";
			break;
		case 6:
			state = "已收市";
			break;
		default:
			break;
		}
		return state;
	}

	/**
	 * Builds the popup from the minute-period layout. Any item tap is routed to popWindowDismiss.
	 */
	private class PeriodPopupMenu extends BasePopupMenu {

		public PeriodPopupMenu(Context context) {
			super(context, R.layout.kds_kline_shizhong_pop_layout);
		}

		@Override
		public void onClick(View v) {
			
			NBSEventTrace.onClickEvent(v);
			
			// The switch happens before dismiss, so by the time the dismiss listener resets the
			// arrow, the button label already shows the chosen period.
			popWindowDismiss(v);
			dismiss();
		}
	}

	/**
	 * A pool of listeners. onShowStatus adds a finished listener when caching is on, and
	 * getNetInstance takes the most recently added one.
	 */
	private ArrayList<ProtocolNetListener> netListeners = new ArrayList<KdsStockDataInfoView.ProtocolNetListener>();

	/**
	 * 股票详情页面网络请求对象
	 * 
	 */

	private class ProtocolNetListener extends ProtocolCallback {
		/**
		 * reqData sets this key before each request. onSuccess saves the response under it, and
		 * refreshByCache loads from it.
		 */
		private String cacheKey;
		/**
		 * This slot in kLineViewArray receives K-line responses. setNetkLineType derives it from
		 * the period code.
		 */
		private int netKLineViewIndex = 0;
		private int netKLineType = 0;

		public ProtocolNetListener(Activity act, boolean isHideDialog) {
			super(act);
			this.isHideDialog = isHideDialog;
		}

		private void setCacheKey(String key) {
			this.cacheKey = key;
		}

		/**
		 * Stores the period and the matching chart slot. A period of -1 is logged and mapped to
		 * 513 for the slot, while netKLineType keeps -1.
		 */
		public void setNetkLineType(int kLineType) {

			if (kLineType == -1) {
				Logger2.debug("K线错误处理", "kLineType = " + kLineType);
			}
			netKLineType = kLineType;
			netKLineViewIndex = KLineView.indexOfKlineType((kLineType == -1) ? 513 : kLineType);
		}

		/**
		 * When true, onShowStatus hides the progress indicators on the action bar and on the host
		 * activity.
		 */
		boolean isHideDialog;

		@Override
		protected void onSuccess(final ProtocolStatus protocolStatus,
				final AProtocol ptcl) {
			// Draws the response into the intraday or K-line chart, completes any pending
			// pull-to-refresh, and saves the response when caching is on. A draw exception is
			// printed and leaves handleSuccess false, and the completion and save steps still run.
			boolean handleSuccess = false;

			Logger2.debug("tag_time   ", "time:   " + (System.currentTimeMillis() - time1));

			try {
				if (ptcl instanceof MinuteProtocol) { // 分时
					MinuteProtocol data = (MinuteProtocol) ptcl;
					// An intraday response for a different requested code returns here, before the
					// pull-to-refresh completion and the cache save.
					if (!data.req_sPszCode.equals(mStockData.stockCode)) {
						return;
					}
					drawMinuteProtocolData(data);
					if (data.resp_pszMark.equals("R")) {
						isShowRZRQ = true;
					} else {
						isShowRZRQ = false;
					}
					isFirstFsReqSuccessFlag = false; 
					handleSuccess = true;
				} else if (ptcl instanceof KlineFqRequest) { // K线
					KlineFqRequest data = (KlineFqRequest) ptcl ;
					if (null != ptcl) { //K线响应
						Logger2.debug("K线调试","========= K线数据请求成功");
					}else{
						Logger2.debug("K线调试","========= K线数据请求成功，但没有数据");
					}
					
					// A response code of 7 or more sets isFrist, so the next class-0 K-line
					// request sends dwdate 0.
					if (data.getResponseCode() >= 7) {
						isFrist = true;
					}
					// The chart slot comes from setNetkLineType, so the response lands in the
					// chart for the requested period even if the user has switched since.
					drawKlineProtocolData(
							data,
							kLineViewArray[netKLineViewIndex]);
					Logger2.debug("K线调试","========= 界面画K线数据完毕！");
					isFirstKlineReqSuccessFlag = false; 

					handleSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.debug("K线调试","========= " + "onSuccess 抛出异常");
			}

			// Completes the pull gesture on every path that gets past the code check above,
			// including the cache-miss call from refreshByCache.
			if (mPullToRefreshScrollView != null) {
				mPullToRefreshScrollView.onRefreshComplete();
				mPullToRefreshScrollView = null;
			}

			if (hasCache) {
				// A non-null status means a real network response, which is saved under this
				// listener's key. A null status comes from the cache-miss call, where the overlays
				// are hidden only if a response was actually drawn.
				if (protocolStatus != null) {
					saveCache(cacheKey, ptcl);
				} else {
					// 缓存为空
					if (handleSuccess) {
						mLoadingProgressBar.setVisibility(View.GONE);
						mLoadingLayout.setVisibility(View.GONE);
					}
				}
			}

		}

		@Override
		protected void onServerError(ProtocolStatus protocolStatus) {
			// The base class handles the server error first. The overlay title set below is what
			// showLoadFailed then displays.
			super.onServerError(protocolStatus);
			mLoadingLayout.setTitle(protocolStatus.getErrorMessage()); // the failure shown (showLoadFailed) keeps this title
			
		}

		@Override
		protected void onShowStatus(int _kind, ProtocolStatus protocolStatus) {
			// Runs when a request ends, whether it succeeded or failed. _kind 0 marks success.
			super.onShowStatus(_kind, protocolStatus);

			// Hides the progress that reqData showed on the action bar and the host activity.
			if (isHideDialog) {
				mActionBar.hideNetReqProgress();
				((HQStockDataInfoFragmentActivity) mActivity).hideNetReqProgress();
			}

			if (hasCache) {
				// With caching on, a failure shows the failed overlay and redraws whatever is
				// cached for this listener's key and type.
				if (_kind != 0) {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.showLoadFailed();
					// isRefreshing is still true at this point, so the refresh inside
					// refreshByCache returns without sending a second request.
					refreshByCache(this, netKLineType);
				}else {
					mLoadingProgressBar.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(View.GONE);
				} 
				// Each listener is added to the pool at most once.
				if (!netListeners.contains(this)) {
					netListeners.add(this);
				}
			} else if (_kind == 0) {
				mLoadingProgressBar.setVisibility(View.GONE);
				mLoadingLayout.setVisibility(View.GONE);
			}
			// Ends the refresh guard on every path, so the next refresh or autoRefresh can send a
			// request.
			isRefreshing = false;
		}
	}

	private void saveCache(String key, AProtocol ap) {
		// Stores the protocol under the given key through CacheManager, using this view's context.
		CacheManager.saveProtocol(getContext(), key, ap);
	}

	private String getCacheKey(String stockCode, short minuteType,
			short marketId, Object newDate) {
		// Builds "stockInfo_type_market_code_suffix". Example: type 0, market 1, code "600000" and
		// suffix 930 give "stockInfo_0_1_600000_930".
		StringBuilder sb = new StringBuilder("stockInfo_");
		sb.append(minuteType).append("_").append(marketId).append("_")
				.append(stockCode).append("_").append(newDate);
		return sb.toString();
	}

	private void refreshByCache(ProtocolNetListener listener, int kLineType) {
		// Loads the protocol stored under the listener's current key. A missing entry takes the
		// else branch below.
		AProtocol cac = CacheManager.loadProtocol(getContext(),listener.cacheKey);
		if (cac != null) {
			// Type 0 draws intraday data, and only type exactly 1 draws K-line data. Other period
			// codes skip drawing but still reach the refresh call.
			if (kLineType == 0) { // 分时
				drawMinuteProtocolData((MinuteProtocol) cac);
			} else if(1 == kLineType){
				drawKlineProtocolData((KlineFqRequest) cac,
						kLineViewArray[KLineView.indexOfKlineType(kLineType)]);
			}
			
			// The network toast appears only when the loading overlay is hidden and there is no
			// connection.
			if (mLoadingLayout.getVisibility() != View.VISIBLE
					&& !NetworkUtils.isNetworkConnected(mActivity)) {
				ToastHelper.showToast(mActivity, "请检查您的网络连接！");
			}

			// Both callers run while isRefreshing is set, so this refresh returns at once and the
			// pending (or next) request brings the network data.
			refresh(); //读完缓存则继续加载数据网络数据
		} else {
			// On a cache miss, the listener's period is set and onSuccess runs with a null status
			// and null data. Neither branch there matches, so only the pull-to-refresh completion
			// takes effect.
			mLoadingProgressBar.setVisibility(View.GONE);
			listener.setNetkLineType(kLineType);
			listener.onSuccess(null, cac);
		}
		Logger2.debug("tag", "cache 画K线："+cac);
	}

	/**
	 * 从空闲的请求对象中取出一个，没有则新建
	 */
	private ProtocolNetListener getNetInstance() {
		// Takes the last pooled listener, or builds a new one with progress hiding on when the
		// pool is empty.
		int size = netListeners.size();
		ProtocolNetListener l;
		if (size > 0) {
			l = netListeners.remove(size - 1);
		} else {
			l = new ProtocolNetListener(mActivity, true);
		}
		return l;
	}

	public int height() {
		// Returns half the quote title's height, or 0 before the title has been looked up.
		return hqTitle == null ? 0 : hqTitle.getHeight() / 2;
	}

	public ActionBar getActionBar() {
		return mActionBar;
	}

}
