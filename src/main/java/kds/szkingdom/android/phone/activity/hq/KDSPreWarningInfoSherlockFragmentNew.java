/*
 * Shows a swipeable, tabbed message centre with one page per key in funkeyStrArray. initLoaders
 * builds or reuses a content view for each key through getOrCreateLoader and registers it with a
 * LoaderManager. topTabBarPagerAdapter then serves those views to the ViewPager, which is kept in
 * step with the TopTabBar and a circle indicator. Selecting a page records its index, informs the
 * loader manager and tab bar, logs an analytics event and schedules a refresh. refresh is
 * debounced through mHandler, and the delayed runnable refreshes the manager's current loader. A
 * skin change sets a flag that the next onResume consumes, and a language change reloads tab
 * titles and rebuilds the loader manager.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.LanguageUtils.LanguageChangeListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.framework.view.TopTabBar.OnClickItemSwitchListener;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;

import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.SkinManager.OnSkinChangeListener;

/**
 * 消息中心页面，按标签分页显示各类消息
 */
public class KDSPreWarningInfoSherlockFragmentNew extends BaseSherlockFragment implements LanguageChangeListener , OnClickItemSwitchListener , OnSkinChangeListener
{
	/**
	 * Titles and keys are read as parallel arrays: title i labels the page whose loader comes from
	 * key i. initLoaders loops over the titles' length and indexes the keys with it, so the keys
	 * array must be at least as long.
	 */
	private String[] titleStrArray = ResourceUtils.getStringArray( R.array.MsgCenter_Tab_Items );
	private String[] funkeyStrArray = ResourceUtils.getStringArray( R.array.MsgCenter_Tab_Items_key );
	/**
	 * Index of the page on screen; onResume and onViewCreated use it to restore the pager and tab
	 * bar.
	 */
	private int mCurrentShowItem = 0;
	
	/**
	 * Holds the loaders in tab order; the pager adapter takes its page count and page views from
	 * it, so it must exist before the adapter is used.
	 */
	private LoaderManager mLoaderManager;
	
	private topTabBarPagerAdapter adapter;
	private int count;
	private ViewPager mTopTabBarPager;

	private TopTabBar mTopTabBar;

	@Override
	public View onCreateView( LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState )
	{
		super.onCreateView( inflater , container , savedInstanceState );
		return inflater.inflate( R.layout.abs__top_switch_bar_widget_new , container , false );
	}

	private LanguageUtils languageUtils;
	
	@Override
	public void onViewCreated( android.view.View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		// Skin and language listeners are registered here and removed in onDestroyView, so
		// registration follows the view's lifetime.
		SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(KDSPreWarningInfoSherlockFragmentNew.this);
		
		// Must run before the adapter is created, because adapter.getCount reads
		// mLoaderManager.count().
		this.initLoaders();
		
		mTopTabBar = (TopTabBar)view.findViewById( R.id.topTabBar );
		mTopTabBar.initTabs( this,titleStrArray.length,titleStrArray,mCurrentShowItem );
		mTopTabBar.setVisibility( View.VISIBLE );

		mTopTabBarPager = (ViewPager)view.findViewById( R.id.wcv_pager );
		adapter = new topTabBarPagerAdapter();

		count = adapter.getCount();
		mTopTabBarPager.setAdapter( adapter );

		CirclePageIndicator cpi_pager_indicator = (CirclePageIndicator)view.findViewById( R.id.cpi_pager_indicator );
		cpi_pager_indicator.setViewPager( mTopTabBarPager );
		// Page events reach this code through the indicator's listener rather than one set
		// directly on the pager.
		cpi_pager_indicator.setOnPageChangeListener( new OnPageChangeListener()
		{
			@Override
			public void onPageSelected( int arg0 )
			{
				mCurrentShowItem = arg0;
				// The manager is told the new index before refresh() runs, so that the delayed
				// runnable's getCurrentLoader can resolve to the selected page's loader.
				mLoaderManager.updateLoader( arg0 );
				mTopTabBar.updateUiShow( arg0 );
				// The event name is built from the page's key, e.g. a page keyed "warning_msg"
				// logs "msg_center_warning_msg".
				AnalyticsHelper.onEvent( mActivity , "msg_center_" + funkeyStrArray[arg0] );
				
				refresh();
			}

			@Override
			public void onPageScrolled( int arg0, float arg1, int arg2 )
			{
				Logger2.debug( "tag" , "wanlaihuan onPageScrolled arg0 = " + arg0 + ",arg1=" + arg1 + ",arg2 = " + arg2 );
			}

			@Override
			public void onPageScrollStateChanged( int arg0 )
			{
			}
		} );

		mTopTabBarPager.setCurrentItem( mCurrentShowItem );
		
		// Applies the background colour once at start-up and sets skinChangedFlag, so the first
		// onResume also calls onRefreshSkin on every loader.
		onSkinChanged(null);
		
	}
	private int itemCount;
	public int getItemCount() {
		return itemCount;
	}
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	
	/**
	 * Each call makes a fresh LoaderManager, but loaderCache hands back the same view objects, so
	 * a language change rebuilds the list without recreating pages.
	 */
	private void initLoaders() {

		mLoaderManager = new LoaderManager( mActivity );
		setItemCount(titleStrArray.length);
		for (int i = 0; i < getItemCount(); i++) {
			BaseContentView mBaseContentView = getOrCreateLoader(mActivity, funkeyStrArray[i]);
			mLoaderManager.add(mBaseContentView);			
		}
		
	}
	
	/**
	 * One content view per key for the life of this fragment instance.
	 */
	private Map<String, BaseContentView> loaderCache = new HashMap<String, BaseContentView>();
	
	private BaseContentView getOrCreateLoader(Activity mActivity2, String key) {
		// Keys are matched exactly; any key other than the three listed leaves the cache untouched
		// and returns null, and initLoaders passes that null to add as is.
		if (key.equals("system_msg")) {
			if (loaderCache.get(key) == null) {
				KdsMsgCenterSystemMsgViewLoader mKdsMsgCenterSystemMsgViewLoader = new KdsMsgCenterSystemMsgViewLoader(
						mActivity2, this);
				loaderCache.put(key, mKdsMsgCenterSystemMsgViewLoader);
			}
		} else if (key.equals("warning_msg")) {
			if (loaderCache.get(key) == null) {
				KdsMsgCenterWarningMsgViewLoader mKdsMsgCenterWarningMsgViewLoader = new KdsMsgCenterWarningMsgViewLoader(
						mActivity2, this);
				loaderCache.put(key, mKdsMsgCenterWarningMsgViewLoader);
			}
		} else if (key.equals("zixun_msg")) {
			if (loaderCache.get(key) == null) {
				KdsMsgCenterZiXunMsgViewLoader mKdsMsgCenterZiXunMsgViewLoader = new KdsMsgCenterZiXunMsgViewLoader(
						mActivity2, this);
				loaderCache.put(key, mKdsMsgCenterZiXunMsgViewLoader);
			}
		}
		return loaderCache.get(key);
	}

	/**
	 * Set by onSkinChanged and cleared by onResume after it has pushed the skin to each loader.
	 */
	private boolean skinChangedFlag=false;
	@Override
	public void onSkinChanged(String arg0)
	{
		this.skinChangedFlag = true;
		this.setWindowBackgroundColor( ColorConfig.getColor("contentBackgroundColor" , Color.WHITE) );
	}

	@Override
	public void onLanguageChange()
	{
		// Only the titles are reloaded, not the keys. The adapter is not notified here; its pages
		// are rebuilt on the next onResume through notifyDataSetChanged.
		titleStrArray = ResourceUtils.getStringArray( R.array.MsgCenter_Tab_Items );
		initLoaders();
		mTopTabBar.initTabs( this,titleStrArray.length,titleStrArray,mCurrentShowItem );
	}

	@Override
	public void onClickItemSwitch( int itemIndex )
	{
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SkinManager.removeOnSkinChangeListener(this);
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Drops any pending delayed refresh so it cannot fire while the fragment is paused.
		mHandler.removeCallbacks(mRefreeshRunnable);
	}

	@Override
	public void onResumeInit()
	{
		super.onResumeInit();
		// The title and search button are changed only when the hosting activity reports a
		// fragment of this type as current.
		if( (((KingDomFragmentActivity)this.getSherlockActivity()).getCurrentFragmentClassName()) instanceof KDSPreWarningInfoSherlockFragmentNew )
		{
			mActionBar.setTitle( "消息中心" );
			mActionBar.hideSearchButton();
		}
	}

	@Override
	public void onResume()
	{

		super.onResume();

		AnalyticsHelper.onPageStart("消息中心");
		// Tab bar colours are read again on every resume, so a skin change made while another
		// screen was showing is picked up here.
		mTopTabBar.setBackgroundColor( SkinManager.getColor("topTabBarColor") );
		mTopTabBar.setTextColor( SkinManager.getColor("topTabBarTextColor") );
		mTopTabBar.setLineColor( SkinManager.getColor("hpMode_topTabBar_divider_color") );  //topTab下面的分割线
		mTopTabBar.setIndicatorColor( SkinManager.getColor("topTabIndicatorColor") );
		mTopTabBar.setTabTextSelectedColor( SkinManager.getColor("topTabTextSelectedColor") );
		mTopTabBar.updateUiShow( mCurrentShowItem );
		mTopTabBarPager.setCurrentItem( mCurrentShowItem );
		// Sets the adapter's mChildCount to the page count, which makes the pager drop and
		// re-create every page through instantiateItem.
		adapter.notifyDataSetChanged();
		
		mLoaderManager.updateLoader( mCurrentShowItem );		
		// Consumed once: later resumes skip onRefreshSkin until another skin change sets the flag
		// again.
		if ( skinChangedFlag ) {
			skinChangedFlag = false;
			for (int i = 0; i < mLoaderManager.count(); i++) {
				mLoaderManager.getLoader(i).onRefreshSkin();
			}
		}
		Logger2.debug("onResume", "onResume1");
		
		refresh();
	}
	@Override
	public void onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		
		this.getSherlockActivity().getSupportActionBar().setMenuLayout(  -1 , null );
	}

	@Override
	public void refresh()
	{
		super.refresh();

		// Debounce: any pending refresh is cancelled before a new one is queued. For example, a
		// page selection followed by onResume within 400 ms causes only one loader refresh, 400 ms
		// after the last call.
		mHandler.removeCallbacks(mRefreeshRunnable);
		mHandler.postDelayed(mRefreeshRunnable, 400);
	}
	
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that builds the
	 * fragment, and the runnable runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRefreeshRunnable = new Runnable()
	{
		@Override
		public void run()
		{	
			// getCurrentLoader may return null, so the delayed refresh only runs when a loader is
			// current.
			if (mLoaderManager.getCurrentLoader() != null) {
				mLoaderManager.getCurrentLoader().refresh();
			}
		}
	};
	
	public class topTabBarPagerAdapter extends PagerAdapter
	{

		/**
		 * Number of upcoming getItemPosition calls that should report POSITION_NONE; set to the
		 * page count by notifyDataSetChanged.
		 */
		private int mChildCount = 0;

		@Override
		public int getCount()
		{
			return mLoaderManager.count();
		}

		@Override
		public int getItemPosition( Object object )
		{
			// With three loaders, notifyDataSetChanged sets this to 3; the next three calls return
			// POSITION_NONE so the pager re-creates those pages, and later calls fall back to
			// PagerAdapter's default of POSITION_UNCHANGED.
			if ( mChildCount > 0 )
			{
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition( object );
		}

		@Override
		public void notifyDataSetChanged()
		{
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject( View arg0,Object arg1 )
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem( View container,int position )
		{
			// A cached content view may still sit in an earlier parent; a View that has a parent
			// cannot be added again, so that parent is emptied first. removeAllViews clears every
			// child of that parent, not only this view.
			ViewGroup parent = (ViewGroup)mLoaderManager.getLoader( position ).getContentView().getParent();
			if ( parent != null )
			{
				parent.removeAllViews();
			}
			((ViewPager)container).addView( mLoaderManager.getLoader( position ).getContentView() , 0 );
			return mLoaderManager.getLoader( position ).getContentView();
		}

		@Override
		public void destroyItem( View container,int position,Object object )
		{
			((ViewPager)container).removeView( (View)object );
		}
	}
}
