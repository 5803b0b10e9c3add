/*
 * Shows a swipeable detail screen for the stocks held in the StockCache list: a ViewPager creates
 * one HQStockDataInfoLayout per entry on demand, keeps it in HQStockDataInfoFragmentArr, and the
 * activity tracks which page is current. When a swipe settles, the new page takes over the chart
 * type and tab indices of the previous page, and a delayed runnable installs its remaining views,
 * rebuilds the bottom shortcut bar from local JSON config and refreshes the watchlist state. Taps
 * on the bottom bar, its popups and the action-bar buttons all pass through onBottomItemClick or
 * onMenuItemAction, which hand trading codes to the current layout, open other screens, or toggle
 * the stock in the watchlist. A watchlist toggle is followed by a server request, and
 * StockFavorCallback undoes the local change when the server reports a failure. Refresh,
 * auto-refresh, skin colours and the optional sensor-driven orientation helper follow the activity
 * lifecycle.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.FenshiColors;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.FavorAddProtocol;
import com.fennovik.common.protocol.hq.FavorDelProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.fennovik.android.phone.activity.hq.SelectGroupFragment;
import kds.szkingdom.android.phone.activity.zixun.F10DiagnoseActivity;
import kds.fennovik.android.phone.util.KlineStateMgr;
import kds.fennovik.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.GuideOverlay;
import kds.szkingdom.android.phone.view.StockDetailPainter;
import kds.szkingdom.android.phone.widget.SharePopup;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.LocalConfigManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.wo.android.phone.WoModeActivity;

/**
 * 个股详情
 */
@SuppressWarnings("all")
public class HQStockDataInfoFragmentActivity extends BaseSherlockFragmentActivity implements KdsBottomBarWorkspace.OnSwitchStockListener, ColorConfig.SkinChangeListener {
	/**
	 * Created lazily in onResume; refreshBottomBar reads the bar config through it, so the bar can
	 * only be built once onResume has run.
	 */
	private LocalConfigManager mLocalConfigManager;
	protected ActionBar mActionBar;
	private KdsBottomBarWorkspace mBottomBarLayout;
	/**
	 * One slot per stock in the StockCache list, filled lazily by the pager adapter and never
	 * cleared, so a page scrolled away and back reuses the same layout with its state.
	 */
	public HQStockDataInfoLayout[] HQStockDataInfoFragmentArr;
	/**
	 * mCurrentHQStockDataInfoLayout is the page every action works on; refreshFragment is the page
	 * that last had refresh duty, used as the source of chart type and tab indices for the next
	 * page and refreshed after a preloaded page finishes installing.
	 */
	private HQStockDataInfoLayout  mCurrentHQStockDataInfoLayout,refreshFragment = null;
	/**
	 * scrollPosition holds the latest page reported by onPageScrolled during a drag; it is copied
	 * into currentPosition only when the pager becomes idle.
	 */
	private int currentPosition = 0, scrollPosition = 0;
	/**
	 * Shortcut views on the bottom bar, in config order up to and including the More entry;
	 * findshortcutIndex searches only this list.
	 */
	private List<KdsShortcutView>  mKdsShortcutViewList                      = new ArrayList<KdsShortcutView>();
	/**
	 * Config entries that come after the More entry; they are shown in the More popup instead of
	 * on the bar.
	 */
	private List<KdsShortcutView>  mKdsPopMoreShortcutViewList               = new ArrayList<KdsShortcutView>();
	/**
	 * Views whose function code is one of the three financing-buy codes, collected only when
	 * margin trading is enabled, for the RBuy popup.
	 */
	private List<KdsShortcutView>  mKdsPopRBuyShortcutViewList               = new ArrayList<KdsShortcutView>();
	/**
	 * Views whose function code is one of the three securities-sell codes, collected under the
	 * same flag, for the RSell popup.
	 */
	private List<KdsShortcutView>  mKdsPopRSellShortcutViewList              = new ArrayList<KdsShortcutView>();
	/**
	 * Start page taken from the intent's HQ_POSITION; set to -1 after the first matching
	 * onPageScrolled so the first-page setup runs only once.
	 */
	private int                    checkPosition                             = -1;
	/**
	 * Reset to false on every drag start and idle state.
	 */
	private boolean                pageReqFlag                               = false;
	/**
	 * Read from a boolean resource in onCreate; every use of mSwitchPortraitAndLandscapeBySensor
	 * is guarded by this flag because the helper exists only when it is true.
	 */
	private boolean                isOpenSensor                              = false;                                   //是否打开重力感应
	public int                     oldItem                                   = 0;
	private MorePopMenu            mMorePopMenu;                                                                        //个股、大盘
	/**
	 * True once the More entry has been placed during a bar rebuild; every later entry then goes
	 * to the More popup list.
	 */
	private boolean                isMoreBtn;
	private RBuyPopMenu            mRbuyPopMenu;
	private RSellPopMenu           mRsellPopMenu;
	private SharePopup             sharePopMenu;
	private List<Map<String, String>> mGeGuBottomBtnMapList;                                                            //底部按钮
	private List<Map<String, String>> mGeGuRZRQBottomBtnMapList;                                                        //融资融券底部按钮
	private List<Map<String, String>> mZhiShuBottomBtnMapList;                                                        //底部按钮
	private List<Map<String, String>> mGgQqBottomBtnMapList;                                                            //底部按钮
	private boolean                   isShowRZRQ;
	/**
	 * Static, so it is shared by every instance; true only on the warning-setup path, where
	 * addOrDeleteUserStock adds but never deletes the stock.
	 */
	public static  boolean            isWarning                 = false;
	/**
	 * The popup anchor fields are set by each popup's constructor and read again in its show
	 * method for placement.
	 */
	private        View               kds_bottombar_divider, mLocationParent, mLocationParentRbuy, mLocationParentRsell;
	/** Action Bar上第一个按钮, 自选股按钮 */
	private SVGView        addButton;
	/** Action Bar上第二个按钮, 刷新按钮 */
	private SVGView        refreshButton;
	/** Action Bar上第三个按钮, 搜索按钮 */
	private SVGView        searchButton;
	private SVGView        addOrDeleteBtn;
	/**
	 * The stock of the selected page, from the StockCache list; title, trading remaps, watchlist
	 * keys and shared bundles all read it.
	 */
	private StockCache     stockInfo;
	private ImageButton mProgressBar;
	private Animation mRotateAnimation;
	/**
	 * Holds the config entry being processed by the last refreshBottomBar loop.
	 */
	Map<String, String> map;
	private SwitchPortraitAndLandscapeBySensor mSwitchPortraitAndLandscapeBySensor;
	
	/**
	 * Market mark from the intent's StockType extra; only the first page shows it, later page
	 * changes pass an empty mark.
	 */
	private String stockType               = "";                                                 // 跳板传入
	/**
	 * true shows the normal stock bar, false the margin-trading bar; toggled by the
	 * KDS_Margin_Trading and KDS_Regular_Way shortcuts and read by MorePopMenu.showRZRQ.
	 */
	private boolean      isTrading         = true;
	private final String STOCK_INDEX       = "STOCK_INDEX";
	private final String STOCK_USER        = "STOCK_USER";
	private final String STOCK_GGQQ        = "STOCK_GGQQ";
	private final String STOCK_RZRQ        = "STOCK_RZRQ";
	/**
	 * Holds one of the four constants above to name the bar now shown; refreshBottomBar compares
	 * it by reference, which matches because it is only ever assigned from those same fields, and
	 * null forces a rebuild.
	 */
	private String       bottomConfigType  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy so the static listener slot does not outlive
		// the activity.
		ColorConfig.setOnSkinChangeListener(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.showBottomBar();
		mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
		mActionBar.hideBottomBar();
		
		// The layout must be set before the bottom bar, divider and pager are looked up below.
		setContentView(R.layout.hq_activity_ptr_scroll_in_vp);
		
		addOrDeleteBtn = (SVGView) mActionBar.findViewById(R.id.sb_search);
		
		// The screen is held in portrait; landscape is left to the sensor helper when it is
		// enabled.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mBottomBarLayout = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
		kds_bottombar_divider = findViewById(R.id.kds_bottombar_divider);
		
		// The extras supply the start page (HQ_POSITION) and market mark (StockType); the bundle
		// is also kept for the first page's chart type and tab indices.
		final Bundle bundle = getIntent().getExtras();
		checkPosition = getIntent().getExtras().getInt("HQ_POSITION");
		stockType = getIntent().getExtras().getString("StockType");
		
		// The adapter's page count is fixed when it is built, from the StockCache list size at
		// that moment.
		final ViewPager viewPager = (ViewPager) findViewById(R.id.hq_vp_scrool);
		final StockInfoPagerAdapter stockInfoPagerAdapter = new StockInfoPagerAdapter();
		viewPager.setAdapter(stockInfoPagerAdapter);
		viewPager.setCurrentItem(checkPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Every state change first cancels any pending scroll refresh; any exception in
				// this block is swallowed so a swipe cannot crash the screen.
				try {
					//取消之前的异步任务...
					mBottomBarLayout.removeCallbacks(mScroolRefreshRunnable);
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						// 开始拖动 .
						pageReqFlag = false;
					} else if (state == ViewPager.SCROLL_STATE_IDLE) {
						// 结束拖动后自动refresh
						pageReqFlag = false;
						// On idle the last page seen while scrolling becomes current.
						currentPosition = scrollPosition;
						mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[currentPosition];
						// Runs only when the page really changed, so settling back on the same
						// page does not reload it.
						if (mCurrentHQStockDataInfoLayout != refreshFragment) {
							// The new page inherits chart type and the two tab indices from the
							// page that had refresh duty, so the user keeps the same view while
							// swiping.
							short currentRefreshKlineType = refreshFragment.getCurrentRefreshKlineType();
							mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(currentRefreshKlineType);
							
							short[] currIndex = refreshFragment.getCurrIndex();
							mCurrentHQStockDataInfoLayout.setCurrIndex(currIndex[0], currIndex[1]);
							
							refreshFragment = mCurrentHQStockDataInfoLayout;
							// The 300 ms delay is cancelled by the next state change, so swiping
							// quickly across several pages loads only the one finally settled on.
							mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 300);
						}
					}
				} catch (Exception e) {
				}
				Logger2.debug("个股详情调试信息", "滑动页面加载-onPageScrollStateChanged state：" + state);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Logger2.debug("个股详情调试信息", "滑动页面加载-onPageScrolled position：" + position + ",positionOffset:" + positionOffset);
				// Nothing is set up while the stock list is empty.
				int size = StockCache.getStockList().size();
				
				if (size > 0) {
					refreshFragment = mCurrentHQStockDataInfoLayout;
					
					// Only the start page from the intent takes this branch.
					if (checkPosition == position) {
						// 首次加载pager的时候，
						stockInfo = StockCache.getStockList().get(checkPosition);
						if (isOpenSensor) {
							mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(stockInfo.stockName, stockInfo.stockCode, stockInfo.marketId, stockInfo.stockType);
						}
						// The price is not known yet, so a dash placeholder is shown; a null
						// intent mark becomes empty.
						updateTitleAndSubtitle(stockInfo.stockName, stockInfo.stockCode, "------", (stockType != null) ? stockType : "");
						
						// The array may still be unset or empty on the very first callbacks, in
						// which case setup waits for a later scroll event.
						if (HQStockDataInfoFragmentArr != null && HQStockDataInfoFragmentArr.length != 0) {
							mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[position];
							currentPosition = position;
							refreshFragment = mCurrentHQStockDataInfoLayout;
							// Clearing checkPosition makes this first-page setup run once; later
							// events fall to the else branch.
							checkPosition = -1;
							// The keys match those written by showAddUserStockDialog, so returning
							// through search restores the previous chart type and tab indices.
							if (bundle != null) {
								mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType((short) bundle.getInt("HQ_STOCKINFO_FSKLINE_TYPE"));
								mCurrentHQStockDataInfoLayout.setCurrIndex(bundle.getInt("HQ_STOCKINFO_ZX_INDEX"), bundle.getInt("HQ_STOCKINFO_F10_INDEX"));
							}
						}
					} else {
						// Any other page only records its position; it becomes current in
						// onPageScrollStateChanged when the pager goes idle.
						scrollPosition = position;
					}
				}
			}
			
			@Override
			public void onPageSelected(int position) {
				Logger2.debug("position", ""+position);
				if (position < 0) {
					backKeyCallBack();
				}
				
				
				Logger2.debug("个股详情调试信息", "滑动页面加载-onPageSelected position：" + position);
				// Guards against a position beyond the cached list.
				if (position < StockCache.getStockList().size()) {
					stockInfo = StockCache.getStockList().get(position);
					// Keeps the subtitle text already on the action bar, so the price of the
					// previous page stays until new data arrives; an empty subtitle becomes a dash
					// placeholder and the market mark is passed empty.
					updateTitleAndSubtitle(stockInfo.stockName, stockInfo.stockCode, !TextUtils.isEmpty(mActionBar.getSubtitle()) ? mActionBar.getSubtitle().toString() : "------", "");
					
					if (isOpenSensor) {
						mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(stockInfo.stockName, stockInfo.stockCode, stockInfo.marketId, stockInfo.stockType);
					}
				}
			}
		});
		
		// The array length equals the adapter count, so every valid page position has a slot.
		HQStockDataInfoFragmentArr = new HQStockDataInfoLayout[stockInfoPagerAdapter.getCount()];
		
		KlineStateMgr.getInstance().getData();
		
		// The sensor helper is built only when the resource flag is on.
		isOpenSensor = ResourceUtils.getBoolean(R.bool.is_open_sensor);
		if (isOpenSensor) {//打开重力感应
			mSwitchPortraitAndLandscapeBySensor = new SwitchPortraitAndLandscapeBySensor(getApplicationContext(), false);//添加个股其他信息
		}
		
		// Passing null applies the current skin colours once at startup.
		onSkinChanged(null);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onResume() {
		super.onResume();
		// The helper gets the current stock before it starts, so a rotation opens the right stock.
		if (isOpenSensor) {//打开重力感应
			if (stockInfo != null) {
				mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(stockInfo.stockName, stockInfo.stockCode, stockInfo.marketId, stockInfo.stockType);
			}
			mSwitchPortraitAndLandscapeBySensor.start(this);
		}
		
		// 更新复权分红配股
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.setFQType();
		}
		
		setMenuPriority(1);
		// post 自动刷新
		postAutoRefresh(mBottomBarLayout);
		
		// Created once and kept; refreshBottomBar needs it to read the bar config.
		if (mLocalConfigManager == null) {
			mLocalConfigManager = new LocalConfigManager(this);
		}
		
		// After 300 ms the options menu is rebuilt so onCreateOptionsMenu rewires the action-bar
		// buttons, the current page takes the globally stored chart type, and the first-run guide
		// is offered.
		mBottomBarLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				supportInvalidateOptionsMenu();// 底部<改变,以前的对象就销毁.
				if (mCurrentHQStockDataInfoLayout != null) {
					// A stored type of 0 is passed as short 0; any other value is passed through
					// unchanged.
					if (KlineTypeHelper.getKlineType() == 0) { // 分时
						mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType((short) 0);
					} else {
						mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(KlineTypeHelper.getKlineType());
					}
				}
				// Any exception while showing the guide is swallowed.
				try{
					showFirstIndicateGuide();
				}catch(Exception e){
				}
			}
		}, 300);
	}
	
	/** 刷新信息条 */
	private void updateTitleAndSubtitle(String stockName, String stockCode, String nowPrice, String type) {
		//title
		if (stockName == null || stockName.equals("") || stockCode == null || stockCode.equals("")) {
			// A missing name or code shows a dash placeholder instead of a partial title.
			mActionBar.setTitle("----");
		} else {
			// Full-width spaces are stripped from the name; for example name "ABC" and code
			// "600000" give the title "ABC(600000)".
			mActionBar.setTitle(stockName.replace("　", "") + "(" + stockCode + ")");
		}
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		// Reads the stockInfo field rather than the parameters, so stockInfo must be set before
		// this is called; market 9 titles use size 13.
		if (stockInfo.marketId == 9) {//股权投资试验字大小
			mActionBar.setTitleTextSize(13);
		}
		
		//subtitle left
		mActionBar.setSubTitleLeft(type);
		mActionBar.setSubTitleLeftColor(SkinManager.getColor("HqStockMarkTextColor"));
		// Only these four marks change the background colour; any other mark keeps the previous
		// background.
		if ("HK".equals(type)) {// 港股
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor"));
		} else if ("R".equals(type)) {// 融资融券
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqRZRQMarkColor"));
		} else if ("HGT".equals(type)) {// 沪港通
			// The HGT mark uses its own colour when the new-GGT flag is on, otherwise the HK
			// colour.
			if (ResourceUtils.getBoolean(R.bool.is_show_new_ggt)) {
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHGTMarkColor"));
			} else {
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor"));
			}
		} else if ("SGT".equals(type)) {// 深港通
			mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqSGTMarkColor"));
		}
		
		//subtitle right
		mActionBar.setSubtitle(StringUtils.isEmpty(nowPrice) ? "---" : nowPrice);
		// An empty price is shown as "---".
		mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
	}
	
	/**
	 * isAdd true means the stock is already in the watchlist, so the shortcut shows the pressed
	 * icon and the delete text; false shows the normal icon and the add text.
	 */
	private void updateShortcutAddState(boolean isAdd, KdsShortcutView child) {
		if (!isAdd) {
			child.setImageDrawable(child.getNormalDrawable());
			child.setTitle(ResourceUtils.getString(R.string.kds_hq_fenshi_add_stock));
		} else {
			child.setImageDrawable(child.getPressedDrawable());
			child.setTitle(ResourceUtils.getString(R.string.kds_hq_fenshi_delete_stock));
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger2.debug("tag", "onWindowFocusChanged onWindowFocusChanged:" + this.toString());
		// Each focus gain installs the current page's main view and posts the scroll refresh after
		// 10 ms; the bar is rebuilt only if the stock kind changed, thanks to the early returns in
		// refreshBottomBar.
		if (hasFocus) {
			try {
				if (mCurrentHQStockDataInfoLayout != null) {
					mCurrentHQStockDataInfoLayout.installMainView();
				}
				mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 10);
			} catch (Exception e) {
				// The failure is logged instead of thrown.
				Log.e("HQStockDataInfoFragAct", e.getMessage());
			}
		}
	}
	
	/**
	 * 刷新底部菜单
	 */
	private void refreshBottomBar() {
		// Nothing happens until a current page exists.
		if (mCurrentHQStockDataInfoLayout != null) {
			List<Map<String, String>> bottomBtnMapList;
			// The checks run in order: index or HK stock first, then the option kind, then the
			// margin-trading flag, then the plain stock bar.
			if (mCurrentHQStockDataInfoLayout.isStockIndex() || mCurrentHQStockDataInfoLayout.isHKStock()) {
				// When the same kind of bar is already shown the rebuild is skipped.
				if (bottomConfigType != null && bottomConfigType == STOCK_INDEX) {
					return ;
				}
				bottomConfigType = STOCK_INDEX;
				if (mZhiShuBottomBtnMapList == null) {
					// Each config is parsed once and cached per kind; each entry carries a
					// function code, two display names and two icon paths.
					mZhiShuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_ZhiShu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				}
				bottomBtnMapList = mZhiShuBottomBtnMapList;
			} else if (mCurrentHQStockDataInfoLayout.isGeGuqiquan()) {
				if (bottomConfigType != null && bottomConfigType == STOCK_GGQQ) {
					return ;
				}
				bottomConfigType = STOCK_GGQQ;
				if (mGgQqBottomBtnMapList == null) {
					mGgQqBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGuGiGuan_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				}
				bottomBtnMapList = mGgQqBottomBtnMapList;
			} else if (ResourceUtils.getBoolean(R.bool.is_show_margin_trading)) {
				// 个股
				if (isTrading) {
					// With margin trading enabled, isTrading picks the normal bar or the margin
					// bar.
					if (bottomConfigType != null && bottomConfigType == STOCK_USER) {
						return ;
					}
					bottomConfigType = STOCK_USER;
					if (mGeGuBottomBtnMapList == null) {
						mGeGuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
					}
					bottomBtnMapList = mGeGuBottomBtnMapList;
				} else {
					// 融资融券
					if (bottomConfigType != null && bottomConfigType == STOCK_RZRQ) {
						return ;
					}
					bottomConfigType = STOCK_RZRQ;
					if (mGeGuRZRQBottomBtnMapList == null) {
						mGeGuRZRQBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar1", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
					}
					bottomBtnMapList = mGeGuRZRQBottomBtnMapList;
				}
			} else {
				if (bottomConfigType != null && bottomConfigType == STOCK_USER) {
					return ;
				}
				bottomConfigType = STOCK_USER;
				if (mGeGuBottomBtnMapList == null) {
					mGeGuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				}
				bottomBtnMapList = mGeGuBottomBtnMapList;
			}
			Logger2.debug("更新底部菜单", "底部菜单类型 bottomConfigType = " + bottomConfigType);
			// A missing or empty config hides the bottom bar instead of building an empty one.
			if (bottomBtnMapList != null && bottomBtnMapList.size() != 0) {
				
				mActionBar.showBottomBar();
				// The lists are cleared and the More popup dropped, so popups are rebuilt from the
				// new views on their next use.
				isMoreBtn = false;
				mKdsShortcutViewList.clear();
				mKdsPopMoreShortcutViewList.clear();
				mMorePopMenu = null;
				mKdsPopRBuyShortcutViewList.clear();
				mKdsPopRSellShortcutViewList.clear();
				// Example: config A, B, KDS_More, C, D puts A, B and the More button on the bar
				// and C, D in the More popup.
				for (int i = 0; i < bottomBtnMapList.size(); i++) {
					map = bottomBtnMapList.get(i);
					
					KdsShortcutView mKdsShortcut = new KdsShortcutView(HQStockDataInfoFragmentActivity.this);
					mKdsShortcut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mKdsShortcut.setTag(map.get("functionCode"));
					// Each shortcut gets its normal and selected icon tinted with the bottom icon
					// colour from the skin.
					mKdsShortcut.setIconDrawables(mLocalConfigManager.getSVGParserRenderer(this, map.get("iconUrlNor"),ColorConfig.getColor("gegudetail_bottom_iconColorNew", null)), mLocalConfigManager.getSVGParserRenderer(this,map.get("iconUrlSel"), ColorConfig.getColor("gegudetail_bottom_iconColorNew", null)));
					mKdsShortcut.setColors(ColorConfig.getColor("gegudetail_bottom_textColor", -10066330),
							SkinManager.getColor("bottomBarSelectedTextColor"),
							SkinManager.getColor("bottomBarSelectedBgColor"),
							SkinManager.getColor("bottomBarBackgroundColor"));


					// The traditional-Chinese name is used only when the app locale is exactly
					// that locale; any other locale uses the simple name.
					mKdsShortcut.setTitle(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
					// A buy or sell entry with no selected icon is shown as text only on a
					// coloured background, with all skin colours set to -1.
					if (map.get("functionCode").equals("KDS_Buy") && TextUtils.isEmpty(map.get("iconUrlSel"))) {
						mKdsShortcut.findViewById(R.id.siv_topicon).setVisibility(View.GONE);
						mKdsShortcut.setColors(-1, -1, -1, -1);
						mKdsShortcut.setUnBgColor(ResourceUtils.getColor(R.color.hq_stock_botton_bg_buy));
					} else if(map.get("functionCode").equals("KDS_Sell") && TextUtils.isEmpty(map.get("iconUrlSel"))){
						mKdsShortcut.findViewById(R.id.siv_topicon).setVisibility(View.GONE);
						mKdsShortcut.setColors(-1, -1, -1, -1);
						mKdsShortcut.setUnBgColor(ResourceUtils.getColor(R.color.hq_stock_botton_bg_sell));
					} else if (ResourceUtils.getBoolean(R.bool.hq_shortcutView_isShowDivider) && (i == 3 || i == 1)) {
						try {
							View view = mKdsShortcut.findViewById(R.id.shortcut_divider_view);
							view.setVisibility(View.VISIBLE);
							view.setBackgroundColor(ColorConfig.getColor("shortcut_divider_viewColor", -1183499));
						} catch (Exception e) {
							Logger2.warn("hq_shortcutView_isShowDivider", e.getMessage());
						}
					}
					// Entries up to the More button go on the bar in config order; later ones go
					// to the popup list, laid out horizontally.
					if (!isMoreBtn) {//次序与config的次序对应
						if(ResourceUtils.getBoolean(R.bool.hq_shortcutView_isHorizontal)){
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						mKdsShortcutViewList.add(mKdsShortcut);
						// The bar is re-initialised with a fresh array after every addition; only
						// the last call, with the full list, leaves the final set.
						KdsShortcutView[] childView = new KdsShortcutView[mKdsShortcutViewList.size()];
						for (int j = 0; j < childView.length; j++) {
							childView[j] = mKdsShortcutViewList.get(j);
						}
						if (childView != null) {
							mBottomBarLayout.initChildView(childView);
							mBottomBarLayout.setOnSwitchStockListener(this);
						}
					} else {
						mKdsPopMoreShortcutViewList.add(mKdsShortcut);
						mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
					}
					
					// Margin codes are also collected into the RBuy and RSell lists, so one view
					// can sit in both a bar or More list and a margin popup list.
					if (ResourceUtils.getBoolean(R.bool.is_show_margin_trading)) {
						if (map.get("functionCode").equals("KDS_RZRQ_PTMR") ) {
							mKdsPopRBuyShortcutViewList.add(mKdsShortcut);// 融资
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						if (map.get("functionCode").equals("KDS_RZRQ_RZMR")) {
							mKdsPopRBuyShortcutViewList.add(mKdsShortcut);// 融资
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						if (map.get("functionCode").equals("KDS_RZRQHuanQuan")) {
							mKdsPopRBuyShortcutViewList.add(mKdsShortcut);// 融资
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						if (map.get("functionCode").equals("KDS_RZRQ_PTMC")) {
							mKdsPopRSellShortcutViewList.add(mKdsShortcut);// 融券
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						if (map.get("functionCode").equals("KDS_RZRQ_RQMC")) {
							mKdsPopRSellShortcutViewList.add(mKdsShortcut);// 融券
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						if (map.get("functionCode").equals("KDS_RZRQHuanKuan")) {
							mKdsPopRSellShortcutViewList.add(mKdsShortcut);// 融券
							mKdsShortcut.setOrientation(LinearLayout.HORIZONTAL);
						}
						
						// contains matches any code with this text inside it; the toggle entries
						// stay in the lists but are hidden.
						if (map.get("functionCode").contains("KDS_Regular_Way")) {
							mKdsShortcut.setVisibility(View.GONE);
						}

						if (map.get("functionCode").contains("KDS_Margin_Trading")) {
							mKdsShortcut.setVisibility(View.GONE);
						}
					}
					// isMoreBtn is set after this entry has been placed, so the More button itself
					// lands on the bar.
					if (map.get("functionCode").equals("KDS_More")) {
						isMoreBtn = true;
					}
					// A code containing "kds_no_show" keeps its slot for styling but is hidden.
					if (map.get("functionCode").contains("kds_no_show")) {//若我们不想要显示某个功能的按钮，但是又想兼容样式,以“kds_no_show_”為以config开头
						mKdsShortcut.setVisibility(View.GONE);//分时可以gone掉功能
					}
				}
				// Must run after the rebuild, because it looks for the add shortcut among the new
				// bar children.
				refreshAddStockState();
			} else {
				mActionBar.hideBottomBar();
			}
		}
	}
	
	/** 刷新自选股状态 */
	private void refreshAddStockState() {
		boolean isAdded = false;
		// Without a stock code the shortcut shows the not-added state; with one, the action-bar
		// icon is updated and the stock is recorded in the recent-views footprint.
		if (stockInfo != null && stockInfo.stockCode != null) {
			isAdded = StockWarningStore.isUserStock(this, stockInfo.stockCode, "" + (int) stockInfo.marketId);
			if (addButton != null) {
				if (isAdded) {
					addButton.setSVGRenderer(new SVGParserRenderer(this, R.drawable.kds_action_bar_del_stock), "");
				} else {
						addButton.setSVGRenderer(new SVGParserRenderer(this, R.drawable.kds_action_bar_add_stock), "");
				}
			}
			//记录到最近浏览股票
			FootprintStore.insertLimited(this, stockInfo.stockCode, stockInfo.stockName, "" + (int) stockInfo.marketId);
		} else {
			isAdded = false;
		}
		
		// Every bar child must carry a tag, since getTag().equals is called on each one.
		int childCount = mBottomBarLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mBottomBarLayout.getChildAt(i);
			if (childAt.getTag().equals("KDS_ADD_USERSTOCK")) {
				if (childAt instanceof KdsShortcutView) {
					KdsShortcutView child = (KdsShortcutView) childAt;
					updateShortcutAddState(isAdded, child);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (isOpenSensor) {//打开重力感应
			// Stops the sensor helper that onResume started.
			mSwitchPortraitAndLandscapeBySensor.stop();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Auto refresh is switched off before the skin listener is removed.
		setCanAutoRefresh(false);
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void refresh() {
		// The base refresh runs first, then the current page refreshes itself.
		super.refresh();
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.refresh();
		}
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.autoRefresh();
		}
	}
	
	/**
	 * 个股界面指标启动向导
	 */
	private void showFirstIndicateGuide() {
		// The stored flag defaults to the inverse of the resource: with showFirstIndicateView true
		// the default is false, so the guide shows once and the flag is then stored as true; with
		// the resource false it never shows.
		boolean isShowIndicate = SharedPrefs.getBoolean("PNAME_MY_STOCK", "KEY_FS_INDIC", !ResourceUtils.getBoolean(R.bool.showFirstIndicateView));
		if (!isShowIndicate) {
			SharedPrefs.putBoolean("PNAME_MY_STOCK", "KEY_FS_INDIC", true);
			new GuideOverlay(HQStockDataInfoFragmentActivity.this, new int[] { R.drawable.hq_fs_image_guide, R.drawable.hq_fs_image_guide_2 }).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClickSwitchItem(View child, int position) {
		onBottomItemClick((String) child.getTag());
	}
	
	/**
	 * Dispatches a function code from the bar or a popup; buy and sell codes may be remapped by
	 * stock type before being handed to the current page.
	 */
	private void onBottomItemClick(String toIntent) {
		//买入
		if ("KDS_Buy".equals(toIntent) || "KDS_CheDan".equals(toIntent) || "KDS_GGQQ_KC".equals(toIntent) || "KDS_GGQQ_PC".equals(toIntent)) {
			// Example: KDS_Buy on a stock of type 514 becomes KDS_GFZR_DJMM_Buy; a type not listed
			// keeps the original code.
			if (stockInfo.stockType == 513 || stockInfo.stockType == 516) {
				toIntent = "KDS_GFZR_XJMM_Buy";
			} else if (stockInfo.stockType == 514) {
				toIntent = "KDS_GFZR_DJMM_Buy";
			} else if (stockInfo.stockType == 515) {
				toIntent = "KDS_GFZR_ZSMM_Buy";
			} else if (stockInfo.stockType == 517 || stockInfo.stockType == 529) {
				toIntent = "KDS_GGT_BUY";
			}
			// Needs a current page; the page runs the trading function.
			mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
		}
		//卖出
		else if ("KDS_Sell".equals(toIntent)) {
			// Sell codes follow the same type remapping as buy codes.
			if (stockInfo.stockType == 513 || stockInfo.stockType == 516) {
				toIntent = "KDS_GFZR_XJMM_Sell";
			} else if (stockInfo.stockType == 514) {
				toIntent = "KDS_GFZR_DJMM_Sell";
			} else if (stockInfo.stockType == 515) {
				toIntent = "KDS_GFZR_ZSMM_Sell";
			} else if (stockInfo.stockType == 517 || stockInfo.stockType == 529) {
				toIntent = "KDS_GGT_SELL";
			}
			mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
		} else if ("KDS_More".equals(toIntent)) {
			// The popup is built lazily from the current More list; refreshBottomBar resets it to
			// null so a rebuilt bar gets a fresh popup.
			if (mMorePopMenu == null) {
				mMorePopMenu = new MorePopMenu(HQStockDataInfoFragmentActivity.this, findViewById(R.id.abs__bottom_action_bar));
			}
			// Whether the stock supports margin trading decides which popup entries are shown.
			isShowRZRQ = mCurrentHQStockDataInfoLayout.isRZRQ();
			mMorePopMenu.showRZRQ(isShowRZRQ);
			mMorePopMenu.show();
		} else if ("KDS_ADD_USERSTOCK".equals(toIntent)) {
			// A plain toggle, so delete is allowed.
			isWarning = false;
			addOrDeleteUserStock();
		} else if ("KDS_Share".equals(toIntent)) {
			// A new share popup is created on each tap.
			sharePopMenu = new SharePopup(HQStockDataInfoFragmentActivity.this);
			sharePopMenu.showAtLocation(mBottomBarLayout);
		}else if ("KDS_Diagnose".equals(toIntent)) {//个股诊断
			Bundle bundle = new Bundle();
			bundle.putString("TitleText", "个股诊断");
			// The diagnosis screen receives the stock code and a fixed title.
			bundle.putString("StockCode", stockInfo.stockCode);
			KActivityMgr.switchActivity(HQStockDataInfoFragmentActivity.this, F10DiagnoseActivity.class, bundle, false);
		}else if ("KDS_Stock_Serach".equals(toIntent)) {//组合搜索
			Intent service = new Intent();
			// The URL is the configured search address with the stock code appended.
			service.putExtra("key_h5url", ResourceUtils.getString(R.string.hq_multi_search_url) + stockInfo.stockCode);
			service.setClass(HQStockDataInfoFragmentActivity.this, TouguShowH5Activity.class);
			startActivity(service);
		}else if ("KDS_WarningSet".equals(toIntent)) {
			// The stock is added to the watchlist first; the code, market, type and a warning flag
			// of 1 are then placed in the shared bundle before the warning screen opens.
			isWarning = true;
			addOrDeleteUserStock();
			SharedBundleHolder.bundle.putBoolean("isModified", false);
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockInfo.stockCode);
			SharedBundleHolder.bundle.putInt("HQ_MARKETID", stockInfo.marketId);
			SharedBundleHolder.bundle.putInt("HQ_STOCKTYPE", stockInfo.stockType);
			SharedBundleHolder.bundle.putInt("warningFlag", 1);
			KActivityMgr.switchActivity(HQStockDataInfoFragmentActivity.this, GPYJActivity.class, null, 0, false);
		} else if ("KDS_SelectGroup".equals(toIntent)) { // 分组: the group picker, for this stock
			// The stock code goes through the shared bundle; the bundle's KEY tells the host
			// activity which fragment to show.
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockInfo.stockCode);
			Bundle bundle = new Bundle();
			bundle.putString("KEY", SelectGroupFragment.class.getName());
			KActivityMgr.switchActivity(HQStockDataInfoFragmentActivity.this, WoModeActivity.class, bundle, false);
		} else if (ResourceUtils.getBoolean(R.bool.is_show_margin_trading)) {
			if ("KDS_Margin_Trading".equals(toIntent)) {//融资融券
				// Switching to the margin bar or back changes the kind, so refreshBottomBar
				// rebuilds instead of returning early.
				isTrading = false;
				refreshBottomBar();
			}else if("KDS_Regular_Way".equals(toIntent)){//普通委托
				isTrading = true;
				refreshBottomBar();
			}else if ("KDS_RBuy".equals(toIntent)) {//融资
				// Created on the first tap and reused on later taps.
				if (mRbuyPopMenu == null) {
					mRbuyPopMenu = new RBuyPopMenu(HQStockDataInfoFragmentActivity.this, findViewById(R.id.abs__bottom_action_bar));
				}
				mRbuyPopMenu.show();
			} else if ("KDS_RSell".equals(toIntent)) {//融券
				if (mRsellPopMenu == null) {
					mRsellPopMenu = new RSellPopMenu(HQStockDataInfoFragmentActivity.this, findViewById(R.id.abs__bottom_action_bar));
				}
				mRsellPopMenu.show();
			}else if ("KDS_RZRQ_PTMR".equals(toIntent)) {//普通买入
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			} else if ("KDS_RZRQ_RZMR".equals(toIntent)) {//融资买入
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			} else if ("KDS_RZRQHuanQuan".equals(toIntent)) {//买券还券
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			} else if ("KDS_RZRQ_PTMC".equals(toIntent)) {//普通卖出
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			} else if ("KDS_RZRQ_RQMC".equals(toIntent)) {//融券卖出
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			}else if("KDS_RZRQHuanKuan".equals(toIntent)){//卖券还款
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(toIntent);
			}
		}
	}
	
	private void addOrDeleteUserStock() {
		
		if (ResourceUtils.getBoolean(R.bool.kconfigs_is_Difference_to_shangzheng)) {
			if ((stockInfo.stockCode.equals("999999") || stockInfo.stockCode.equals("000001")) && ("2".equals("" + (int) stockInfo.marketId))) {
				String[] codes = null;
				if(stockInfo.stockCode.equals("999999"))
					codes = new String[] { stockInfo.stockCode, "000001" };
				else if(stockInfo.stockCode.equals("000001"))
					codes = new String[] { stockInfo.stockCode, "999999" };
			}
		}
		
		// Works only when the add shortcut is on the bar and the page accepts the toggle.
		if (mCurrentHQStockDataInfoLayout != null) {
			int index = findshortcutIndex("KDS_ADD_USERSTOCK");
			if (index >= 0 && index >= 0) {
				if (mCurrentHQStockDataInfoLayout.addDeleteUserStock()) {
					// The shortcut shows the state the page reports after the toggle.
					updateShortcutAddState(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(), mKdsShortcutViewList.get(findshortcutIndex("KDS_ADD_USERSTOCK")));
					StockCache currentStockInfo = mCurrentHQStockDataInfoLayout.getCurrentStockInfo();
					if (currentStockInfo != null) {
						// The server key is market and code joined by a colon, for example market
						// 2 and code 600000 give "2:600000".
						final String key = (int) currentStockInfo.marketId + ":" + currentStockInfo.stockCode;
						// No request is sent when sync is disabled or when the watchlist is
						// uploaded on a timer instead.
						if (!LoginState.isSyncDisabled() && !ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
							if (mCurrentHQStockDataInfoLayout.getIsAddStockFlag()) {
								StockRequests.addFavor(key, "自选", new StockFavorCallback(this), "zxgtbAdd_" + key, false);
							} else if (!isWarning) {
								StockRequests.deleteFavor(key, "自选", new StockFavorCallback(this), "zxgtbDel_" + key, false);
							}
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private int findshortcutIndex(String functionCode) {
		int index = -1;
		for (int i = 0, size = mKdsShortcutViewList.size(); i < size; i++) {
			if (((String)mKdsShortcutViewList.get(i).getTag()).equals(functionCode)) {
			index = i;
			break;
			}
		}
		return index;
	}
	
	/**
	 * Undoes a failed add: removes the local entry, updates the page's flag and shows the
	 * not-added shortcut.
	 */
	public void onAddStockFailed(String stockCode, String marketId) {
		StockWarningStore.removeUserStock(this, stockCode, marketId);
		
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if (findshortcutIndex("KDS_ADD_USERSTOCK") >= 0) {
			updateShortcutAddState(false, mKdsShortcutViewList.get(findshortcutIndex("KDS_ADD_USERSTOCK")));
		}
	}
	
	/**
	 * Undoes a failed delete: restores the local entry, updates the page's flag and shows the
	 * state the page reports.
	 */
	public void onDeleteStockFailed(String stockCode, String marketId) {
		StockWarningStore.addUserStock(this, "", stockCode, marketId, "", "自选", "0", "");
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if (findshortcutIndex("KDS_ADD_USERSTOCK") >= 0) {
			updateShortcutAddState(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(), mKdsShortcutViewList.get(findshortcutIndex("KDS_ADD_USERSTOCK")));
		}
	}
	
	/**
	 * 个股自选股回调函数
	 */
	private class StockFavorCallback extends ProtocolCallback {
		
		/**
		 * Serves both add and delete requests; the protocol type tells them apart.
		 */
		public StockFavorCallback(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			// The request reached the server, but a non-zero server error code means the change
			// was refused.
			if (protocol instanceof FavorAddProtocol) {
				FavorAddProtocol favorAddProtocol = (FavorAddProtocol) protocol;
				if (favorAddProtocol.serverErrCode != 0) {
					// req_favors is "market:code", for example "2:600000" gives code "600000" at
					// index 1 and market "2" at index 0.
					String stockcode = favorAddProtocol.req_favors.split(":")[1];
					String marketid = favorAddProtocol.req_favors.split(":")[0];
					// An empty server message falls back to a generic failure text with the code.
					if (StringUtils.isEmpty(favorAddProtocol.serverMsg)) {
						ToastUtil.show(HQStockDataInfoFragmentActivity.this, "添加自选股" + stockcode + "失败");
					} else {
						ToastUtil.show(HQStockDataInfoFragmentActivity.this, favorAddProtocol.serverMsg);
					}
					onAddStockFailed(stockcode, marketid);
				}
			} else if (protocol instanceof FavorDelProtocol) {
				FavorDelProtocol favorDelProtocol = (FavorDelProtocol) protocol;
				if (favorDelProtocol.serverErrCode != 0) {
					String stockcode = favorDelProtocol.req_favors.split(":")[1];
					String marketid = favorDelProtocol.req_favors.split(":")[0];
					if (StringUtils.isEmpty(favorDelProtocol.serverMsg)) {
						ToastUtil.show(HQStockDataInfoFragmentActivity.this, "删除自选股" + stockcode + "失败");
					} else {
						ToastUtil.show(HQStockDataInfoFragmentActivity.this, favorDelProtocol.serverMsg);
					}
					onDeleteStockFailed(stockcode, marketid);
				}
			}
		}
		
		@Override
		protected void onShowStatus(int errCode, ProtocolStatus status) {
			super.onShowStatus(errCode, status);
			// A non-zero errCode means the request itself failed; the local change is undone the
			// same way as for a server refusal.
			if (errCode != 0) {
				if (status.getProtocol() instanceof FavorDelProtocol) {
					FavorDelProtocol deleteProtocol = (FavorDelProtocol) status.getProtocol();
					String stockcode = deleteProtocol.req_favors.split(":")[1];
					String marketid = deleteProtocol.req_favors.split(":")[0];
					ToastUtil.show(HQStockDataInfoFragmentActivity.this, "删除自选股" + stockcode + "失败");
					onDeleteStockFailed(stockcode, marketid);
				} else if (status.getProtocol() instanceof FavorAddProtocol) {
					FavorAddProtocol addProtocol = (FavorAddProtocol) status.getProtocol();
					String stockcode = addProtocol.req_favors.split(":")[1];
					String marketid = addProtocol.req_favors.split(":")[0];
					ToastUtil.show(HQStockDataInfoFragmentActivity.this, "添加自选股" + stockcode + "失败");
					onAddStockFailed(stockcode, marketid);
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The search button is hidden for market 9 stocks.
		if (stockInfo != null && stockInfo.marketId == 9) {//股权投资不显示搜索按钮
			mActionBar.hideSearchButton();
		}
		// The base action bar setup uses the right-bar setting from an integer resource before the
		// custom menu layout is added.
		ActionBarEventMgr.getInstance().initActionBar(this, ResourceUtils.getInteger(R.integer.kds_hq_stockinfo_right_bar));
		setupActionBarMenu();
		return true;
	}
	
	public void setupActionBarMenu() {
		// The custom right-side layout is used only when the resource flag allows it; its buttons
		// are wired when the layout reports completion.
		if (ResourceUtils.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_add)) {
			mActionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
				@Override
				public void onCompleted(View view) {
					// The add icon follows the local watchlist state for the current stock.
					boolean isAdded = false;
					if (stockInfo != null) {
						isAdded = StockWarningStore.isUserStock(HQStockDataInfoFragmentActivity.this, stockInfo.stockCode, "" + (int) stockInfo.marketId);
					}
					
					addButton = (SVGView) view.findViewById(R.id.sb_add);
					addButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							onMenuItemAction(v);
						}
					});
					if (isAdded) {
						addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.kds_action_bar_del_stock), "");
					} else {
						addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.kds_action_bar_add_stock), "");
					}
					
					refreshButton = (SVGView) view.findViewById(R.id.sb_refresh);
					refreshButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.abs__nav_right_refresh), null);
					refreshButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							onMenuItemAction(v);
						}
					});
					// The rotate animation is loaded here, before showNetReqProgress can start it.
					mRotateAnimation = AnimationUtils.loadAnimation(HQStockDataInfoFragmentActivity.this, R.anim.kds_refresh_rotate_loading_anim);
					mRotateAnimation.setInterpolator(new LinearInterpolator());
					
					mProgressBar = (ImageButton) view.findViewById(R.id.sb_progressBar);
					mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
					
					// Applies a progress state that was requested before these views existed.
					if (showFlag) {
						showNetReqProgress();
					} else {
						hideNetReqProgress();
					}
					
					searchButton = (SVGView) view.findViewById(R.id.sb_search);
					searchButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.abs__nav_right_search), null);
					searchButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							onMenuItemAction(v);
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * Records the last progress request so setupActionBarMenu can apply it to views created later.
	 */
	private boolean showFlag = false;
	
	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();
		// The flag is set even when the views are missing, so the state is restored once they
		// exist.
		showFlag = true;
		if (mProgressBar != null) {
			if (refreshButton != null) {
				((View) refreshButton.getParent()).setVisibility(View.GONE); // the icon with its word
				// The refresh button's parent is hidden and the spinning progress button takes its
				// place.
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setAnimation(mRotateAnimation);
				mRotateAnimation.start();
			}
		}
	}
	
	@Override
	public void hideNetReqProgress() {
		// Reverses showNetReqProgress and clears the flag.
		super.hideNetReqProgress();
		showFlag = false;
		if (mProgressBar != null) {
			if (refreshButton != null) {
				mProgressBar.clearAnimation();
				mProgressBar.setVisibility(View.GONE);
				((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The current page's web view is destroyed before the activity finishes.
		if (item.getItemId() == android.R.id.home) {
			if (mCurrentHQStockDataInfoLayout != null) {
				mCurrentHQStockDataInfoLayout.destroyWebView();
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	};
	
	@Override
	public void showAddUserStockDialog() {
		// Does nothing until a page has had refresh duty.
		if (refreshFragment != null) {
			Bundle bundle = new Bundle();
			// 切换代码之前的klinetype
			bundle.putInt("HQ_STOCKINFO_FSKLINE_TYPE", refreshFragment.getCurrentRefreshKlineType());
			short[] currIndex = refreshFragment.getCurrIndex();
			bundle.putInt("HQ_STOCKINFO_ZX_INDEX", currIndex[0]);
			bundle.putInt("HQ_STOCKINFO_F10_INDEX", currIndex[1]);
			// The resource flag chooses between the two search activities.
			if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupport_keyboard_v2_0)) {
				KActivityMgr.switchActivity(HQStockDataInfoFragmentActivity.this.currentSubTabView, KDS_SearchActivity.class, bundle, false);
			} else {
				KActivityMgr.switchActivity(HQStockDataInfoFragmentActivity.this.currentSubTabView, KdsSearchActivity.class, bundle, false);
			}
		}
	}
	
	@Override
	public void onMenuItemAction(View v) {
		super.onMenuItemAction(v);
		// Action-bar buttons act only when the permission check passes.
		if (PermissionChecker.isAllowed(2)) {
			if (v.getId() == R.id.sb_refresh) {
				refresh();
			} else if (v.getId() == R.id.sb_add) {
				addOrDeleteStock();
			} else if (v.getId() == R.id.sb_search) {
				showAddUserStockDialog();
			}
		}
	}
	
	/**
	 * Like addOrDeleteUserStock, but updates the action-bar icon and syncs regardless of the
	 * warning flag or timed upload.
	 */
	private void addOrDeleteStock() {
		if (mCurrentHQStockDataInfoLayout != null) {
			int index = findshortcutIndex("KDS_ADD_USERSTOCK");
			if (index >= 0 && index >= 0) {
				if (mCurrentHQStockDataInfoLayout.addDeleteUserStock()) {//添加或删除
					updateAddButtonIcon(mCurrentHQStockDataInfoLayout.getIsAddStockFlag());
					StockCache currentStockInfo = mCurrentHQStockDataInfoLayout.getCurrentStockInfo();
					String key = (int) currentStockInfo.marketId + ":" + currentStockInfo.stockCode;
					if (currentStockInfo != null) {
						if (!LoginState.isSyncDisabled()) {
							if (mCurrentHQStockDataInfoLayout.getIsAddStockFlag()) {
								StockRequests.addFavor(key, "自选", new StockFavorCallback(this), "zxgtbAdd_" + key, false);
							} else {
								StockRequests.deleteFavor(key, "自选", new StockFavorCallback(this), "zxgtbDel_" + key, false);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * true shows the delete icon, false the add icon; does nothing before the action-bar layout
	 * exists.
	 */
	private void updateAddButtonIcon(boolean isAdd) {
		if (addButton != null) {
			if (isAdd) {
				addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.kds_action_bar_del_stock), "");
			} else {
				addButton.setSVGRenderer(new SVGParserRenderer(HQStockDataInfoFragmentActivity.this, R.drawable.kds_action_bar_add_stock), "");
			}
		}
	}
	
	/**
	 * true shows the bottom bar and false hides it.
	 */
	public void setBottomBarShowState(boolean isHide) {
		if(isHide){
			mActionBar.showBottomBar();
		} else {
			mActionBar.hideBottomBar();
		}
	}
	
	/**
	 * Pages are the HQStockDataInfoLayout views themselves; a view stays in the array after
	 * destroyItem, so re-instantiating a position adds the same view back.
	 */
	private class StockInfoPagerAdapter extends PagerAdapter {
		int loadCount = 0;
		/**
		 * The count is read once at construction and does not follow later changes to the list.
		 */
		int count = StockCache.getStockList().size();
		
		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			// The page object returned is the view itself, which isViewFromObject relies on.
			return instantiateItemView(parent, position);
		}
		
		public StockInfoPagerAdapter() {
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
		
		// 重新创建Fragment并重新填装内容
		public View instantiateItemView(ViewGroup parent, int position) {
			// 预加载3次、、下次就只加载当前页 ;连续加载状态
			Context context = parent.getContext();
			View mCurrentHQStockDataInfoFragment = null;
			// A position outside the array returns null without adding a view.
			if (HQStockDataInfoFragmentArr != null && position < HQStockDataInfoFragmentArr.length) {
				try {
					// Each position's layout is created and bound to its stock and this activity
					// only once.
					if (HQStockDataInfoFragmentArr[position] == null) {
						HQStockDataInfoFragmentArr[position] = new HQStockDataInfoLayout(context);
						HQStockDataInfoFragmentArr[position].setStockCacheInfo(StockCache.getStockList().get(position));
						handleHKStockConfigs(StockCache.getStockList().get(position).marketId);
						HQStockDataInfoFragmentArr[position].setCurrActivity(HQStockDataInfoFragmentActivity.this);
						// The first three layouts install their main view through a 5 ms post;
						// later ones install at once; loadCount counts created layouts.
						if (loadCount < 3) {
							HQStockDataInfoFragmentArr[position].postDelayed(new InstallMainViewRunnable(position), 5);
						} else {
							HQStockDataInfoFragmentArr[position].installMainView();
						}
						loadCount++;
					}
					// Any exception while creating or adding is swallowed.
					parent.addView(HQStockDataInfoFragmentArr[position], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				} catch (Exception e) {
				}
				Logger2.debug("个股详情调试信息", "滑动页面加载-instantiateItem position：" + position);
				mCurrentHQStockDataInfoFragment = HQStockDataInfoFragmentArr[position];
			}
			return mCurrentHQStockDataInfoFragment;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the layout stays in the array for reuse.
			container.removeView((View) object);
			Logger2.debug("个股详情调试信息", "滑动页面加载-destroyItem position：" + position);
		}
		
		@Override
		public boolean isViewFromObject(View item, Object myobject) {
			// Identity matches because instantiateItem returns the view itself.
			return item == myobject;
		}
		
		@Override
		public int getCount() {
			// Returns the size fixed at construction.
			return count;
		}
	}
	
	/**
	 * Finishes loading a settled page; the bar is rebuilt before the watchlist state because that
	 * state is read from the bar's children.
	 */
	class ScrollRefreshRunnable implements Runnable {
		@Override
		public void run() {
			if (mCurrentHQStockDataInfoLayout != null) {
				mCurrentHQStockDataInfoLayout.installOtherMainView();
			}
			//刷新工具条
			refreshBottomBar();
			//刷新自选股
			refreshAddStockState();
		}
	}
	
	/**
	 * Installs a preloaded page's main view, then refreshes the page with refresh duty so it shows
	 * fresh data.
	 */
	class InstallMainViewRunnable implements Runnable {
		private int position;
		
		public InstallMainViewRunnable(int position) {
			this.position = position;
		}
		
		@Override
		public void run() {
			HQStockDataInfoFragmentArr[position].installMainView();
			if (refreshFragment != null) {
				refreshFragment.refresh();
			}
		}
	}
	
	/**
	 * One shared instance, so removeCallbacks in onPageScrollStateChanged can cancel the runnable
	 * posted earlier.
	 */
	private ScrollRefreshRunnable mScroolRefreshRunnable = new ScrollRefreshRunnable();
	
	@Override
	public void onSkinChanged(String skinType) {
		// The red and green colours are static on StockDetailPainter, so they apply to every
		// detail view, not just this screen; FenshiColors supplies the defaults.
		kds_bottombar_divider.setBackgroundColor(ColorConfig.getColor("CommonsDividerColor", -1644047));
		
		// 更改分时详情颜色
		StockDetailPainter.clr_fs_red = ColorConfig.getColor("Hq_StockDetail_ZdTextZColor", FenshiColors.clr_fs_red);
		StockDetailPainter.clr_fs_green = ColorConfig.getColor("Hq_StockDetail_ZdTextDColor", FenshiColors.clr_fs_green);
	}
	
	/**
	 * "更多" 按钮点击后弹出的菜单
	 */
	private class MorePopMenu implements View.OnClickListener {
		
		/**
		 * Built from mKdsPopMoreShortcutViewList as it stands when this menu is constructed.
		 */
		final PopupWindow popupWindow;
		
		@SuppressWarnings("deprecation")
		public MorePopMenu(Context context, View view) {
			// The popup is built once, on first use, from mKdsPopMoreShortcutViewList as it is at
			// that moment. If the bottom bar is rebuilt later, the popup is built again on its
			// next use.
			mLocationParent = view;
			// Each item takes the bottom bar's measured height.
			int pickViewHeight = mLocationParent.getMeasuredHeight();
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_more_pop_layout, null);
			// The background colour depends on the margin-trading flag.
			if (ResourceUtils.getBoolean(R.bool.is_show_margin_trading)) {
				linearLayout.setBackgroundColor(SkinManager.getColor("popwindowBackgoundColor"));
			} else {
				linearLayout.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			}
			int height = 0;
			for (int i = 0; i < mKdsPopMoreShortcutViewList.size(); i++) {
				KdsShortcutView childView = mKdsPopMoreShortcutViewList.get(i);
				childView.setOnClickListener(this);
				childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pickViewHeight));
				if (ResourceUtils.getBoolean(R.bool.is_show_margin_trading)) {
					childView.setTitleColor(SkinManager.getColor("popwindowTitleColor"));
				}
				linearLayout.addView(childView);
				// A 2-pixel divider follows every item except the last.
				if (i < mKdsPopMoreShortcutViewList.size() - 1) {
					View view1 = new View(context);
					
					view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					view1.setBackgroundColor(ResourceUtils.getColor(R.color.abs__divider_color));
					linearLayout.addView(view1);
					height = height + 2;
				}
				height = height + pickViewHeight;
			}
			
			int width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
			popupWindow = new PopupWindow(linearLayout, width, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// A background drawable is given because PopupWindow on older Android releases needs
			// one to be dismissed by outside touches.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
		@SuppressLint("NewApi")
		public void show() {
			// Anchored to the bottom right, raised by the bar's height so the popup sits just
			// above the bottom bar.
			popupWindow.showAtLocation(mLocationParent, Gravity.BOTTOM | Gravity.RIGHT, 0, mLocationParent.getMeasuredHeight());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		
		/**
		 * 显示融资融券
		 * @param isRZRQ
		 */
		public void showRZRQ(boolean isRZRQ) {
			// Uses fixed positions: when isRZRQ is true the list needs at least three entries and
			// the content view at least seven children, the indices counting dividers as well as
			// items; isTrading decides which of the two entries is shown.
			if (isRZRQ) {
				if (isTrading) {
					mKdsPopMoreShortcutViewList.get(2).setVisibility(View.VISIBLE);
					((ViewGroup) popupWindow.getContentView()).getChildAt(6).setVisibility(View.GONE);
				} else {
					((ViewGroup) popupWindow.getContentView()).getChildAt(4).setVisibility(View.GONE);
					((ViewGroup) popupWindow.getContentView()).getChildAt(6).setVisibility(View.VISIBLE);
				}
			}
		}
		
		public void hide() {
			popupWindow.dismiss();
		}
		
		@Override
		public void onClick(View view) {
			// A popup item is handled like a bar item, and the popup then closes.
			NBSEventTrace.onClickEvent(view);
			//更多菜单像底部条一样处理,code实现
			String tag = (String) view.getTag();
			onBottomItemClick(tag);
			this.hide();
		}
		
	}
	
	/**
	 * "融资" 按钮点击后弹出的菜单, style为left
	 */
	private class RBuyPopMenu implements View.OnClickListener {
		final PopupWindow popupWindow;
		
		@SuppressWarnings("deprecation")
		public RBuyPopMenu(Context context, View view) {
			mLocationParentRbuy = view;
			// Each item takes the bottom bar's measured height, and the popup height is the sum of
			// items plus dividers.
			int pickViewHeight = mLocationParentRbuy.getMeasuredHeight();
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_rbuy_pop_layout, null);
			linearLayout.setBackgroundColor(SkinManager.getColor("popwindowBackgoundColor"));
			int height = 0;
			for (int i = 0; i < mKdsPopRBuyShortcutViewList.size(); i++) {
				KdsShortcutView childView = mKdsPopRBuyShortcutViewList.get(i);
				childView.setOnClickListener(this);
				childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pickViewHeight));
				childView.setTitleColor(SkinManager.getColor("popwindowTitleColor"));
				linearLayout.addView(childView);

				if (i < mKdsPopRBuyShortcutViewList.size() - 1) {
					View view1 = new View(context);
					
					view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					view1.setBackgroundColor(ResourceUtils.getColor(R.color.abs__divider_color));
					linearLayout.addView(view1); 
					height = height + 2;
				}
				height = height + pickViewHeight;
			}
			int width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;

			// Example: three items of height 100 with two dividers give 3 × 100 + 2 × 2 = 304
			// pixels.
			popupWindow = new PopupWindow(linearLayout, width, height);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
		@SuppressLint("NewApi")
		public void show() {
			// Anchored to the bottom left, raised by the bar's height.
			popupWindow.showAtLocation(mLocationParentRbuy, Gravity.BOTTOM | Gravity.LEFT, 0, mLocationParentRbuy.getMeasuredHeight());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		
		public void hide() {
			popupWindow.dismiss();
		}
		
		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			//更多菜单像底部条一样处理,code实现
			String tag = (String) view.getTag();
			onBottomItemClick(tag);
			this.hide();
		}
	}
	
	/**
	 * "融券" 按钮点击后弹出的菜单
	 */
	private class RSellPopMenu implements View.OnClickListener {
		final PopupWindow popupWindow;
		
		@SuppressWarnings("deprecation")
		public RSellPopMenu(Context context, View view) {
			mLocationParentRsell = view;
			// Each item takes the bottom bar's measured height; the popup height adds 2 pixels per
			// divider, as in RBuyPopMenu.
			int pickViewHeight = mLocationParentRsell.getMeasuredHeight();
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_rsell_pop_layout, null);
			linearLayout.setBackgroundColor(SkinManager.getColor("popwindowBackgoundColor"));
			int height = 0;
			for (int i = 0; i < mKdsPopRSellShortcutViewList.size(); i++) {
				KdsShortcutView childView = mKdsPopRSellShortcutViewList.get(i);
				childView.setOnClickListener(this);
				childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pickViewHeight));
				childView.setTitleColor(SkinManager.getColor("popwindowTitleColor"));
				linearLayout.addView(childView);
				if (i < mKdsPopRSellShortcutViewList.size() - 1) {
					View view1 = new View(context);
					
					view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					view1.setBackgroundColor(ResourceUtils.getColor(R.color.abs__divider_color));
					linearLayout.addView(view1);
					height = height + 2;
				}
				height = height + pickViewHeight;
			}
			popupWindow = new PopupWindow(linearLayout, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, height);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
		@SuppressLint("NewApi")
		public void show() {
			int width = getResources().getDisplayMetrics().widthPixels;
			// Centred horizontally and then shifted left by a tenth of the screen width; on a
			// 1080-pixel screen that is -108 pixels, raised by the bar's height.
			popupWindow.showAtLocation(mLocationParentRsell, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (int) (-0.1f * width), mLocationParentRsell.getMeasuredHeight());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		
		public void hide() {
			popupWindow.dismiss();
		}
		
		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			//更多菜单像底部条一样处理,code实现
			String tag = (String) view.getTag();
			// A popup item is handled like a bar item, and the popup then closes.
			onBottomItemClick(tag);
			this.hide();
		}
	}
	
}
