/*
 * Shows one swipeable page per configured tab, each a portfolio content view built from a key in
 * the "Tab_Items_key" array and held in a LoaderManager. onViewCreated builds the loaders, the tab
 * bar and the ViewPager, and wires page changes to the tab bar, analytics and a delayed refresh.
 * mCurrentShowItem is shared by the tab bar, the pager and the loader manager, and each of them is
 * kept pointing at it. onResume reapplies skin colours, applies an optional "TopIndex" from the
 * launching intent and schedules a refresh; onPause cancels it. Skin and language listeners feed
 * back into onResume and initLoader.
 */
package kds.szkingdom.commons.android.tougu;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.fennovik.commons.android.tougu.TouguGoWinDaPanZuHe;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.TopTabBarTouGu;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.elbenix.tpsvg.SVGView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

public class TouguZuheFragment extends BaseSherlockFragment
		implements
			LanguageUtils.OnLanguageChangeListener,
			TopTabBarTouGu.OnClickItemSwitchListener,
			SkinManager.OnSkinChangeListener {

	private ViewPager mTopTabBarPager;
	private TopTabBarTouGu mTopTabBar;

	/**
	 * Page count and page views come straight from mLoaderManager, so the adapter reflects
	 * whichever manager initLoader built last.
	 */
	private topTabBarPagerAdapter adapter;

	private int itemCount;

	private LanguageUtils languageUtils;

	private SVGView refreshButton;

	private int count;

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * Read when the fragment is built, and the titles again on language change; both arrays are
	 * indexed by the same tab position, so the key array must be at least as long as the title array.
	 */
	private String[] titleStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items);
	/**
	 * Tab keys: "0", "1" and "2" select the content view created for a tab and "0"/"1" also pick
	 * the analytics event name.
	 */
	private String[] funkeyStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items_key);

	private int mCurrentShowItem = 0;

	/** The intent whose "TopIndex" was applied; a resume with the same intent keeps the tab shown. */
	private Intent mTopIndexIntent;

	private SVGView mSvgBack, mSvgCreate;
	private LinearLayout ll_sb_create;

	private KdsSwitchTowView mKdsSwitchTowView;

	private LoaderManager mLoaderManager;

	/**
	 * One content view per tab key, so calling initLoader again reuses the existing views instead
	 * of constructing new ones.
	 */
	private Map<String, BaseContentView> loaderCache = new HashMap<String, BaseContentView>();

	private ImageButton mProgressBar;

	private Animation mRotateAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.abs__tougu_top_switch_bar_widget,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);

		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		// Must run before the adapter is created, because getCount reads mLoaderManager and would
		// otherwise see no loaders.
		initLoader();

		mTopTabBar = (TopTabBarTouGu) view.findViewById(R.id.topTabBar);
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray,
				mCurrentShowItem);

		mTopTabBar.setVisibility(View.VISIBLE);

		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);
		adapter = new topTabBarPagerAdapter();

		// Assigned once from the loaders present at this point and not updated after a language
		// change.
		count = adapter.getCount();

		mTopTabBarPager.setAdapter(adapter);

		CirclePageIndicator mPagerIndicator = (CirclePageIndicator) view
				.findViewById(R.id.cpi_pager_indicator);
		mPagerIndicator.setViewPager(mTopTabBarPager);
		// Page changes reach this listener through the indicator, so swipes and setCurrentItem
		// calls from the tab bar both end up here.
		mPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentShowItem = position;

				mLoaderManager.updateLoader(mCurrentShowItem);

				mTopTabBar.updateUiShow(mCurrentShowItem);

				// Key "1" gives the event "tougu_RenQiZuhe"; a key other than "0" or "1" leaves
				// the id empty and sends just "tougu_".
				String id = "";
				if ("0".equals(funkeyStrArray[position])) {
					id = "ZuiZqZuhe";
				} else if ("1".equals(funkeyStrArray[position])) {
					id = "RenQiZuhe";
				}
				AnalyticsHelper.onEvent(mActivity, "tougu_" + id);

				// Goes through the 400 ms debounce, so a fast series of swipes refreshes only the
				// page showing when the delay ends.
				refresh();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger2.debug("tag", "wanlaihuan onPageScrolled arg0 = " + arg0
						+ ",arg1=" + arg1 + ",arg2 = " + arg2);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The saved index is restored here; onResume may replace it from the intent afterwards.
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);

		// 标题栏背景色
		RelativeLayout rlTitleParent = (RelativeLayout) view
				.findViewById(R.id.rl_titleParent);
		rlTitleParent.setBackgroundColor(SkinManager
				.getColor("actionBarBackgoundColor"));

		mKdsSwitchTowView = (KdsSwitchTowView) view
				.findViewById(R.id.SwitchTowView);

		// 左上角回退图标
		initLeftView(view);
		initRightView(view);
	}

	private void initLeftView(View view) {
		mSvgBack = (SVGView) view.findViewById(R.id.svg_back_icon);
		mSvgBack.setSVGRenderer(
				new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.abs__navigation_back),
				null);
		// 添加回退按钮点击事件
		mSvgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击事件埋点
				NBSEventTrace.onClickEvent(v);
				finishActivity();
			}
		});
	}

	/**
	 * The create button opens the portfolio creation screen only for a logged-in user; otherwise
	 * it switches to the login activity by class name.
	 */
	private void initRightView(View view) {
		mSvgCreate = (SVGView) view.findViewById(R.id.sb_create);

		ll_sb_create = (LinearLayout) view.findViewById(R.id.ll_sb_create);

		mSvgCreate.setSVGRenderer(
				new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.zuhe_create),
				null);
		ll_sb_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击事件埋点
				NBSEventTrace.onClickEvent(v);
				if (!LoginState.needsLogin()) {
					KActivityMgr.gotoActivity((ActivityHost) mActivity, CreateZuHeFirst.class, null,
							-1, false);
				} else {
					KActivityMgr.switchActivity((ActivityHost) mActivity,
							"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
							null, false);
				}
			}
		});
	}

	/**
	 * Builds a new manager each call and fills it in tab order, so loader index i matches title i
	 * and key i; the loop length comes from the titles, so any extra keys are ignored.
	 */
	private void initLoader() {
		mLoaderManager = new LoaderManager(mActivity);
		// 创建 Loader
		setItemCount(titleStrArray.length);
		for (int i = 0; i < getItemCount(); i++) {
			BaseContentView loader = getViewLoaderInstance(mActivity,
					funkeyStrArray[i]);
			mLoaderManager.add(loader);

		}
	}

	/**
	 * Creates the view for a key only on first request and caches it; a key other than "0", "1" or
	 * "2" is never cached, so null is returned.
	 */
	private BaseContentView getViewLoaderInstance(Activity context, String id) {
		if (id.equals("0")) {
			if (loaderCache.get(id) == null) {
				TouguZuiZQZuHe mZQZH = new TouguZuiZQZuHe(context, this);
				loaderCache.put(id, mZQZH);
			}
		} else if (id.equals("1")) {
			if (loaderCache.get(id) == null) {
				TouguRenQiZuHe mRQZH = new TouguRenQiZuHe(context, this);
				loaderCache.put(id, mRQZH);
			}
		} else if (id.equals("2")) {
			if (loaderCache.get(id) == null) {
				TouguGoWinDaPanZuHe mGWDP = new TouguGoWinDaPanZuHe(context,
						this);
				loaderCache.put(id, mGWDP);
			}
		}
		return loaderCache.get(id);
	}

	/**
	 * 通过反射创建页面实例
	 */
	@SuppressWarnings("unchecked")
	private Object newInstance(String pageName, Activity ctx) {
		Class pageClazz = null;
		Constructor constructor = null;
		try {
			pageClazz = Class.forName(pageName);
			constructor = pageClazz.getConstructor(new Class[]{Activity.class,
					BaseSherlockFragment.class});
			return constructor.newInstance(new Object[]{ctx, this});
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

	/**
	 * Only when the host reports this fragment as current does it hide the action bar and set up
	 * the two-way switch.
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (((KingDomFragmentActivity) getSherlockActivity())
				.getCurrentFragmentClassName() instanceof TouguZuheFragment) {
			// 隐藏系统ActionBar
			mActionBar.hide();

			// 切换按钮
			mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {
						@Override
						public void onClickItem(int position) {

							// Position 0 reloads the class named in the string resource; any other
							// position opens TouguMyFragment, both through the fragment stack.
							String className = (position == 0)
									? ResourceUtils
											.getString(R.string.TouguZuheFragment)
									: "kds.szkingdom.commons.android.tougu.TouguMyFragment";
							switchFragmentForStack(className);
						}
					}, ResourceUtils.getStringArray(R.array.Tougu_Tab_Title),
					new int[]{
							SkinManager
									.getColor("actionbar_switchTab_selected_bgColor"),
							SkinManager
									.getColor("actionbar_switchTab_unselected_bgColor")
					}, new int[]{
							SkinManager
									.getColor("actionbar_switchTab_selected_fontColor"),
							SkinManager
									.getColor("actionbar_switchTab_unselected_fontColor")
					},
					SkinManager.getColor("actionbar_switchTab_borderColor"));
			// The switch always shows its first item as selected, since this fragment is the first
			// choice.
			mKdsSwitchTowView.setSelectedIndex(0, false);

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// 隐藏系统ActionBar
		mActionBar.hide();

		// 切换按钮
		mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {
					@Override
					public void onClickItem(int position) {

						String className = (position == 0)
								? ResourceUtils
										.getString(R.string.TouguZuheFragment)
								: "kds.szkingdom.commons.android.tougu.TouguMyFragment";
						switchFragmentForStack(className);
					}
				}, ResourceUtils.getStringArray(R.array.Tougu_Tab_Title),
				new int[]{
						SkinManager
								.getColor("actionbar_switchTab_selected_bgColor"),
						SkinManager
								.getColor("actionbar_switchTab_unselected_bgColor")
				}, new int[]{
						SkinManager
								.getColor("actionbar_switchTab_selected_fontColor"),
						SkinManager
								.getColor("actionbar_switchTab_unselected_fontColor")
				},
				SkinManager.getColor("actionbar_switchTab_borderColor"));
		mKdsSwitchTowView.setSelectedIndex(0, false);

		AnalyticsHelper.onPageStart("投顾页面");

		mTopTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
		mTopTabBar.setLineColor(SkinManager
				.getColor("hpMode_topTabBar_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager
				.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager
				.getColor("topTabTextSelectedColor"));

		// 检查是不是从其他页面进入该页面的，有的话是要要跳到指定位置
		if (getIntent() != null && getIntent() != mTopIndexIntent) {
			// The intent is compared by reference, so "TopIndex" (default 0) applies once per new
			// intent; for example TopIndex 1 opens the second tab, and later resumes with the same
			// intent keep whatever tab the user moved to.
			mCurrentShowItem = getIntent().getIntExtra("TopIndex", 0);
			mTopIndexIntent = getIntent();
		}

		// Tab bar, pager and loader manager are all set to the same index so the highlighted tab,
		// the visible page and the active loader agree.
		mTopTabBar.updateUiShow(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		// Makes the adapter report every page as changed so the pager rebuilds its page views.
		adapter.notifyDataSetChanged();

		mLoaderManager.updateLoader(mCurrentShowItem);

		// The flag is set by onSkinChanged while the page may be hidden, and is consumed here so
		// every loader, not just the current one, repaints once.
		if (skinChangedFlag) {
			skinChangedFlag = false;// 重置皮肤标记符

			// 刷新所有页面皮肤
			for (int i = 0; i < mLoaderManager.count(); i++) {
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}

		Logger2.debug("onResume", "onResume1");
		refresh();
	}

	/**
	 * Each page is the content view owned by the loader at that position, so the pager never
	 * creates views of its own.
	 */
	public class topTabBarPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mLoaderManager.count();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A View can have only one parent, so the content view is first removed from any
			// parent it still has before being added to the pager.
			ViewGroup vp = (ViewGroup) mLoaderManager.getLoader(position)
					.getContentView().getParent();

			if (vp != null) {
				vp.removeAllViews();
			}

			((ViewPager) container).addView(mLoaderManager
					.getLoader(position).getContentView(), 0);

			return mLoaderManager.getLoader(position).getContentView();
		}

		/**
		 * Number of getItemPosition calls still to answer with POSITION_NONE after
		 * notifyDataSetChanged.
		 */
		private int mChildCount = 0;
		
		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}
		
		/**
		 * With three loaders, the next three getItemPosition calls return POSITION_NONE, which
		 * makes ViewPager destroy and re-instantiate those pages instead of keeping the old views.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(),
				ResourceUtils.getInteger(R.integer.kds_hq_stockinfo_right_bar));
	}

	/**
	 * Removing the pending runnable before posting collapses calls made within 400 ms into one
	 * refresh of the current loader.
	 */
	@Override
	public void refresh() {
		super.refresh();

		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400); // 延迟刷新当前页面
	};

	@Override
	public void autoRefresh() {
		super.autoRefresh();
	}

	@Override
	public void onPause() {

		super.onPause();

		AnalyticsHelper.onPageEnd("投顾页面");

		postAutoRefresh(null);
		mHandler.removeCallbacks(mRefreeshRunnable);

		// Only the loader currently shown is paused; the null checks cover a pause before any
		// loader was selected.
		if (mLoaderManager != null && mLoaderManager.getCurrentLoader() != null) {
			mLoaderManager.getCurrentLoader().onPause();
		}

	}

	private Handler mHandler = new Handler();
	/**
	 * Resolves the current loader when it runs, not when it was posted, so it refreshes whatever
	 * page is showing after the delay.
	 */
	private Runnable mRefreeshRunnable = new Runnable() {

		@Override
		public void run() {
			if (mLoaderManager.getCurrentLoader() != null) {
				mLoaderManager.getCurrentLoader().refresh();
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance(mActivity);
		SkinManager.removeOnSkinChangeListener(this);

		// Only the current loader is told to destroy; the other cached views get no call here.
		mLoaderManager.getCurrentLoader().onDestroy();

		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Called by the tab bar on a tab click; moving the pager triggers onPageSelected, which
	 * updates the loader and schedules the refresh.
	 */
	@Override
	public void onClickItemSwitch(int item) {
		this.mCurrentShowItem = item;
		if (mTopTabBarPager != null) {
			mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		}
	}

	/**
	 * Set from the skin listener and cleared in onResume after all loaders have repainted.
	 */
	private boolean skinChangedFlag = false;// 收听的皮肤变化标志

	@Override
	public void onSkinChanged(String skinName) {
		skinChangedFlag = true;
	}

	@Override
	public void onLanguageChange() {
		// The tab titles come from titleStrArray, read again here in the new language.
		titleStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items);
		// initLoader rebuilds the manager but takes the views from loaderCache, so the pages keep
		// their content while the titles change.
		initLoader();
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray,
				mCurrentShowItem);
	}

}
