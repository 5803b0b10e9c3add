/*
 * Shows the user's watchlist quotes in a pull-to-refresh list with a pinned, horizontally
 * scrolling column header, plus optional DaPan index strips and a banner for syncing the list to
 * an account. onViewCreated wires the views and fills a placeholder table from the local
 * StockWarningStore; onResume and refresh then read the local codes and either clear the table or
 * call requestRefresh, which posts a delayed quote request. UserStockProtocolListener writes each
 * quote response into the shared hqData/colors arrays and hands them to the adapter through
 * setAdapterData; its status callback clears the loading flags and requests the index quotes,
 * which IndexProtocolListener caches and draws. Edits made in UserStockEditFragment are written to
 * the local store directly, or uploaded first and stored only after the server accepts them.
 */
package com.fennovik.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.activity.ZXJTUserStockCloudSyncActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppState;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockDataStore;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.RefreshCheckUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.KdsToast;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragment;
import kds.szkingdom.android.phone.activity.hq.UserStockEditFragment;
import kds.szkingdom.android.phone.adapter.LoadMoreCHScrollAdapter;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.android.phone.view.KdsMarketBarNewView;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 页面: [ <br>
 * 1.我的自选<br>
 * ]
 */
@SuppressLint("ValidFragment")
public class ZXJTKdsUserStockSherlockFragment extends BaseHangQingFragment
		implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener,
		ColorConfig.SkinChangeListener, SkinManager.OnSkinChangeListener
{
	/**
	 * Equals the literal batch size of 100 rows used by buildHqData, requestUserStockData and the
	 * pull-up handler.
	 */
	private static final int REQUEST_STOCK_NUM = 100;
	/**行情-[自选股]-股票数据-股票代码*/
	private String[][] oldCodes;

	// 行情一级切换
	private KdsSwitchTowView mKdsSwitchTowView;
	/**我的自选股页面编辑按钮*/
	private TextView editView;
	private SVGView refreshButton;
	/**刷新进度按钮*/
	private ImageButton mProgressBar;
	/**大盘指数-显示布局*/
	private RelativeLayout rl_dapan_viewgroup;
	/** 大盘指数 */
	private DaPanHorizontalScrollView daPanHorizontalScrollView;
	/** 国元大盘导航 */
	private KdsMarketBarNewView kdsMarketBarNewView;
	/**大盘指数-右箭头-点击隐藏Gone*/
	private ImageView iv_zixuan_dapan_right_arrow;
	/** 同步我的股票 手机号或资金账号 */
	private RelativeLayout rl_syn_mystock;
	/**添加我的自选股*/
	private LinearLayout ll_parent_add_mystock;
	/**旋转动画*/
	private Animation mRotateAnimation;
	/**自选股行情下拉刷新View控件*/
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/**行情适配器*/
	private LoadMoreCHScrollAdapter chScrollAdapter;
	/**自选股页面：标题头*/
	private kds.szkingdom.android.phone.adapter.StockTitleHeader headerAdapter;
	/** 同步按钮 */
	private TextView tv_syn_my_stock;
	/**行情标题*/
	private String[] titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
	/**行情标题-排序类型*/
	protected int pxType = -1;
	/**行情标题-排序字段*/
	protected int pxField = 0;
	/** 添加自选股 */
	private TextView tv_add_like_stock;
	/** 是否显示自选股大盘指数 */
	private boolean isShowZiXuanGuDaPan;
	/** 是否国元 */
	private boolean isGuoyuan;

	/**
	 * Rows from StockWarningStore.queryUserStocks; buildHqData copies columns 1 and 2 into hqData
	 * columns 0 and 1, and columns 3 and 4 into hqData columns 15 and 16.
	 */
	private String[][] codes;
	/**
	 * Parallel to markids_array: requestIndexData reads markids_array with the same indexes, so it
	 * must hold at least as many entries.
	 */
	private String[] codes_array;
	/**
	 * Text colours kept row for row alongside hqData and passed to the adapter together with it.
	 */
	private int[][] colors;
	private int currentPosition;
	/**
	 * Table rows shown by the adapter; buildHqData and the non-scroll response path add one
	 * trailing row of empty strings after the stock rows.
	 */
	private String[][] hqData;
	/**
	 * Set by refresh and cleared in onShowStatus; while it is set, a pull-up is refused with the
	 * "loading too fast" message.
	 */
	private boolean isClickRefresh;
	/**
	 * True only between a pull-up and the next status callback; it tells onSuccess to append the
	 * response rows instead of replacing a window.
	 */
	private boolean isLoadMore;
	/**
	 * Blocks a second pull-up while one is in flight, and makes the delayed request use the batch
	 * start rather than the scroll-based startReqIndex.
	 */
	private boolean isLoading;
	/**
	 * True from a touch scroll until the list goes idle; refresh does nothing while it is set.
	 */
	private boolean isScrolling;
	private SVGView iv_icon;
	private LanguageUtils languageUtils;
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	private UserStockEditFragment mUserStockEditFragment;
	private UserStockProtocolListener mUserStockHQListener;
	private String[] markids_array;
	private RelativeLayout rl_titleParent;
	private int section;
	/**
	 * Start row for the next window request, recomputed on every scroll event from the first
	 * visible row.
	 */
	private int startReqIndex;
	private SVGView svg_right_arrows;
	/**
	 * Codes and market ids taken from queryCodesAndMarketIds; they keep their previous values when
	 * that query yields fewer than two entries.
	 */
	private String userStockCodes;
	private int userStockCount;
	private String userStockMarketids;
	private View view;
	/**
	 * Column count of each hqData row; parsed responses and the placeholder table are both this
	 * wide.
	 */
	protected int dataLen = 19;
	/**
	 * Width of the colour rows allocated for parsed responses.
	 */
	protected int showDataLen = 19;
	/**
	 * Offset of the last requested batch; each pull-up adds 100 and resetHqData puts it back to 0.
	 */
	protected int beginIndex = 0;
	protected int lastBeginIndex = 0;
	/**
	 * First visible row at the last scroll-triggered refresh, used to decide when the view has
	 * moved far enough to ask for a new window.
	 */
	private int oldFirstVisiblePosition = 0;
	/**
	 * False while the sync banner's show or hide animation runs, true otherwise.
	 */
	private boolean animationEndFlag = true;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}

	/**
	 * Loads the cached index data, then does the header, bottom-bar and receiver setup only when
	 * the hosting activity reports this fragment as the current one.
	 */
	@Override
	public void onResumeInit()
	{
		super.onResumeInit();
		// 设置数据
		if (isShowZiXuanGuDaPan)
		{
			// 加载缓存数据填充
			daPanHorizontalScrollView.loadCache();
		}

		if (isGuoyuan)
		{
			// 国元显示行情大盘
			this.kdsMarketBarNewView.loadDapanCache();
		}

		if (((KingDomFragmentActivity) this.getSherlockActivity()).getCurrentFragmentClassName()instanceof ZXJTKdsUserStockSherlockFragment) 
		{
			// 首页-行情-[我的自选(包含同步我的股票等信息)]
			mActionBar.hide();
			// Position 0 pops back to the fragment named by the hqUserStockFragment string; any
			// other position goes to the one named by hangQingModeFragment.
			mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener()
			{
				@Override
				public void onClickItem(int position)
				{
					String popClassName = position == 0 ? ResourceUtils.getString(com.fennovik.stocknews.R.string.hqUserStockFragment) : ResourceUtils.getString(R.string.hangQingModeFragment);
					switchFragmentForStack(popClassName);
				}
			},
			ResourceUtils.getStringArray(com.fennovik.modeTougu.android.phone.R.array.hangQing_Tab_Items), 
			new int[] { SkinManager.getColor("actionbar_switchTab_selected_bgColor"), SkinManager.getColor("actionbar_switchTab_unselected_bgColor")}, 
			new int[] { SkinManager.getColor("actionbar_switchTab_selected_fontColor"), SkinManager.getColor("actionbar_switchTab_unselected_fontColor")},
			SkinManager.getColor("actionbar_switchTab_borderColor"));

			mKdsSwitchTowView.setSelectedIndex(0, false);
			// Uses reflection to set the static int field currentHQFragmentIndex to 0 on the class
			// named by that string resource, so the main activity records the first quote tab as
			// selected.
			com.fennovik.commons.util.ReflectUtils.setStaticIntField(ResourceUtils.getString(com.fennovik.stocknews.R.string.Package_Class_UserMainActivity),"currentHQFragmentIndex",0);

			// 底部按钮
			BaseSherlockFragmentActivity mActivity = (BaseSherlockFragmentActivity) this.mActivity;
			ActionBarTabSwitchManager actionBarTabSwitchMangger = mActivity.getActionBarTabSwitchMangger("KDS_ZiXuan");
			if (actionBarTabSwitchMangger != null)
			{
				// 初始化行情tab
				String inputContent;
				// A non-empty InputContentKey extra picks the tab to open; without it the manager
				// reinitialises the tab it already has.
				if (this.getIntent() != null && !StringUtils.isEmpty(inputContent = this.getIntent().getStringExtra("InputContentKey")))
				{
					actionBarTabSwitchMangger.initTab(inputContent);
				} else
				{
					actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentTab().index);
				}

				// 统计
				AnalyticsHelper.trackEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
				this.onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentTab().groupFunKey));
			} else
			{
				// Without a tab manager the title comes from the KDS_Common_Tabbar config: each
				// entry before the KDS_ZiXuan one sets the default title, and the matching entry
				// then overwrites it and stops the loop, so the default remains when no entry
				// matches.
				List<Map<String, String>> mainBottomConfigs = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar",
						new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				if (mainBottomConfigs != null && mainBottomConfigs.size() > 0)
				{
					for (Map<String, String> map : mainBottomConfigs)
					{
						if ("KDS_ZiXuan".equals(map.get("functionCode")))
						{// 行情
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
							break;
						} else
						{
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle("我的自选");
						}
					}
				} else
				{// 设置导航栏默认标题
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("我的自选");
				}
			}
			// 底部行情按钮
			this.onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex("KDS_HangQing"));
			
			mActionBar.showBottomBar();
			//设置编辑按钮的颜色
			editView.setTextColor(ColorConfig.getColor("actionbar_lefttext_color"));

			IntentFilter filter = new IntentFilter();
			filter.addAction("action.hq.zxg.zjzhbind");
			// 行情广播监听-自选股（刷新广播）
			filter.addAction("action.hq.zxg.refresh");
			try
			{
				// Unregistering first keeps repeated resumes from registering the receiver twice;
				// Android throws when the receiver was not registered, which the empty catch
				// absorbs.
				mActivity.unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e)
			{
			}
			// The flags overload exists from API 33; RECEIVER_NOT_EXPORTED stops other apps from
			// delivering broadcasts to this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				mActivity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else
			{
				mActivity.registerReceiver(mBroadcastReceiver, filter);
			}
		}
	}

	/**
	 * 资金账号开始绑定自选股
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("action.hq.zxg.zjzhbind"))
			{
				String zjzh = intent.getStringExtra("zjzh");
				Logger.info("点此同步账号自选股", "[刷新页面]开始资金账号同步自选股绑定 DEVICE_ID:" + AppState.DEVICE_ID);
				// 绑定资金账号
				StockRequests.sendExtendedSessionRequest(AppState.DEVICE_ID, zjzh, mUserStockHQListener, "bindAccount", true);

			} else if (intent.getAction().equals("action.hq.zxg.refresh"))
			{
				Logger.info("自选股", "广播刷新自选股");
				resetHqData();
				onResume();
			}
		}
	};

	/**
	 * @Title: onResume
	 * @Description: 初始化加载view
	 * @param
	 * @return void 返回类型
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		// 当前页面为自选股时
		if (((KingDomFragmentActivity) this.getSherlockActivity()).getCurrentFragmentClassName() instanceof ZXJTKdsUserStockSherlockFragment)
		{
			// 统计.start
			AnalyticsHelper.onPageStart("自选股页面");
			mPageStarted = true;
			
			//自选股标题[添加自选股]-文字色->皮肤设置
			tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
			
			//加载，刷新，自选股，本地持久化数据 codes
			this.codes = StockWarningStore.queryUserStocks(this.mActivity); // 查询本地数据库
			// Clears the table on first load or when the number of rows changed, for example from
			// 5 stocks to 6; a null query result leaves the previous table alone.
			if (null == oldCodes || (this.codes != null && this.codes.length != oldCodes.length))
			{
				this.resetHqData();
				oldCodes = this.codes;
			}
			
			// 少于20只时只允许下拉刷新
			if(codes != null){
				if(codes.length < 20 ){ 
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else{
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			
			// Called on every resume, so the click listener is reattached and, for account-type
			// sync, the bind query is sent again.
			initSyncStockView(view);

			// Set while the page is visible; onPause clears it.
			AppState.isHkStock = true;
			// Starts the base class auto refresh on this view; onPause passes null to stop it.
			postAutoRefresh(getView());
			refresh();
		}
	}

	/**
	 * @Description: 有自选股时显示编辑按钮，否则显示添加自选股
	 * @param b
	 * @return void 返回类型
	 */
	private void setAddStockVisible(boolean b)
	{
		if (!b)
		{
			mActionBar.hideIcon();
			// 显示添加自选股
			ll_parent_add_mystock.setVisibility(View.VISIBLE);
			if(editView != null)
				editView.setVisibility(View.GONE);
		} else
		{
			mActionBar.showIcon();
			// 隐藏添加自选股
			ll_parent_add_mystock.setVisibility(View.GONE);
			if(editView != null)
				editView.setVisibility(View.VISIBLE);
		}
	}

	//创建view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		/**自选股行情界面*/
		return inflater.inflate(com.fennovik.modeTougu.android.phone.R.layout.kds_user_stock_new_new_layout, container, false);
	}

	//初始化view
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Loaded here so the pull-up check has a count before the first refresh finishes.
		userStockCount = StockWarningStore.getUserStockCount(mActivity);// 查询本地数据库的的个数
		this.view = view;
		isGuoyuan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_guoyuan_dapan);
		isShowZiXuanGuDaPan = ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.hq_zixuan_is_show_dapan);
		// 自选股大盘指数初始化代码
		this.initDaPanViews(view);

		languageUtils = new LanguageUtils(this.mActivity);
		languageUtils.addLanguageChangeListener(this);
		
		SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);
		
		ColorConfig.setOnSkinChangeListener(this);
		
		// 自选股标题皮肤
		rl_titleParent = (RelativeLayout) view.findViewById(com.fennovik.stocknews.R.id.rl_titleParent);
		rl_titleParent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		
		// 行情一级切换
		mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(com.fennovik.stocknews.R.id.SwitchTowView);
		// 自选行情编辑按钮
		initEditView(view);
		// 搜索、刷新按钮
		initSearchButton(view);
		initRefreshButton(view);

		svg_right_arrows = (SVGView) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(this.mActivity, "kds_hq_svg_right_arrows"), null);
		// The right-arrow hint is shown only without the Guoyuan strip, which also turns the
		// scroll manager's scroll flag off.
		if (!isGuoyuan){
			svg_right_arrows.setVisibility(View.VISIBLE);
		}

		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		if (isGuoyuan)
			mCHScrollManager.setScrollFlag(false);
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() 
		{
			@Override
			public void onScrollChanged(int l, int t){
				// The hint shows while the columns are scrolled less than 50 pixels left and hides
				// beyond that; visibility is checked first so it is only changed on a real
				// transition.
				if (l < 50)
				{
					if (svg_right_arrows.getVisibility() != View.VISIBLE)
					{
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				} else
				{
					if (svg_right_arrows.getVisibility() != View.GONE)
					{
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});

		// 标题头
		FrameLayout fl_titleParent = (FrameLayout) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.fl_titleParent);
		headerAdapter = new kds.szkingdom.android.phone.adapter.StockTitleHeader(this.mActivity);
		headerAdapter.bindTitles(mCHScrollManager, titles);
		headerAdapter.setIsHangQingType(0);
		fl_titleParent.addView(headerAdapter.createView());
		// A new sort field or direction scrolls to the top and clears the table so that the next
		// response fills it from row 0.
		headerAdapter.setOnPxChangedListener(new kds.szkingdom.android.phone.adapter.StockTitleHeader.OnPxChangedListener(){
			@Override
			public void onPxChanged(int field, int type){
				pxField = field;
				pxType = type;
				((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setSelection(0);

				resetHqData();
				// 该方法主要是做列表重新刷新用
				refresh();
			}
		});

		chScrollAdapter = new LoadMoreCHScrollAdapter(mActivity);
		// hqData and colors are still null here; setAdapterData at the end of this method hands
		// over the built table.
		chScrollAdapter.bindData(mCHScrollManager, this.hqData);
		chScrollAdapter.setDataColors(this.colors);
		chScrollAdapter.setColumnCount(titles.length);
		chScrollAdapter.setKdsOnLongClickListener(new LoadMoreCHScrollAdapter.ItemLongClickListener()
		{
			@Override
			public void longClick(int pos){
				showEditFragment();
			}
		});

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(com.fennovik.stocknews.R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		// 绑定适配器
		mPullRefreshListView.setAdapter(chScrollAdapter);

		// Triggers a windowed refresh when scrolling stops far from the last refresh point, and
		// tracks the start row for the next request.
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑动停止
					isScrolling = false;
					currentPosition = ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition();
					// Refreshes only after moving more than 10 rows: from 0 to 15 refreshes, from
					// 0 to 8 does not; the 500 ms delay lets the list settle first.
					if (Math.abs(oldFirstVisiblePosition - currentPosition) > 10)
					{
						oldFirstVisiblePosition = currentPosition;
						if (mPullRefreshListView != null)
						{ // 注意空指针
							mPullRefreshListView.postDelayed(new Runnable()
							{
								@Override
								public void run(){
									refresh();
								}
							}, 500);
						}
					}
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指动了，开始滑动
					isScrolling = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 手指抛了，但还在滑
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				// 根据首个可见项计算请求的起始索引
				int startIndex = firstVisibleItem - 40;
				if (startIndex >= 0 && hqData != null && startIndex + 100 < hqData.length)
				{
					startReqIndex = startIndex;
					Logger.info("TAG", "-----------startReqIndex=" + startReqIndex);
				} else if (startIndex < 0)
				{
					startReqIndex = 0;
					Logger.info("TAG", "-----------startReqIndex=" + startReqIndex);
				} else
				{
					Logger.info("TAG", "-----------startReqIndex=" + startReqIndex);
					startReqIndex = beginIndex;
				}
			}
		});

		// 刷新-加载
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>()
		{
			/**
			 * <h3>刷新数据</h3>
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView){
				// Pull-down clears the table and reloads from row 0; passing true marks it as
				// automatic, so onShowStatus shows no error toast for it.
				resetHqData();
				requestRefresh(true);
			}

			/**
			 * <h3>加载更多数据</h3>
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView)
			{
				if (isClickRefresh)
				{
					showDelayedMessage(ResourceUtils.getString(custom.szkingdom2014.android.phone.R.string.kds_hq_loading_to_fast));
				} else if (!isLoading && hqData != null && hqData.length - 1 < userStockCount)
				{
					isLoading = true;
					beginIndex += 100;
					isLoadMore = true;// 加载更多数据
					requestRefresh(true);
				} else
				{
					showDelayedMessage(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.no_more_data));
				}
			}
		});

		// Created after the views because its callbacks update them and the adapter.
		this.mUserStockHQListener = new UserStockProtocolListener(this.mActivity);

		ll_parent_add_mystock = (LinearLayout) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.ll_parent_add_mystock);
		this.tv_add_like_stock = (TextView) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.tv_add_like_stock);
		//自选股标题[添加自选股]-文字色->皮肤设置
		tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
		
		iv_icon = (SVGView) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.iv_icon);
		
		iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_add_mystock"), null);
		// When the config flag is set, the longer add-stock prompt replaces the layout text.
		if (ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.hq_ZX_is_show_text))
		{
			tv_add_like_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.click_add_new_stock));
			//自选股标题[点击添加自选股]-文字色->皮肤设置
			tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
		}
		

		iv_icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				NBSEventTrace.onClickEvent(v);
				showAddUserStockDialog();
			}
		});

		// 初始化数据
		this.buildHqData();
		setAdapterData(this.hqData, this.colors, this.beginIndex);

	}
	/**延迟显示提示信息并隐藏进度*/
	private void showDelayedMessage(String msg)
	{
		if (mPullRefreshListView != null)
		{
			mPullRefreshListView.postDelayed(new Runnable()
			{
				public void run(){
					ToastUtil.show(mActivity, msg);
					hideNetReqProgress();
				}
			}, 1000);
		}
	}
	/**
	 * @Description: 重置行情数据
	 * @param
	 * @return void 返回类型
	 */
	private void resetHqData()
	{
		this.startReqIndex = 0;
		this.beginIndex = 0;
		this.hqData = null;
		this.colors = null;
	}
	/**
	 * @Description: 自选股-大盘指数初始化
	 * @param view
	 * @return void 返回类型
	 */
	private void initDaPanViews(View view)
	{
		rl_dapan_viewgroup = (RelativeLayout) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.rl_dapan_viewgroup);
		if (isShowZiXuanGuDaPan)
		{
			iv_zixuan_dapan_right_arrow = (ImageView) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.iv_zixuan_dapan_right_arrows);

			codes_array = ResourceUtils.getStringArray(com.fennovik.modeTougu.android.phone.R.array.kds_hq_da_pan_codes);
			markids_array = ResourceUtils.getStringArray(com.fennovik.modeTougu.android.phone.R.array.kds_hq_da_pan_codes_mardsid);

			if (codes_array.length <= 3)
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			else
				iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);

			daPanHorizontalScrollView = new DaPanHorizontalScrollView(this.mActivity);
			daPanHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			this.rl_dapan_viewgroup.addView(daPanHorizontalScrollView);
			daPanHorizontalScrollView.buildLayout();

			initDaPanListeners();
		}

		if (isGuoyuan)
		{
			kdsMarketBarNewView = new KdsMarketBarNewView(this.mActivity);
			this.rl_dapan_viewgroup.addView(kdsMarketBarNewView);
			kdsMarketBarNewView.applyDividerColors();
		}

	}
	/**
	 *  <pre>
	 * 
	 *  页面: [ 1.自选股页面 2.我的自选 ]
	 * 
	 *  描述: 【同步我的股票】(同步手机号或资金账号)初始化
	 * 
	 *  </pre>
	 */
	private void initSyncStockView(View view){
		rl_syn_mystock = (RelativeLayout) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.rl_syn_mystock);
		rl_syn_mystock.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0){
				NBSEventTrace.onClickEvent(arg0);
				// A signed-in user with account sync goes to the bind page; with phone sync and
				// cloud sync on, AccountLoginHelper decides: type 1 opens the cloud sync activity,
				// any other type opens the trading login page tagged KDS_STOCK_SYSNC.
				if (!LoginState.isGuest())
				{
					Logger.info("点此同步账号自选股", "非游客用户");
					if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH)
					{
						Logger.info("点此同步账号自选股", "资金账号同步！");
						try
						{
							// 进入同步自选股
							KActivityMgr.startIntent(mActivity, Intent.parseUri(KActivityMgr.getActionUri("KDS_Bind_ZJZH", null), 0));
						} catch (URISyntaxException e)
						{
							e.printStackTrace();
						}

					} else if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_SYN_PHONENUM)
					{
						Logger.info("点此同步账号自选股", "手机号码同步！(暂无同步处理)");
						// 手机号码同步
						if (ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isSupportUserStockCloudSync))
						{
							new AccountLoginHelper(mActivity, true).setOnLoginAccountListener(new AccountLoginHelper.LoginAccountListener()
							{
								@Override
								public void onLoginAccount(int type, String acctNo)
								{
									if (type == 1)
									{
										KActivityMgr.switchActivity((ActivityHost) mActivity, ZXJTUserStockCloudSyncActivity.class, false);
									} else
									{
										Bundle bundle = new Bundle();
										bundle.putString("url", ResourceUtils.getString(com.fennovik.stocknews.R.string.mode_jy_ptjy_login));
										bundle.putInt("hasRefresh", 1);
										bundle.putString("InputContentKey", "KDS_STOCK_SYSNC");
										KActivityMgr.switchActivityByName((ActivityHost) mActivity, "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity", bundle, false);
									}
								}
							});
						}
					} else
					{
						Logger.info("点此同步账号自选股", "非资金账号、非手机号同步！(暂无同步处理) 同步类型：" + AppConfig.getUserStockSyncType());
					}
				} else
				{
					// A guest goes to the login page when cloud sync is on, otherwise straight to
					// the bind page.
					Logger.info("点此同步账号自选股", "游客用户");
					try
					{
						if (ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isSupportUserStockCloudSync))
						{
							Bundle bundle = new Bundle();
							bundle.putString("from", "KDS_STOCK_SYSNC");
							KActivityMgr.switchActivityByName((ActivityHost) mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
						} else
						{
							KActivityMgr.startIntent(mActivity, Intent.parseUri(KActivityMgr.getActionUri("KDS_Bind_ZJZH", null), 0));
						}
					} catch (URISyntaxException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
		// Alpha 200 out of 255 keeps the banner colour partly see-through.
		rl_syn_mystock.getBackground().setAlpha(200);//背景透明度
		tv_syn_my_stock = (TextView) view.findViewById(com.fennovik.modeTougu.android.phone.R.id.tv_syn_my_stock);
		//[同步我的股票]-文字色->皮肤设置
		tv_syn_my_stock.setTextColor(SkinManager.getColor("synStockTextColor"));

		if (!LoginState.isGuest())
		{
			Logger.info("点此同步账号自选股", "[刷新页面]非游客用户");
			// 如果是资金账号同步自选股,就查询是否绑定
			if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_SYN_PHONENUM)
			{
				Logger.info("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
				rl_syn_mystock.setVisibility(ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isSupportUserStockCloudSync) ? View.VISIBLE : View.GONE);
			} else if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH)
			{
				Logger.info("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:" + AppState.DEVICE_ID);
				rl_syn_mystock.setVisibility(View.VISIBLE);
				// Asks the server which account is bound; the BaccSelectProtocol reply updates the
				// banner text.
				StockRequests.sendKeyedRequest(AppState.DEVICE_ID, mUserStockHQListener, "selectBindAccount", true);
			} else
			{
				Logger.info("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
				rl_syn_mystock.setVisibility(View.GONE);
			}

		} else
		{
			Logger.info("点此同步账号自选股", "游客用户");
			tv_syn_my_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.click_syn_my_stock));
			rl_syn_mystock.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 切换页面的时调用
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		if (!(((KingDomFragmentActivity) this.getSherlockActivity()).getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment)) {
		}
	}
	/**
	 * 行情数据为空时重新构造
	 */
	private void ensureHqData()
	{
		StockWarningStore.getUserStockCount(mActivity);
		if (this.hqData == null)
		{
			buildHqData();
		}
	}
	/**
	 * 构造数据结构
	 */
	private void buildHqData()
	{
		this.codes = StockWarningStore.queryUserStocks(this.mActivity);
		if (this.codes != null && this.codes.length > 0)
		{
			if (this.codes.length < 100)
			{
				this.hqData = new String[this.codes.length + 1][dataLen];// 为listview增加一行"空"数据
				this.colors = new int[this.codes.length + 1][dataLen];
			} else
			{
				this.hqData = new String[101][dataLen];// 为listview增加一行"空"数据
				this.colors = new int[101][dataLen];
			}

			for (int iRow = 0; iRow < this.hqData.length; iRow++)
			{
				//代码股名
				if (iRow == hqData.length - 1)
				{
					// The trailing blank row gets empty strings in every column; its colours keep
					// the int default of 0.
					this.hqData[iRow][0] = "";
					this.hqData[iRow][1] = "";
				} else{
					this.hqData[iRow][0] = this.codes[iRow][1];
					this.hqData[iRow][1] = this.codes[iRow][2];
					this.hqData[iRow][15] = this.codes[iRow][3];
					this.hqData[iRow][16] = this.codes[iRow][4];
					this.colors[iRow][0] = ResourceUtils.getColor(R.color.hq_p);
					this.colors[iRow][1] = ResourceUtils.getColor(R.color.hq_p);
				}
				
				//附属字段
				for (int iCol = 0; iCol < this.dataLen; iCol++)
				{
					// Quote columns start as "--" until data arrives, except 15 and 16, which
					// already hold values from the local row.
					if (iCol >= 2){
						if (iRow == hqData.length - 1)
						{
							this.hqData[iRow][iCol] = "";
						} else {
							if (iCol != 15 && iCol != 16) {
								this.hqData[iRow][iCol] = "--";
							}
							this.colors[iRow][iCol] = ResourceUtils.getColor(R.color.hq_p);
						}
					} else{
						// 代码股名
						if (iRow == hqData.length - 1)
						{
							this.hqData[iRow][iCol] = "";
						}
					}
				}
			}
			setAddStockVisible(true);
		} else
		{
			// 无自选股
			this.hqData = new String[0][dataLen];
			setAddStockVisible(false);
		}
	}
	/**
	 * Pairs onPageStart in onResume with onPageEnd in onPause so that an end is only reported
	 * after a start.
	 */
	private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
	/**
	 * @Title: onPause  
	 * @Description: 自选股-关闭页面,统计  
	 * @param    
	 * @return void  返回类型
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		//统计
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("自选股页面");
			mPageStarted = false;
		}
		
		AppState.isHkStock = false;

		// 停止自动刷新
		postAutoRefresh(null);
	}
	/**
	 * 注销广播接收者及监听
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		try
		{
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e)
		{
		}
		
		languageUtils.removeLanguageChangeListener(this);

		SkinManager.getInstance(mActivity);
		SkinManager.removeOnSkinChangeListener(this);
		
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
	}
	/**
	 * actionbar上的item菜单选中处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		boolean handled;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			showEditFragment(); // 这里监听到的是ActiveBar的home，即一般情况下的左上角图标的选择监听
			handled = false;
		} else
		{
			if (itemId == com.fennovik.modeTougu.android.phone.R.id.search)
			{
				hideNetReqDialog();
				showAddUserStockDialog();
			} else if (itemId == com.fennovik.modeTougu.android.phone.R.id.refresh)
			{
				refresh();
			}
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	/**
	 * 隐藏网络请求中dialog
	 */
	@Override
	public void hideNetReqDialog(){
		super.hideNetReqDialog();
	}
	/**
	 * 刷新自选股行情
	 */
	@Override
	public void refresh(){
		// 刷新时 重新查询自选股
		this.userStockCount = StockWarningStore.getUserStockCount(mActivity);
		Logger.info("UserStockTBServer", userStockCount + "");
		// 查询本地自选股
		String[] userStocks = StockWarningStore.queryCodesAndMarketIds(this.mActivity);
		if (!isScrolling){
			isClickRefresh = true;
			super.refresh();
			if (userStocks != null && userStocks.length >= 2){
				this.userStockCodes = userStocks[0];
				this.userStockMarketids = userStocks[1];
			}
			Logger.info("UserStockTBServer", "refresh 自选股[刷新]:userStockCodes:" + this.userStockCodes);
			Logger.info("UserStockTBServer", "refresh 自选股[刷新]:userStockMarketids:" + this.userStockMarketids);
			// 空代码不请求后台
			if (this.userStockCount == 0 || StringUtils.isEmpty(this.userStockCodes) || StringUtils.isEmpty(this.userStockMarketids))
			{
				this.hqData = new String[0][this.dataLen];
				this.colors = new int[0][this.showDataLen];
				this.setAdapterData(this.hqData, this.colors, this.beginIndex);
				this.setAddStockVisible(false);
				// 只刷新大盘指数
				requestIndexData(true);
			} else{
				setAddStockVisible(true);
				// Passing false marks the refresh as manual, so onShowStatus may show an error
				// toast for it.
				requestRefresh(false);
			}
		}
	}
	
	/**
	 * 行情自动刷新
	 */
	@Override
	public void autoRefresh(){
		super.autoRefresh();
		Logger.debug("TAG", "ViewLoader:自选数据：autoRefresh()");
		requestRefresh(true);
	}
	/**
	 * 当窗口分离时需要调用
	 */
	@Override
	public void onDetach(){
		super.onDetach();
	}
	/**
	 * 显示编辑器
	 */
	public void showEditFragment(){
		if (null == mUserStockEditFragment)
		{
			mUserStockEditFragment = new UserStockEditFragment();
		}

		mUserStockEditFragment.setOnStartUpdateUserStockListener(new UserStockEditFragment.OnStartUpdateUserStockListener()
		{

			@Override
			public void onStartUpdateUserStock(List<kds.szkingdom.android.phone.adapter.StockItem> userStockList){
				if (LoginState.isGuest() || ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isTimingUploadUserStock))
				{
					// 更新数据库并刷新
					updateDBAndRefresh(userStockList);
					if (ResourceUtils.getBoolean(com.fennovik.stocknews.R.bool.kconfigs_isTimingUploadUserStock))
					{
						// 标记自选股已变更
						SharedPrefs.putValue("DATA_USER", "isUserStockChange", Boolean.valueOf(true));
					}
				} else
				{
					StringBuffer strStockCodes = new StringBuffer("");

					int size = userStockList.size();
					// Walks the list backwards and joins market:code pairs with commas and no
					// trailing comma: [A(1,600000), B(2,000001)] becomes "2:000001,1:600000".
					for (int i = size - 1; i >= 0; i--)
					{
						String marketid = userStockList.get(i).marketId;
						String stockCode = userStockList.get(i).stockCode;
						strStockCodes.append(marketid);
						strStockCodes.append(":");
						strStockCodes.append(stockCode);
						if (i != 0)
							strStockCodes.append(",");
					}

					Logger.debug("UserStockTBServer", "自选股[同步上传]:" + strStockCodes.toString());
					// 自选股同步
					mUserStockHQListener.setUserStockList(userStockList);
					StockRequests.sendRequestWithParam(strStockCodes.toString(), "自选", mUserStockHQListener, "zxgtbUpload", false);
				}

			}
		});

		switchFragmentForStack(mUserStockEditFragment);
		this.refresh();
	}
	/**
	 * @Title: onItemClick  @Description: 监听列表item跳转行情详情时调用，用来保存信息，方便数据横滑  @param @param parent 2. @param @param view 3. @param @param position 4. @param @param id 5. @return void  返回类型
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		openStockDetail(position);
	}
	/**
	 * 打开详情并且数据横滑
	 * 
	 * @param position
	 */
	private void openStockDetail(int position){
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);

		if (this.hqData.length - 2 >= position && this.hqData[position] != null && SharedBundleHolder.bundle != null)
		{
			/**不缓存最后一条""数据*/
			final String[][] m_hqStockData = new String[hqData.length - 1][dataLen];
			// Copies every row except the blank last one; System.arraycopy copies row references,
			// so the snapshot shares row arrays with hqData.
			System.arraycopy(hqData, 0, m_hqStockData, 0, hqData.length - 1);
			// Saving runs off the UI thread, and the page switch is posted back to the UI thread
			// only after the save finishes, so the detail page sees the saved columns 0, 1, 15 and
			// 16.
			new Thread(new Runnable()
			{
				@Override
				public void run(){
					StockDataStore.clear();
					int[] fields = new int[] { 0, 1, 15, 16};
					StockDataStore.save(m_hqStockData, fields);
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run(){
							KActivityMgr.switchActivityByName((ActivityHost) mActivity, ResourceUtils.getString(com.fennovik.stocknews.R.string.hq_stock_data_info_fragment_activity), bundle, false);
						}
					});
				}
			}).start();
		}

	}
	
	/**======================= center fragment ============================**/
	
	/**
	 * <pre>
	 * 
	 * 页面: [ 1.主页面 ]
	 * 
	 * 描述: 股票行情数据刷新
	 * 
	 * </pre>
	 * 
	 * @param auto
	 */
	protected void requestRefresh(boolean auto)
	{
		this.setCurrentRefreshIsAuto(auto);
		//刷新获取自选股
		requestUserStockData();
	}
	/**
	 * 请求自选股行情数据
	 */
	private void requestUserStockData(){
		if (RefreshCheckUtils.canRefresh(view))
		{
			this.showNetReqProgress();
			// 未设置排序时排序字段为0
			if(pxType == -1){
				pxField = 0;
			}
			int userCount = StockWarningStore.getUserStockCount(mActivity);
			Logger.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数:" + userCount);
			int sendNum = 100;
			int startIndex = 0;
			if (ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.kconfigs_isScrollLoadStockData) && userCount > 100)
			{
				sendNum = 100;
				startIndex = beginIndex;
			} else
			{
				sendNum = userCount;
				startIndex = 0;
			}
			// 请求数据
			Logger.debug("自选股-列表刷新", "自选股总个数：" + userCount + ",请求的起始索引：" + startIndex + ",请求的数量：" + sendNum);
			final int finalReqNum = sendNum;
			final int finalFromIndex = startIndex;
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run(){
					// Load-more, or a request for every stock, starts at the computed start;
					// otherwise the scroll window start is used, for example 250 stocks with
					// startReqIndex 50 asks for rows 50 to 149.
					if (isLoading || finalReqNum == userCount)
					{
						StockRequests.sendHqRequest(userStockCodes, finalReqNum, (byte) pxField, pxType, finalFromIndex, userStockMarketids,
								ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(com.fennovik.stocknews.R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
					} else
					{
						StockRequests.sendHqRequest(userStockCodes, finalReqNum, (byte) pxField, pxType, startReqIndex, userStockMarketids,
								ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(com.fennovik.stocknews.R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
					}
				}
			}, 100L);
		}
	}
	
	/**============================= rig-button/progress scroll ==============================**/
	/**
	 * 显示进度条
	 */
	@Override
	public void showNetReqProgress(){
		super.showNetReqProgress();
		showRefreshProgress();
	}
	/**
	 * 隐藏进度条
	 */
	@Override
	public void hideNetReqProgress(){
		super.hideNetReqProgress();
		hideRefreshProgress();
		if (mPullRefreshListView != null)
		{
			mPullRefreshListView.onRefreshComplete();
		}
	}
	/**
	 * @Description: 更新数据库数据，并刷新界面
	 * @param userStockList
	 * @return void 返回类型
	 */
	public void updateDBAndRefresh(List<kds.szkingdom.android.phone.adapter.StockItem> userStockList)
	{
		// 删除所有数据
		StockWarningStore.deleteAll(mActivity);
		Logger.info("UserStockTBServer", "UserStockSQLMgr.deleteAll(mActivity)");
		int userStockCount = userStockList.size();
		Logger.info("UserStockTBServer", userStockCount + "");
		String[] stockNames = new String[userStockCount];
		String[] stockCodes = new String[userStockCount];
		String[] marketIds = new String[userStockCount];
		String[] stockTypes = new String[userStockCount];
		String[] groupNames = new String[userStockCount];
		String[] stockWarnings = new String[userStockCount];
		String[] stockMarkts = new String[userStockCount];
		// 反转列表顺序后写入数据库
		Collections.reverse(userStockList);
		for (int i = 0; i < userStockCount; i++){
			stockNames[i] = userStockList.get(i).stockName;
			stockCodes[i] = userStockList.get(i).stockCode;
			marketIds[i] = userStockList.get(i).marketId;
			stockTypes[i] = userStockList.get(i).stockType;
			groupNames[i] = userStockList.get(i).groupName;
			stockWarnings[i] = userStockList.get(i).stockWarning;
			stockMarkts[i] = userStockList.get(i).stockMark;
		}
		StockWarningStore.insertAll(this.mActivity, stockNames, stockCodes, marketIds, stockTypes, groupNames, stockWarnings, stockMarkts);
		this.refresh();
	}

	/**
	 * 设置适配器数据
	 * 
	 * @param userStockData
	 * @param userStockColors
	 * @param beginIndex
	 */
	protected void setAdapterData(String[][] userStockData, int[][] userStockColors, int beginIndex)
	{
		chScrollAdapter.setHangQingType(0);
		chScrollAdapter.setDatas(userStockData);
		chScrollAdapter.setDataColors(userStockColors);
		chScrollAdapter.notifyDataSetChanged();
	}
	/**
	 * 实现滑出动画
	 * 
	 * @param hqRelativeLayout
	 */
	public void setAnimationShow(RelativeLayout hqRelativeLayout)
	{
		Animation animationShow = AnimationUtils.loadAnimation(mActivity, com.fennovik.modeTougu.android.phone.R.anim.zxgtb_show_bottom);
		hqRelativeLayout.startAnimation(animationShow); // 播放滑出动画
		animationShow.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation arg0)
			{
				animationEndFlag = false; // 表示动画过程中
				hqRelativeLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				animationEndFlag = true;
			}
		});
	}
	/**
	 * 实现滑入动画
	 * 
	 * @param hqRelativeLayout
	 */
	public void setAnimationDisplay(final RelativeLayout hqRelativeLayout)
	{
		Animation animationDisplay = AnimationUtils.loadAnimation(mActivity, com.fennovik.modeTougu.android.phone.R.anim.zxgtb_display_bottom);
		hqRelativeLayout.startAnimation(animationDisplay);
		animationDisplay.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				animationEndFlag = false; // 表示动画过程中
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				animationEndFlag = true;
				hqRelativeLayout.setVisibility(View.GONE);
				mHandler.sendEmptyMessageDelayed(0, 1500);
			}
		});

	}

	/**
	 * 增加用户自选股
	 * 
	 * @param queryUserStockDataReq
	 */
	public void addUserStockToDB(CodeListRequest queryUserStockDataReq)
	{
		StockWarningStore.deleteAll(mActivity);
		for (int i = 0; i < queryUserStockDataReq.resp_wCount; i++)
		{
			String stockCode = queryUserStockDataReq.resp_pszCode_s[i];
			String stockName = queryUserStockDataReq.resp_pszName_s[i];
			String marketId = Integer.toString(queryUserStockDataReq.resp_wMarketID_s[i]);// itoa
			String stockType = Integer.toString(queryUserStockDataReq.resp_wType_s[i]);
			// groupName
			String groupName = "自选";
			String warningFlag = "0";
			String stockMark = queryUserStockDataReq.resp_pszMark_s[i];
			StockWarningStore.insert(this.mActivity, stockName, stockCode, marketId, stockType, groupName, warningFlag, stockMark);
		}
	}
	
	/**=============================== update ui ==========================**/
	/**
	 * 更新绑定账号或手机号
	 * 
	 * @param bindAccount
	 */
	private void updateBindAccountText(String bindAccount){
		if (StringUtils.isEmpty(bindAccount))
		{
			tv_syn_my_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.click_syn_my_stock));
		} else{
			LoginState.setBindAccount(bindAccount);
			tv_syn_my_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.kds_hq_zixuan_has_bind_head) + bindAccount
					+ ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.kds_hq_zixuan_has_bind_foot)
					+ ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.kds_hq_zixuan_change_bind));
		}
	}
	/**
	 * 请求大盘指数
	 * 
	 * @param auto
	 */
	private void requestIndexData(boolean auto){
		if (this.isShowZiXuanGuDaPan)
		{
			this.daPanHorizontalScrollView.loadCache();// 加载缓存数据
			String codes = "";
			String markids = "";
			// Joins the arrays with commas: ["a","b","c"] becomes "a,b,c", with the last entry
			// added after the loop so there is no trailing comma.
			for (int i = 0; i < codes_array.length - 1; i++)
			{
				codes += codes_array[i] + ",";
				markids += markids_array[i] + ",";
			}

			codes += codes_array[codes_array.length - 1];
			markids += markids_array[codes_array.length - 1];
			StockRequests.sendHqRequest(codes, codes_array.length, (byte) 0, -1, 0, markids,
					ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)), new IndexProtocolListener(mActivity));
		}
		// 国元沪深股行情
		if (this.isGuoyuan)
		{
			this.kdsMarketBarNewView.loadDapanCache();
			StockRequests.sendHqRequest("999999,399001", 2, (byte) 0, -1, 0, "2,1",
					ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)), new IndexProtocolListener(mActivity));
		}
	}
	/**大盘指数-监听事件*/
	private void initDaPanListeners()
	{
		this.daPanHorizontalScrollView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event){
				NBSEventTrace.onTouchEvent(v, event);
				// With 3 or fewer items the touch is consumed so the strip does not scroll;
				// otherwise the scroll view handles it, and lifting the finger starts the
				// scroll-stop check.
				if(daPanHorizontalScrollView.da_pan_item_length > 3){
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						daPanHorizontalScrollView.checkScrollStop();
						break;
					}
					return false;
				} else{
					return true;
				}
			}
		});

		this.daPanHorizontalScrollView.setOnScrollStopListner(new DaPanHorizontalScrollView.OnScrollStopListener()
		{
			@Override
			public void onScrollToStart(){
				if (daPanHorizontalScrollView.da_pan_item_length > 3)
				{
					iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
				} 
			}
			@Override
			public void onScrollToMiddle(){
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}
			@Override
			public void onScrollToEnd(){
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}
			@Override
			public void onScrollStopped(){
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}
			@Override
			public void onScrolling(){
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}
		});

		iv_zixuan_dapan_right_arrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0){
				NBSEventTrace.onClickEvent(arg0);
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
				// 向右滑动一个屏幕宽度
				daPanHorizontalScrollView.smoothScrollTo(mActivity.getWindowManager().getDefaultDisplay().getWidth(), 0);
			}
		});
	}
	/**
	 * 语言包发生改变
	 */
	@Override
	public void onLanguageChange()
	{
		// 更新语言包数据
		if (ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.hq_ZX_is_show_text))
		{
			tv_add_like_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.click_add_new_stock));
			//自选股标题[点击添加自选股]-文字色->皮肤设置
			tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
		} else{
			tv_add_like_stock.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.click_add_stock));
			//自选股标题[点击添加自选股]-文字色->皮肤设置
			tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
		}

		// 修改了语言包时，进行标题栏文本实时修改
		if (headerAdapter != null){
			titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
			headerAdapter.setTitles(titles);
			headerAdapter.fillTitles();
		}
	}

	@Override
	public void onSkinChanged(String themeName)
	{
		if(headerAdapter != null)
			headerAdapter.applyTheme();
		
		iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_add_mystock"), null);
		
		rl_titleParent.setBackgroundColor(ColorConfig.getColorOrDefault("actionBarBackgoundColor", ResourceUtils.getColor(R.color.abs__action_bar_background_color)));
	}
	/**============================ rightbutton :title ===============================**/
	/**
	 * 初始化自选股行情编辑按钮
	 * 
	 * @param view
	 */
	private void initEditView(View view) {
		editView = (TextView) view.findViewById(R.id.tv_leftBtn);
		editView.setTextSize(15);
		editView.setText(ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.kds_hq_zixuan_edit));
		editView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				NBSEventTrace.onClickEvent(v);
				showEditFragment();
			}
		});
	}

	/**
	 * 搜索按钮，用于添加自选股使用
	 * 
	 * @param view
	 */
	private void initSearchButton(View view){
		SVGView svgsbsearch = (SVGView) view.findViewById(com.fennovik.stocknews.R.id.sb_search);
		svgsbsearch.setSVGRenderer(new SVGParserRenderer(mActivity, com.fennovik.stocknews.R.drawable.abs__nav_right_search), null);
		svgsbsearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				NBSEventTrace.onClickEvent(v);
				// 点击添加我的自选股，弹出对话框
				showAddUserStockDialog();
			}
		});
	}

	/**
	 * 自选股刷新行情按钮，用于刷新自选股行情使用
	 * 
	 * @param view
	 */
	private void initRefreshButton(View view) {
		this.refreshButton = (SVGView) view.findViewById(com.fennovik.stocknews.R.id.sb_refresh);
		this.refreshButton.setSVGRenderer(new SVGParserRenderer(mActivity, com.fennovik.stocknews.R.drawable.abs__nav_right_refresh), null);
		this.refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				showNetReqProgress();
				refresh();
			}
		});
		// 旋转进度条图片
		mRotateAnimation = AnimationUtils.loadAnimation(this.mActivity, R.anim.kds_refresh_rotate_loading_anim);
		// A linear interpolator keeps the rotation at a steady speed.
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		this.mProgressBar = (ImageButton) view.findViewById(R.id.sb_progressBar);
		this.mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
	}

	/**
	 * 显示刷新进度条
	 */
	public void showRefreshProgress()
	{
		if(mProgressBar != null && refreshButton != null){
			
			((View) this.refreshButton.getParent()).setVisibility(View.INVISIBLE); // the icon with its word
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setAnimation(mRotateAnimation);
			mRotateAnimation.start();
		}
	}
	/**
	 * 隐藏刷新进度条
	 */
	public void hideRefreshProgress()
	{
		if(mProgressBar != null && refreshButton != null){
			mProgressBar.clearAnimation();
			mProgressBar.setVisibility(View.INVISIBLE);
			((View) this.refreshButton.getParent()).setVisibility(View.VISIBLE);
		}
	}
	
	/**============================ special : handler & listener ===============================**/
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
				if (LoginState.isGuest() || AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH)
				{
					setAnimationShow(rl_syn_mystock);
				} else{
					rl_syn_mystock.setVisibility(View.GONE);
				}
				break;

			case 1:
				if (LoginState.isGuest() || AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH)
				{
					setAnimationDisplay(rl_syn_mystock);
				} else{
					rl_syn_mystock.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 自选股相关操作监听实现 */
	private class UserStockProtocolListener extends ProtocolCallback{
		private List<kds.szkingdom.android.phone.adapter.StockItem> userStockList;

		public UserStockProtocolListener(Activity activity){
			super(activity);
		}

		public void setUserStockList(List<kds.szkingdom.android.phone.adapter.StockItem> userStockList){
			this.userStockList = userStockList;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol)
		{
			if (protocol instanceof CodeListRequest)
			{
				CodeListRequest hqzx = (CodeListRequest) protocol;
				Logger.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数(返回):" + hqzx.resp_wCount);
				// Each reply is parsed into new arrays sized by its row count, so a reply with 0
				// rows gives empty arrays.
				String[][] hqStockData = new String[hqzx.resp_wCount][dataLen];
				int[][] stockColors = new int[hqzx.resp_wCount][showDataLen];
				HqDataParser.parse(hqzx, hqStockData, stockColors);
				try
				{
					if (ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.kconfigs_isScrollLoadStockData))
					{// 滚动加载模式
						// An empty load-more reply shows a toast and returns; the finally block
						// still hides the progress.
						if (hqzx.resp_wCount == 0 && isLoadMore)
						{
							ToastUtil.show(mActivity, ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.no_more_data));
							hideNetReqProgress();
							return;
						}
						ensureHqData();
						if (hqzx.resp_wCount > 0)
						{
							if (isLoadMore)
							{// 加载更多：在原数据后追加
								// Appends after the old stock rows: 101 old rows plus 100 new ones
								// give 201 rows, with the new rows written over the old blank row
								// at index 100 and filling through 199, and row 200 left blank.
								String[][] tempHqData = hqData;
								int[][] tempColors = colors;
								hqData = new String[hqData.length + hqzx.resp_wCount][dataLen];
								colors = new int[colors.length + hqzx.resp_wCount][showDataLen];
								for (int i = 0; i < dataLen; i++){
									hqData[hqData.length - 1][i] = "";
								}
								Logger.info("TAG", "---------onSuccess.hqData.length=" + hqData.length);
								System.arraycopy(tempHqData, 0, hqData, 0, tempHqData.length);
								System.arraycopy(tempColors, 0, colors, 0, tempColors.length);
								System.arraycopy(hqStockData, 0, hqData, tempHqData.length - 1, hqzx.resp_wCount);
								System.arraycopy(stockColors, 0, colors, tempColors.length - 1, hqzx.resp_wCount);
							} else{
								// Replaces a window in place: with 201 rows and a reply from row
								// 50 for 100 rows, rows 50 to 149 are overwritten and the others
								// are kept.
								if (null == hqData || hqData.length < hqzx.req_wCount){
									hqData = new String[hqzx.resp_wCount][dataLen];
									colors = new int[hqzx.resp_wCount][showDataLen];
								}
								Logger.info("TAG", "---------hqzx.resp_wFrom=" + hqzx.resp_wFrom);
								System.arraycopy(hqStockData, 0, hqData, hqzx.resp_wFrom, hqzx.resp_wCount);// 放入起始值
								System.arraycopy(stockColors, 0, colors, hqzx.resp_wFrom, hqzx.resp_wCount);
							}
						}
					} else
					{
						// Without scroll loading the whole table is rebuilt from the reply with
						// one blank trailing row whose colours are 0.
						hqData = new String[hqzx.resp_wCount + 1][dataLen];
						colors = new int[hqzx.resp_wCount + 1][dataLen];
						System.arraycopy(hqStockData, 0, hqData, 0, hqzx.resp_wCount);// 拷贝数组，将源数组复制去指定位置
						System.arraycopy(stockColors, 0, colors, 0, hqzx.resp_wCount);
						for (int i = 0; i < dataLen; i++)
						{// 最后一行为空行
							hqData[hqzx.resp_wCount][i] = "";
							colors[hqzx.resp_wCount][i] = 0;
						}
					}
					setAdapterData(hqData, colors, beginIndex);

				} catch (Exception ex)
				{
					// Any copy or parse failure is only logged, and the finally block still hides
					// the progress.
					Logger.info("UserStockHQListener", "userStockData请求出错" + ex.getMessage());
					ex.printStackTrace();
				} finally
				{
					hideNetReqProgress();
				}
			} else if (protocol instanceof FavorUpdateProtocol)
			{
				FavorUpdateProtocol zxgtb = (FavorUpdateProtocol) protocol;
				// A non-negative server code stores the uploaded list locally and refreshes;
				// otherwise the refresh reloads the unchanged local list and a failure toast is
				// shown.
				if (zxgtb.serverErrCode >= 0)
				{
					// 更新成功再本地库存储自选股
					updateDBAndRefresh(userStockList);
					KdsToast.show(mActivity, "自选编辑上传成功");
				} else{
					refresh();
					KdsToast.show(mActivity, "自选编辑上传失败");
				}
			} else if (protocol instanceof BaccSelectProtocol)
			{
				BaccSelectProtocol rsp = (BaccSelectProtocol) protocol;
				String resp_bacc = rsp.resp_bacc;
				Logger.info("点此同步账号自选股", "[刷新页面]HQZXGTBSelectBindProtocol 资金账号：" + resp_bacc + ",zxgtb.serverErrCode:" + rsp.serverErrCode
						+ ",zxgtb.serverMsg:" + rsp.serverMsg);
				updateBindAccountText(resp_bacc);
			} else if (protocol instanceof BaccUpdateProtocol)
			{
				BaccUpdateProtocol bindYJYHZJZHProtocol = (BaccUpdateProtocol) protocol;
				// Code 0 records the bound account, updates the banner, reloads the user stocks
				// through HqDataManager and refreshes the quotes once that load finishes.
				if (bindYJYHZJZHProtocol.serverErrCode == 0)
				{
					Logger.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol " + bindYJYHZJZHProtocol.serverMsg + ",资金账号："
							+ bindYJYHZJZHProtocol.req_bacc);
					LoginState.setBindAccount(bindYJYHZJZHProtocol.req_bacc);
					// 更新绑定关系
					updateBindAccountText(bindYJYHZJZHProtocol.req_bacc);
					HqDataManager hqDataManager = new HqDataManager(mActivity);
					hqDataManager.loadUserStocks(true, new HqDataManager.HqDataCallback()
					{
						@Override
						public void onStart(){
						}

						@Override
						public void onFinish(){
							// 刷新行情
							refresh();
						}
					});
				} else{
					Logger.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol");
					// 绑定失败提示
					KdsToast.show(mActivity, bindYJYHZJZHProtocol.serverMsg);
				}
			}
		}

		@Override
		protected void onConnError(ProtocolStatus status)
		{
			// Only a quote list request shows the connection-failure toast.
			if (status.getProtocol() instanceof CodeListRequest)
			{
				ToastUtil.show(mActivity, ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.kds_hq_zx_req_failure));
			}
		}

		/**
		 * Clears the loading, load-more and click flags and asks for the index quotes each time a
		 * status is reported; for a non-zero action type, and only for manual refreshes, an upload
		 * failure also shows a toast.
		 */
		@Override
		protected void onShowStatus(int actionType, ProtocolStatus status)
		{
			super.onShowStatus(actionType, status);

			hideNetReqProgress();
			isLoading = false;
			isLoadMore = false;
			isClickRefresh = false;
			requestIndexData(true);// 刷新大盘指数
			AProtocol protocol = status.getProtocol();
			if (actionType != 0)
			{
				hideNetReqProgress();
				if (!getCurrentRefreshIsAuto())
				{// 仅非自动刷新时提示
					if (protocol instanceof FavorUpdateProtocol)
					{
						KdsToast.show(activity, "服务器错误，自选编辑上传失败");
					}

				}
			}
		}

	}

	/******************************************* 大盘指数相关网络协议请求响应监听类 ******************************************/
	private class IndexProtocolListener extends ProtocolCallback
	{
		public IndexProtocolListener(Activity activity){
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol){
			super.onSuccess(status, protocol);
			CodeListRequest resp = (CodeListRequest) protocol;
			hideNetReqProgress();
			
			Logger.info("ZQTHomePageSherlockFragment", "大盘指数返回个数:" + resp.resp_wCount);
			if (resp.resp_wCount == 0)
			{
			} else{
				// 取得解析后的响应数据
				String[][] respData = new String[resp.resp_wCount][dataLen];
				int[][] respColorData = new int[resp.resp_wCount][showDataLen];

				HqDataParser.parse(resp, respData, respColorData);
				if (isShowZiXuanGuDaPan)
				{
					daPanHorizontalScrollView.saveCache(respData, respColorData);// 保存到内存缓存
					daPanHorizontalScrollView.updateDaPan(respData, respColorData);// 更新UI
				}
				if (isGuoyuan)
				{
					kdsMarketBarNewView.saveDapanCache(respData, respColorData);
					kdsMarketBarNewView.setData(respData, respColorData);
				}
			}
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status){
			super.onSentTimeout(status);
		}

		@Override
		protected void onParseError(ProtocolStatus status){
			super.onParseError(status);
		}

		@Override
		protected void onServerError(ProtocolStatus status){
			super.onServerError(status);
		}

		@Override
		protected void onConnError(ProtocolStatus status){
			super.onConnError(status);
		}

		@Override
		protected void onNetError(ProtocolStatus status){
			super.onNetError(status);
		}

		@Override
		protected void onShowStatus(int actionType, final ProtocolStatus status){
			super.onShowStatus(actionType, status);
		}

	}
}
