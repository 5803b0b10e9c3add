/*
 * Shows two content pages in a ViewPager with a top tab bar and a circle indicator kept in step
 * with it, and a two-way switch that moves to another fragment. Each page is a content view chosen
 * by its key in funkeyStrArray and held in a LoaderManager. A tab tap or a swipe ends in the
 * indicator's page-change listener, which updates the loader, the tab bar and analytics, then
 * calls refresh(). refresh() posts a delayed reload of the current loader and sends a group-list
 * request. The reply stores group IDs that are not yet saved and shows a red point on the tab bar
 * when a saved name differs. mCurrentShowItem is the index shared by all of these, and
 * onViewCreated must run before onResume, which uses the views and adapter it creates.
 */
package kds.szkingdom.commons.android.tougu;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.fennovik.commons.android.tougu.TouguGoWinDaPanZuHe;
import kds.fennovik.commons.android.tougu.TouguSQLMgr;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.TopTabBarTouGu2;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 我的组合
 */
public class TouguMyFragment extends BaseSherlockFragment implements LanguageUtils.LanguageChangeListener, TopTabBarTouGu2.OnClickItemSwitchListener ,ColorConfig.SkinChangeListener{
	
	/**
	 * Tab titles; their count sets both the number of tabs and the number of loaders built in
	 * initLoader.
	 */
	private String[] titleStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items2);
	
	/**
	 * Page keys, matched to the titles by index; initLoader reads funkeyStrArray[i] for every i
	 * below titleStrArray.length, so this array needs at least as many entries.
	 */
	private String[] funkeyStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items2_key);

	/**
	 * Index of the shown tab and page. It is set from the "TopIndex" extra, from page selection
	 * and from tab taps, and read by the tab bar, the pager, the loader manager and the response
	 * handler.
	 */
	private int mCurrentShowItem = 0;
	/** The intent whose "TopIndex" was applied; a resume with the same intent keeps the tab shown. */
	private Intent mTopIndexIntent;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that builds the
	 * fragment; its only use is the delayed loader refresh.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Looks up the current loader when it runs, not when it was posted, so it refreshes whichever
	 * page is current 400 ms after the last refresh() call.
	 */
	private Runnable mRefreeshRunnable = new Runnable() {
		@Override
		public void run() {
			if (mLoaderManager.getCurrentLoader() != null) {
				mLoaderManager.getCurrentLoader().refresh();
			}
		}
	};
	/**
	 * Keeps the content views in tab order; getCurrentLoader follows the last updateLoader call.
	 */
	private LoaderManager mLoaderManager;
	private int itemCount;
	private View view;
	/**
	 * Content views keyed by page key, so a second initLoader call, as on a language change,
	 * reuses the same view instances.
	 */
	private Map<String, BaseContentView> loaderCache = new HashMap<String, BaseContentView>();
	private topTabBarPagerAdapter adapter;
	private int count;
	private TopTabBarTouGu2 mTopTabBar;
	private ViewPager mTopTabBarPager;
	private LanguageUtils languageUtils;
	private SVGView mSvgBack;
	private SVGView mSvgCreate;
	private LinearLayout ll_sb_create;
	private KdsSwitchTowView mKdsSwitchTowView;

	
	//皮肤刷新
	private boolean skinChangedFlag = false;
	//监听皮肤的刷新
	@Override
	public void onSkinChanged(String arg0) {
		// Only records the change; onResume recolors the pages and then clears the flag.
		skinChangedFlag = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false, so the container attaches the returned view itself.
		return inflater.inflate(R.layout.abs__tougu_top_switch_bar_widget2, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with removeOnSkinChangeListener in onDestroy.
		ColorConfig.setOnSkinChangeListener(this);
		//多语言
		languageUtils =LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// Must run before the adapter is created, because getCount reads mLoaderManager.count().
		initLoader();
		mTopTabBar = (TopTabBarTouGu2) view.findViewById(R.id.topTabBar);
		// The tabs start at the old mCurrentShowItem because "TopIndex" is read only afterwards;
		// updateUiShow below then moves them to the intent's index.
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
		mTopTabBar.setVisibility(View.VISIBLE);
		Intent intent =getIntent();
		if (intent != null && intent.getExtras() != null) {
			mCurrentShowItem = intent.getIntExtra("TopIndex", 0);
		}

		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);
		adapter = new topTabBarPagerAdapter();
		count = adapter.getCount();
		mTopTabBarPager.setAdapter(adapter);
		mTopTabBar.updateUiShow(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		
		// Sets the adapter's countdown so every existing page reports POSITION_NONE and is built
		// again.
		adapter.notifyDataSetChanged();

		final CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.cpi_pager_indicator);
		mIndicator.setViewPager(mTopTabBarPager);
		// Every page change, whether from a swipe or from onClickItemSwitch, ends here.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentShowItem = position;
				mLoaderManager.updateLoader(position);
				mTopTabBar.updateUiShow(position);
				// Key "0" logs "tougu_MyCreateZuhe" and key "1" logs "tougu_MyGuanZhuZuhe"; any
				// other key, such as "2", logs just "tougu_".
				String clickName="";
				if("0".equals(funkeyStrArray[position])){
					clickName="MyCreateZuhe";
				}else if("1".equals(funkeyStrArray[position])){
					clickName="MyGuanZhuZuhe";
				}
				AnalyticsHelper.onEvent(mActivity, "tougu_"+clickName);
				// Each page selection sends a new request and schedules a delayed loader refresh.
				refresh();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger2.debug("tag", "lisi onPageScrolled arg0 = "+arg0+",arg1="+arg1+",arg2 = "+arg2);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		
		RelativeLayout viewGroup = (RelativeLayout) view.findViewById(R.id.rl_titleParent);
		//标题背景颜色
		viewGroup.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		//切换按钮
		mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(R.id.SwitchTowView);
		//左右按钮
		initLeftView(view);
		initRightView(view);
	}


	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The switch is set up only when the activity reports this fragment as its current one.
		boolean isCurrent = ((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragmentClassName() instanceof TouguMyFragment;
		if(isCurrent){
			mActionBar.hide();
			//切换按钮
			mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {

				@Override
				public void onClickItem(int position) {
					// Position 0 opens the fragment named by the resource string, and position 1
					// names this class.
					String nextFragmentClassName = position==0?ResourceUtils.getString(R.string.TouguZuheFragment):"kds.szkingdom.commons.android.tougu.TouguMyFragment";
					switchFragmentForStack(nextFragmentClassName);
				}

			}, ResourceUtils.getStringArray(R.array.Tougu_Tab_Title), new int[]{
				SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
				SkinManager.getColor("actionbar_switchTab_unselected_bgColor")},
					new int[]{SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
							SkinManager.getColor("actionbar_switchTab_unselected_fontColor")},
					SkinManager.getColor("actionbar_switchTab_borderColor"));
			// Index 1 is the entry that maps to this class in onClickItem.
			mKdsSwitchTowView.setSelectedIndex(1, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause.
		AnalyticsHelper.onPageStart("投顾页面");
		mActionBar.hide();
		//切换按钮
		mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {

			@Override
			public void onClickItem(int position) {
				String nextFragmentClassName = position==0?ResourceUtils.getString(R.string.TouguZuheFragment):"kds.szkingdom.commons.android.tougu.TouguMyFragment";
				switchFragmentForStack(nextFragmentClassName);
			}

		}, ResourceUtils.getStringArray(R.array.Tougu_Tab_Title), new int[]{
			SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
			SkinManager.getColor("actionbar_switchTab_unselected_bgColor")},
				new int[]{SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
						SkinManager.getColor("actionbar_switchTab_unselected_fontColor")},
				SkinManager.getColor("actionbar_switchTab_borderColor"));
		mKdsSwitchTowView.setSelectedIndex(1, false);

		// Paired with postAutoRefresh(null) in onPause.
		postAutoRefresh(getView());
		// Tab bar colors are applied again on each resume, so a skin change made while the
		// fragment was away shows here.
		mTopTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
		mTopTabBar.setLineColor(SkinManager.getColor("hpMode_topTabBar_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager.getColor("topTabTextSelectedColor"));

		// A "TopIndex" extra picks the tab once per intent; a later resume keeps the tab the user swiped to.
		Intent intent =getIntent();
		// The check is by reference, so a new Intent object with the same extras counts as new and
		// its "TopIndex" is applied.
		if (intent != null && intent.getExtras() != null && intent != mTopIndexIntent) {
			mTopIndexIntent = intent;
			mCurrentShowItem = intent.getIntExtra("TopIndex", 0);
		}
		mTopTabBar.updateUiShow(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		adapter.notifyDataSetChanged();
		// Syncs the loader manager before refresh(), so the delayed runnable reloads the page now
		// shown.
		mLoaderManager.updateLoader(mCurrentShowItem);

		if (skinChangedFlag){
			skinChangedFlag = false;
			// Every loader is recolored, not just the current one, because all of the cached pages
			// stay alive.
			for (int i=0; i<mLoaderManager.count();i++){
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}
		refresh();
	}

	/**
	 * 初始化左边图标
	 */
	private void initLeftView(View view){
		mSvgBack = (SVGView) view.findViewById(R.id.svg_back_icon);
		mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back), null);
		mSvgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The back icon closes the host activity.
				finishActivity();
			}
		});
	}
	
	/**
	 * 初始化右边图标
	 */
	private void initRightView(View view){
		mSvgCreate = (SVGView) view.findViewById(R.id.sb_create);
		ll_sb_create = (LinearLayout) view.findViewById(R.id.ll_sb_create);
		mSvgCreate.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.zuhe_create), null);
		ll_sb_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Guests are sent to the login activity instead of the create screen.
				if (!LoginState.isGuest()) {
					KActivityMgr.startActivity((ActivityHost) mActivity, CreateZuHeFirst.class, null, -1, false);
				}else {
					KActivityMgr.startActivity((ActivityHost)mActivity,"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",null,false);
				}

			}
		});
	}
	
	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	/**
	 * Builds a new LoaderManager on each call, filled from loaderCache, so repeated calls do not
	 * create new content views.
	 */
	private void initLoader() {
		mLoaderManager = new LoaderManager(mActivity);
		setItemCount(titleStrArray.length);
		for (int i = 0; i < getItemCount(); i++) {
			BaseContentView viewLoader = getViewLoaderInstance(mActivity, funkeyStrArray[i]);
			mLoaderManager.add(viewLoader);
		}
	}
	
	/**
	 * Keys "0", "1" and "2" each build their view once and then return the cached one; any other
	 * key returns null.
	 */
	private BaseContentView getViewLoaderInstance(Activity activity, String key) {

			if (key.equals("0")) { // key0=我创建的组合
				BaseContentView baseContentView = null;
				if (loaderCache.get(key) == null) {
					baseContentView = new TouguMyCreateZuHe(activity, this);
					loaderCache.put(key, baseContentView);
				}
			} else if (key.equals("1")) { // key1=我关注的组合
				if (loaderCache.get(key) == null) {
					BaseContentView baseContentView = new TouguMyGuanZhuZuHe(activity, this);
					loaderCache.put(key, baseContentView);
				}
			}else if (key.equals("2")) {
				if (loaderCache.get(key) == null) {
					BaseContentView baseContentView = new TouguGoWinDaPanZuHe(activity, this);
					loaderCache.put(key, baseContentView);
				}
			}
		
		// The result always comes from the cache, whether it was just built or built earlier.
		BaseContentView baseContentView = loaderCache.get(key);
		return baseContentView;
	}
	
	/**
	 * Pages are the loaders' content views themselves, so isViewFromObject can compare them by
	 * identity.
	 */
	public class topTabBarPagerAdapter extends PagerAdapter {

		/**
		 * Countdown set by notifyDataSetChanged. With 2 pages it is set to 2, so the next two
		 * getItemPosition calls return POSITION_NONE and both pages are rebuilt; later calls
		 * return the default.
		 */
		private int mChildCount = 0;

		@Override
		public int getCount() {
			return mLoaderManager.count();
		}

		@Override
		public int getItemPosition(Object object) {

			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// A content view can still sit in an older parent. That parent's children are cleared
			// first, because ViewGroup.addView throws when the child already has a parent.
			ViewGroup parent = (ViewGroup) mLoaderManager.getLoader(position).getContentView().getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			((ViewPager) view).addView(mLoaderManager.getLoader(position).getContentView(), 0);
			// The view itself is the key object that isViewFromObject and destroyItem receive.
			return mLoaderManager.getLoader(position).getContentView();
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClickItemSwitch(int position) {
		// Only moves the pager; the page-change listener does the loader, tab bar and refresh
		// work.
		mCurrentShowItem = position;
		if(mTopTabBarPager!=null){
			mTopTabBarPager.setCurrentItem(position);
		}
	}

	// viewloader生命周期
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd("投顾页面");
		postAutoRefresh(null);
		// Cancels any pending delayed refresh so it cannot run while the fragment is paused.
		mHandler.removeCallbacks(mRefreeshRunnable);
		// Guards against pausing before initLoader has run or before a loader is current.
		if (mLoaderManager!= null&&mLoaderManager.getCurrentLoader()!=null) {
			mLoaderManager.getCurrentLoader().onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
		// Drops the pending refresh so it does not run after destroy.
		mHandler.removeCallbacks(mRefreeshRunnable);
		//ViewLoader生命周期
		mLoaderManager.getCurrentLoader().onDestroy();
		// Paired with addLanguageChangeListener in onViewCreated.
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refresh() {
		Logger2.info("TAG", "ViewLoader:投顾数据：refresh()");
		super.refresh();

		// Removing and then posting means rapid calls, such as onResume followed by a page
		// selection, give one loader refresh 400 ms after the last call; the request is still sent
		// on every call.
		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400);
		req(false);
	}

	/**
	 * Replaced by the group list of each successful response.
	 */
	List<GroupInfo> list = new ArrayList<GroupInfo>();

	/**
	 * The page number and page size are fixed at 1 and 20 and are sent as strings.
	 */
	private int page = 1;
	private int count1 = 20;
	/**
	 * 发送数据
	 */
	protected void req(boolean isLoadMore) {
		// 显示加载框
		((BaseSherlockFragmentActivity)mActivity).showNetReqProgress();
		// The stored "user_id" cookie supplies the ID for a logged-in user.
		PersistentCookieStore cookieStore2 = new PersistentCookieStore(mActivity);
		String userID = cookieStore2.getValue("user_id");
		// For a guest, userID becomes "0", and "0" is sent as "-1". When logged in, the
		// stored "user_id" is sent.
		if (LoginState.isGuest()) {
			userID = "0";
		}
		GroupProtocolSender.send((userID.equals("0") ? "-1" : userID), "3", page + "", count1 + "", AppConfig.APPID, new Listener(mActivity),"我的关注组合");
	}

	private class Listener extends ProtocolCallback {
		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			super.onSuccess(status, response);
			// The cast requires that this callback receives only GroupListProtocol responses.
			GroupListProtocol result = (GroupListProtocol) response;
			list = result.getGroupList();
			// Both loops run up to resp_count and index list with it, so list must hold at least
			// that many entries.
			int count = result.resp_count;
			String[][] mgr;
			for (int i = 0; i < count; i++) {
				// First pass: a null query result means the group is not saved yet, so its ID and
				// name are inserted.
				mgr = TouguSQLMgr.queryAllByGroupId(mActivity, list.get(i).getGroupId());
				if (mgr==null) {
					//判断 如果数据库没有就添加进数据库 有就不添加
					TouguSQLMgr.insertData(mActivity, list.get(i).getGroupId(), list.get(i).getGroupName());
					Logger2.debug("TouguMyFragment", "插入组合ID = " + list.get(i).getGroupId() + "  成功");
				}
			}
			// 判断组合名称与数据库中保存的是否一致
			boolean flag = true;
			// Second pass compares each server name with column 2 of the first saved row. For
			// example, server name "A" and saved name "B" set flag to false, stop the loop and
			// turn the red point on.
			for (int i = 0; i < count; i++) {
				// 查询到的数组
				datas = TouguSQLMgr.queryAllByGroupId(mActivity, list.get(i).getGroupId());
				if (datas != null && datas.length != 0) {
					if (!list.get(i).getGroupName().equals(datas[0][2])) {
						flag = false;
						break;// 中断循环
					}
				}
			}
			// Both branches refresh the tab bar and reset the pager to mCurrentShowItem; only the
			// red point value differs.
			if (!flag) {// 此时出现不同，进行更新
				mTopTabBar.setIsShowRedPoint(true);
				mTopTabBar.updateUiShow(mCurrentShowItem);
				mTopTabBarPager.setCurrentItem(mCurrentShowItem);
			} else {
				mTopTabBar.setIsShowRedPoint(false);
				mTopTabBar.updateUiShow(mCurrentShowItem);
				mTopTabBarPager.setCurrentItem(mCurrentShowItem);
			}

		}

		@Override
		protected void onShowStatus(int state, ProtocolStatus error) {
			super.onShowStatus(state, error);
			Logger2.warn("TAG1", "----------------state=" + state);
		}

	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {//重写决定actionbar
		super.onCreateOptionsMenu(menu);
		// The right bar layout comes from a resource integer.
		ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(),ResourceUtils.getInt(R.integer.kds_hq_stockinfo_right_bar));
	}

	/**
	 * 自动刷新
	 */
	@Override
	public void autoRefresh() {
		super.autoRefresh();
	}
	
	@Override
	public void onLanguageChange() { //刷新语言包
		// Rebuilds the pages from cached views and resets the tabs with titles reloaded from resources.
		titleStrArray = ResourceUtils.getStringArray(R.array.Tougu_Tab_Items2);
		// Pages are rebuilt from loaderCache, so they keep their existing views and state.
		initLoader();
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Written by the response handler during its name check.
	 */
	public String[][] datas = new String[0][0];

	public String[][] mTGStr = new String[0][0];

}
