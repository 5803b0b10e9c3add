/*
 * Builds the market-quotes home screen: a top tab bar over a ViewPager whose pages are content
 * views made from a JSON function list. initLoaders reads that list, maps each functionCode to a
 * cached BaseContentView, drops codes with no view, and fills the titles, function keys and
 * LoaderManager in the same order, so tab i, page i and loader i match. When the sliding flag is
 * on, a copy of the last item goes in front and a copy of the first real item goes at the end, and
 * landing on either copy jumps back to a real page so the tabs wrap around. Tab clicks, page
 * swipes and resume all set mCurrentShowItem and switch the current loader, and refresh reaches
 * that loader through a 400 ms debounced runnable. Skin and language listeners are registered in
 * onViewCreated and removed in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HangQingSherlockFragment extends BaseHangQingFragment implements LanguageUtils.OnLanguageChangeListener,
		TopTabBar.OnClickItemSwitchListener, ColorConfig.SkinChangeListener, SkinManager.OnSkinChangeListener {
	/**
	 * 当前选择项索引[从0开始]
	 */
	private int mCurrentShowItem = 0;
	/** The intent whose "TopIndex" was applied; a resume with the same intent keeps the tab shown. */
	private Intent mTopIndexIntent;
	/** 当前容器对象Loader管理, 实现添加删除高效加载 */
	private LoaderManager mLoaderManager;
	/** 缓存loader对象 */
	private Map<String, BaseContentView> loaderCache = new HashMap<String, BaseContentView>();
	/**
	 * Runs mRefreeshRunnable. refresh and onPause cancel any pending run before posting or
	 * leaving.
	 */
	private Handler mHandler = new Handler();

	private TopTabBar mTopTabBar;
	private ViewPager mTopTabBarPager;
	/** 进度动画 **/
	private Animation mRotateAnimation;
	private ImageButton mProgressBar;
	private KdsSwitchTowView mKdsSwitchTowView;
	private LanguageUtils languageUtils;
	private String[] titleStrArray;
	private String[] funkeyStrArray;
	private topTabBarPagerAdapter adapter;
	/**
	 * Page count read from the adapter right after initLoaders. In sliding mode it includes the
	 * two copy pages. It is used for the modulo in instantiateItem and for the starting page, and
	 * it is not updated when onLanguageChange rebuilds the loaders.
	 */
	private int count;
	/**
	 * Size of the function list after unsupported items are removed, plus 2 in sliding mode. It
	 * sizes titleStrArray and funkeyStrArray and bounds the wrap-around checks.
	 */
	private int itemCount;

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * Pages come straight from mLoaderManager, and each page object is the loader's content view
	 * itself, which is why isViewFromObject compares identity.
	 */
	public class topTabBarPagerAdapter extends PagerAdapter {

		/**
		 * Countdown of how many more getItemPosition calls should answer POSITION_NONE after
		 * notifyDataSetChanged.
		 */
		private int mChildCount = 0;

		@Override
		public int getCount() {
			return mLoaderManager.count();
		}

		@Override
		public int getItemPosition(Object object) {
			// After notifyDataSetChanged, the first getCount() calls return POSITION_NONE, so
			// ViewPager destroys and re-instantiates those pages and re-attaches their content
			// views. Later calls fall back to the default answer.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			// The countdown is set before super so that the position queries made during super
			// already see it.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;

			// In sliding mode the position is reduced modulo count, so with count 5 a position of
			// 7 maps to loader 2.
			if (ResourceUtils.getBoolean(R.bool.hq_title_is_sliding)) {
				BaseContentView view1 = mLoaderManager.getLoader((position) % count);
				// A content view can have only one parent. It is taken off its old container
				// before being added here, and only that view is detached from that container.
				ViewGroup p1 = (ViewGroup) view1.getContentView().getParent();
				if (p1 != null)
					p1.removeView(view1.getContentView());
				((ViewPager) container).addView(mLoaderManager.getLoader((position) % count).getContentView(), 0);
				view = mLoaderManager.getLoader((position) % count).getContentView();
			} else {
				// Without sliding the position is used as is and must be below getCount(). Here
				// every child of the old parent is removed, not only this view.
				BaseContentView view1 = mLoaderManager.getLoader(position);
				ViewGroup p1 = (ViewGroup) view1.getContentView().getParent();
				if (p1 != null)
					p1.removeAllViews();
				((ViewPager) container).addView(mLoaderManager.getLoader(position).getContentView(), 0);
				view = mLoaderManager.getLoader(position).getContentView();
			}

			return view;
		}

		/**
		 * The view stays owned by its loader. Taking it out of the pager lets a later
		 * instantiateItem add the same view again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.abs__top_switch_bar_widget, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both skin listeners registered here are removed again in onDestroy.
		SkinManager.getInstance(mActivity).setOnSkinChangeListener(this);
		ColorConfig.setOnSkinChangeListener(this);

		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// initLoaders must run before the tab bar and adapter are set up, because both read
		// titleStrArray and mLoaderManager.
		initLoaders();
		mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
		// titleStrArray stays null when the config is empty, and then the tab bar gets no tabs.
		if (titleStrArray != null) {
			mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
		}
		mTopTabBar.setVisibility(View.VISIBLE);
		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);

		adapter = new topTabBarPagerAdapter();
		// count is fixed at this point, right after the adapter exists and before the pager asks
		// for pages.
		count = adapter.getCount();
		mTopTabBarPager.setAdapter(adapter);

		CirclePageIndicator cpi_indicator = (CirclePageIndicator) view.findViewById(R.id.cpi_pager_indicator);

		cpi_indicator.setViewPager(mTopTabBarPager);
		cpi_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger2.debug("tag", "wanlaihuan onPageScrolled arg0 = " + arg0 + ",arg1=" + arg1 + ",arg2 = " + arg2);
			}

			@Override
			public void onPageSelected(int arg0) {
				// Wrap-around: pages 0 and itemCount-1 are copies. With 3 real items itemCount is
				// 5, so landing on 0 jumps to 3 (the last real item) and landing on 4 jumps to 1.
				// The jump uses setCurrentItem without animation.
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_sliding)) {
					if (count > 1) {
						if (arg0 < 1) {
							arg0 = getItemCount() - 2;
							mTopTabBarPager.setCurrentItem(arg0, false);
						} else if (arg0 > getItemCount() - 2) {
							mTopTabBarPager.setCurrentItem(1, false);
							arg0 = 1;
						}
					}
				}
				// After any jump, the corrected index drives the loader switch, the tab highlight,
				// the HK stock flag, the analytics key and a debounced refresh.
				mCurrentShowItem = arg0;
				mLoaderManager.updateLoader(arg0);
				mTopTabBar.updateUiShow(arg0);
				updateHkStockFlag(mLoaderManager.getCurrentLoader());
				AnalyticsHelper.recordEvent(mActivity, "mode_hangqing_" + funkeyStrArray[arg0]);
				refresh();
			}
		});
		// Sliding mode asks for page count * 100 and tells the tab bar to scroll along with the
		// pages.
		if (ResourceUtils.getBoolean(R.bool.hq_title_is_sliding)) {
			mTopTabBarPager.setCurrentItem(count * 100);
			mTopTabBar.setIsScrollSliding(true);
		} else {
			mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		}
		rl_titleParent = (RelativeLayout) view.findViewById(R.id.rl_titleParent);
		rl_titleParent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(R.id.SwitchTowView);
		setupSearchButton(view);
		setupRefreshButton(view);
	}

	private RelativeLayout rl_titleParent;

	/**
	 * Each call makes a new LoaderManager, but loaderCache persists. A second call, as on a
	 * language change, therefore reuses the same content view objects for the same codes.
	 */
	private void initLoaders() {
		mLoaderManager = new LoaderManager(mActivity);
		String jsonContent = OtherPageConfigsManager.getInstance().getConfig();
		// A null or empty config leaves the manager empty and both string arrays null.
		if (jsonContent == null || jsonContent.equals("")) {
			// 中台接口有误
		} else {
			// keys[0] is the code, keys[1] the simplified title and keys[2] the traditional title.
			String[] keys = { "functionCode", "simpleName", "traditionalName", "webUrl" };

			List<Map<String, String>> listInfo2 = JsonConfigsParser.getJsonConfigInfo(jsonContent,
					"KDS_HangQingHome_FunctionList", keys);
			List<Map<String, String>> nolist = new ArrayList<Map<String, String>>();
			// Items with no known loader (a webUrl too has no page here) are collected first and
			// removed after the loop. Removing while iterating would throw ConcurrentModificationException.
			for (Map<String, String> item : listInfo2) {
				String functionCode = item.get(keys[0]);
				// getOrCreateLoader gives null for an unknown code and also when building the view
				// by reflection fails.
				BaseContentView temp = getOrCreateLoader(mActivity, functionCode);
				// 找不到相关的界面，那么就提示并移除该项
				if (temp == null) {
					if (Logger2.isDebug()) {
						Toast.makeText(mActivity, "[debug]:该版本不支持[ " + item.get(keys[1]) + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
					}
					nolist.add(item);
				}
			}
			for (Map<String, String> item : nolist) {
				if (item != null) {
					listInfo2.remove(item);
				}
			}
			setItemCount(listInfo2.size());
			if (ResourceUtils.getBoolean(R.bool.hq_title_is_sliding)) {
				// This needs at least one remaining item. Example: A,B,C becomes C,A,B,C after
				// add(0, C), then C,A,B,C,A once get(1) (which is A) is appended, so itemCount is
				// 5.
				listInfo2.add(0,listInfo2.get(getItemCount()-1));
				listInfo2.add(listInfo2.get(1));
				setItemCount(listInfo2.size());
			}
			titleStrArray = new String[getItemCount()];
			funkeyStrArray = new String[getItemCount()];
			
			
			// Loaders come from the cache, so each end copy adds the same BaseContentView object
			// that its real item adds, and the manager holds that object twice.
			for (int i = 0; i < getItemCount(); i++) {
				Map<String, String> item = listInfo2.get(i);
				BaseContentView temp = getOrCreateLoader(mActivity, item.get(keys[0]));
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_sliding)) {
					if (i == 0) {
						titleStrArray[i] = "";// 过分页
						funkeyStrArray[i] = item.get(keys[0]);
						mLoaderManager.add(temp);
					} else if (i == getItemCount() - 1) {
						titleStrArray[i] = "";// 过分页
						funkeyStrArray[i] = item.get(keys[0]);
						mLoaderManager.add(temp);
					} else {
						// The traditional name is used only when the current locale equals
						// Locale.TRADITIONAL_CHINESE. Any other locale gets the simplified name.
						titleStrArray[i] = LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item.get(keys[2])
								: item.get(keys[1]);
						funkeyStrArray[i] = item.get(keys[0]);
						mLoaderManager.add(temp);
					}
				} else {
					titleStrArray[i] = LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? item.get(keys[2])
							: item.get(keys[1]);
					funkeyStrArray[i] = item.get(keys[0]);
					mLoaderManager.add(temp);
				}

			}
		}
	}

	/**
	 * Sets the global static AppConfig2.isHkStock. It is true only for the three HK loader
	 * classes, so other code reading it sees the state of the last selected page.
	 */
	private void updateHkStockFlag(BaseContentView preLoader) {
		if (preLoader instanceof HQGangGuTongViewLoaderNew || preLoader instanceof HQGangGuViewLoader
				|| preLoader instanceof HQGangGuTongViewLoader) {
			AppConfig2.isHkStock = true;
		} else {
			AppConfig2.isHkStock = false;
		}
	}

	/**
	 * Each code builds at most one view, cached on first success. A failed reflective build caches
	 * null, so the next call tries again. Codes outside this chain return whatever the cache
	 * holds, normally null.
	 */
	private BaseContentView getOrCreateLoader(Activity activity, String functionCode) {

		if (functionCode.equals("KDS_HangQingHome_HS")) {// 沪深
			if (loaderCache.get(functionCode) == null) {// 第一次创建
				// The class named in the string resource must be of this type, or the cast throws
				// ClassCastException.
				HqHuShenViewLoader temp = (HqHuShenViewLoader) createLoader(ResourceUtils.getString(R.string.hq_hu_shen_view_loader),
						activity);
				loaderCache.put(functionCode, temp);
			}
		} else if (functionCode.equals("KDS_HangQingHome_GGT")) {// 港股
			if (loaderCache.get(functionCode) == null) {
				if (ResourceUtils.getBoolean(R.bool.is_show_new_ggt)) {
					HQGangGuTongViewLoaderNew temp = (HQGangGuTongViewLoaderNew) createLoader(
							ResourceUtils.getString(R.string.hq_gang_gu_view_loader_new), activity);
					loaderCache.put(functionCode, temp);
				} else {
					HQGangGuTongViewLoader temp = (HQGangGuTongViewLoader) createLoader(ResourceUtils.getString(R.string.hq_gang_gu_view_loader),
							activity);
					loaderCache.put(functionCode, temp);
				}
			}
		} else if (functionCode.equals("KDS_HangQingHome_BK")) {// 板块
			if (loaderCache.get(functionCode) == null) {
				HqBanKuaiViewLoader temp = (HqBanKuaiViewLoader) createLoader(ResourceUtils.getString(R.string.hq_ban_kuai_view_loader),
						activity);
				loaderCache.put(functionCode, temp);
			}

		} else if (functionCode.equals("KDS_HangQingHome_Global")) {// 全球

			if (loaderCache.get(functionCode) == null) {
				if (ResourceUtils.getBoolean(R.bool.hq_is_show_quanqiu_fenlei)) {
					// Both global-market variants are built with their constructors directly,
					// chosen by a resource flag, and not by reflection.
					ZXJTHQQuanQiuViewLoader temp = new ZXJTHQQuanQiuViewLoader(activity, this);
					loaderCache.put(functionCode, temp);
				} else {
					HQQuanQiuViewLoader temp = new HQQuanQiuViewLoader(activity, this);
					loaderCache.put(functionCode, temp);
				}
			}
		} else if (functionCode.equals("KDS_HangQingHome_Other")) {// 其他
			if (loaderCache.get(functionCode) == null) {
				HqOtherViewLoader temp = (HqOtherViewLoader) createLoader(ResourceUtils.getString(R.string.hq_other_view_loader), activity);
				loaderCache.put(functionCode, temp);
			}

		} else if (functionCode.equals("HQ_Other_GZ_SYGFZR")) {

			if (loaderCache.get(functionCode) == null) {
				HQGuZhuanViewLoader temp = new HQGuZhuanViewLoader(activity, this);
				loaderCache.put(functionCode, temp);
			}

		}

		return loaderCache.get(functionCode);
	}

	/**
	 * 通过反射以(Activity, BaseSherlockFragment)构造方法创建loader，失败时返回null
	 */
	private Object createLoader(String className, Activity activity) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
			Constructor<?> c;
			// Only a public constructor taking exactly (Activity, BaseSherlockFragment) matches.
			// This fragment is passed as the second argument.
			c = clazz.getConstructor(Activity.class, BaseSherlockFragment.class);
			return c.newInstance(activity, this);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The action-bar setup below runs only when the activity reports this fragment as its
		// current one.
		KingDomFragmentActivity dd=(KingDomFragmentActivity)getSherlockActivity();
		if (dd.getCurrentFragmentClassName() instanceof HangQingSherlockFragment) {
			mActionBar.hide();
			mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {

				@Override
				public void onClickItem(int position) {
					// Switch item 0 opens the user-stock fragment named in a resource, and item 1
					// opens this class by its name.
					String string = position == 0 ? ResourceUtils.getString(R.string.hqUserStockFragment)
							: "kds.szkingdom.android.phone.activity.hq.HangQingSherlockFragment";
					switchFragmentForStack(string);
				}
			}, ResourceUtils.getStringArray(R.array.hangQing_Tab_Items), new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_bgColor") }, new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_fontColor") },
					SkinManager.getColor("actionbar_switchTab_borderColor"));
			mKdsSwitchTowView.setSelectedIndex(1, false);
			// Through reflection, writes 1 into the static int field currentHQFragmentIndex of the
			// class named in the resource, matching the switch index selected above.
			com.fennovik.commons.util.ReflectUtils.setStaticIntField(ResourceUtils.getString(R.string.Package_Class_UserMainActivity), "currentHQFragmentIndex", 1);
			int position = ConfigsUtil.getMainBottomConfigIndex("KDS_HangQing");
			onUpdateActivityUi(position);
			mActionBar.setLeftText(" ");
			mActionBar.hideIcon();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.onPageStart("行情页面");
		postAutoRefresh(getView());
		mTopTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
		mTopTabBar.setLineColor(SkinManager.getColor("hpMode_topTabBar_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager.getColor("topTabTextSelectedColor"));
		if (getIntent() != null && getIntent() != mTopIndexIntent) {
			// The TopIndex extra picks the current item once per intent, and 0 is used when it is
			// absent.
			mCurrentShowItem = getIntent().getIntExtra("TopIndex", 0);
			mTopIndexIntent = getIntent();
		}

		mTopTabBar.updateUiShow(mCurrentShowItem);
		// Page indices include the leading copy in sliding mode, so a TopIndex of 1 shows the
		// first real item there.
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);

		// Forces every page to be rebuilt through the mChildCount countdown, re-attaching content
		// views that may have been moved meanwhile.
		adapter.notifyDataSetChanged();
		
		mLoaderManager.updateLoader(mCurrentShowItem);
		// Skin changes are only flagged when they arrive and are applied here. Every loader in the
		// manager repaints, and in sliding mode the copied views are repainted twice.
		if (skinChangedFlag) {
			skinChangedFlag = false;
			for (int i = 0; i < mLoaderManager.count(); i++) {
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}
		refresh();
	}

	// ===============================================================================
	// 标题栏设定
	// ===============================================================================
	private boolean skinChangedFlag = false;

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(), ResourceUtils.getInteger(R.integer.kds_hq_stockinfo_right_bar));
	}

	private SVGView refreshButton;

	/**
	 * 初始化搜索按钮
	 */
	private void setupSearchButton(View view) {
		SVGView searchButton = (SVGView) view.findViewById(R.id.sb_search);
		searchButton.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.abs__nav_right_search), null);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The search button opens the add-user-stock dialog instead of running a search
				// here.
				showAddUserStockDialog();
			}
		});
	}

	private void setupRefreshButton(View vView) {
		refreshButton = (SVGView) vView.findViewById(R.id.sb_refresh);
		refreshButton.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.abs__nav_right_refresh), null);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				HangQingSherlockFragment.this.refresh();
			}
		});

		// The linear interpolator keeps the spin speed constant. mProgressBar takes the place of
		// the refresh button's parent while a request runs.
		mRotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.kds_refresh_rotate_loading_anim);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mProgressBar = (ImageButton) vView.findViewById(R.id.sb_progressBar);
		mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
	}

	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();
		showRefreshProgress();
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		hideRefreshProgress();
	}

	/**
	 * 显示刷新进度
	 */
	public void showRefreshProgress() {
		// Guards calls made before onViewCreated has found these views.
		if (mProgressBar == null || refreshButton == null) {
			return;
		}
		((View) refreshButton.getParent()).setVisibility(View.INVISIBLE); // the icon with its word
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setAnimation(mRotateAnimation);
		mRotateAnimation.start();
	}

	/**
	 * 隐藏刷新进度
	 */
	public void hideRefreshProgress() {
		if (mProgressBar == null || refreshButton == null) {
			return;
		}
		// Clearing the animation before hiding stops the rotation, and the refresh icon's parent
		// is shown again.
		mProgressBar.clearAnimation();
		mProgressBar.setVisibility(View.INVISIBLE);
		((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Debounce: calls that come within 400 ms of each other, such as a tab switch followed by
		// onResume, collapse into one refresh of the then-current loader.
		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();

		// Only the visible loader auto-refreshes, and nothing happens while the manager is empty.
		if (mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().autoRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd("行情页面");
		// Paired with postAutoRefresh(getView()) in onResume.
		postAutoRefresh(null);
		// Dropping the pending refresh stops a loader refresh from running after the fragment has
		// paused.
		mHandler.removeCallbacks(mRefreeshRunnable);
		if (mLoaderManager != null && mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance(mActivity).removeOnSkinChangeListener(this);
		ColorConfig.removeOnSkinChangeListener(this);
		// loaderCache holds each distinct view once, so each one is destroyed once, even when the
		// manager holds copies.
		for (BaseContentView loader : loaderCache.values()) {
			if (loader != null) {
				loader.onDestroy();
			}
		}
		languageUtils.removeLanguageChangeListener(this);
	}

	private Runnable mRefreeshRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads the current loader when the runnable runs, not when refresh was called, so the
			// page selected last is the one that refreshes.
			if (mLoaderManager.getCurrentLoader() != null) {
				mLoaderManager.getCurrentLoader().refresh();
			}
		}
	};

	@Override
	public void onClickItemSwitch(int position) {
		// The position uses the same page indices as the pager, including the leading copy in
		// sliding mode.
		mCurrentShowItem = position;
		if (mTopTabBarPager != null) {
			mTopTabBarPager.setCurrentItem(position);
		}
	}

	@Override
	public void onSkinChanged(String mode) {
		// Loaders repaint on the next resume through this flag. Only the title bar is recoloured
		// now, with a resource colour as fallback.
		skinChangedFlag = true;
		rl_titleParent.setBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", ResourceUtils.getColor(R.color.abs__action_bar_background_color)));
	}

	@Override
	public void onLanguageChange() {
		// Rebuilds the titles and a new LoaderManager from the config, then re-inits the tabs at
		// the current index. The adapter and count from onViewCreated stay, and the cached views
		// are reused.
		initLoaders();
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
	}
}
