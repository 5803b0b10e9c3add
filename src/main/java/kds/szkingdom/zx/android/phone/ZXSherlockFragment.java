/*
 * Builds a tabbed news screen from the "KDS_News_FunctionList" config, giving each entry a
 * pull-to-refresh web view paged by a ViewPager and driven by a TopTabBar. With five or fewer
 * entries every entry is a tab; with more, entries 0–3 are web tabs and tab 4 is a MoreViewLoader
 * holding the rest. The arrays funkey, titleStrArray, urls, mChildStockView and tab_isLoadFinish
 * are indexed by tab position, and mCurrentShowItem picks the slot that loadCurrentUrl works on.
 * initTabs must fill these arrays before the pager adapter is set, because the adapter reads
 * mChildStockView.
 */
package kds.szkingdom.zx.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.TopTabBar;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.modeZX.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView;
import kds.szkingdom.commons.android.webkit.KdsWebView;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.zx.android.util.JavascriptObject;

/**
 * Implements OnClickItemSwitchListener so taps on the tab bar arrive in onClickItemSwitch, which
 * moves the pager.
 */
public class ZXSherlockFragment extends BaseZXSherlockFragment implements TopTabBar.OnClickItemSwitchListener
{
	private ViewPager				mTopTabBarPager;
	private TopTabBar				mTopTabBar;

	/**
	 * Slot used by loadCurrentUrl; in the "more" layout it is only ever set below 4, so it always
	 * names a web view slot.
	 */
	private int						mCurrentShowItem	= 0;
	/**
	 * Set by initTabs when the config lists more than five entries, making slot 4 a MoreViewLoader
	 * instead of a web view.
	 */
	private boolean					isShowMore			= false;

	/**
	 * Reassigned by every setupWebView call, so all page-finished callbacks read the last value
	 * fetched.
	 */
	private String					newsIpAndPort;

	/**
	 * In the "more" layout funkey and urls get the full list length but only slots 0–3 are filled,
	 * titleStrArray and mChildStockView hold 5, and tab_isLoadFinish holds 4.
	 */
	private View[]					mChildStockView;
	private String[]				titleStrArray;
	private String[]				funkey;
	private String[]				urls;
	/**
	 * Set true in onPageFinished; loadCurrentUrl(false) skips reloading a slot whose flag is true.
	 */
	private boolean[]				tab_isLoadFinish;

	@Override
	public void onResumeInit()
	{
		super.onResumeInit();
		// The action bar and bottom menu are reset only when the host activity reports this
		// fragment as the one on screen.
		if (((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof ZXSherlockFragment)
		{
			// 重置标题和图标文字
			mActionBar.resetTitleToDefault();
			mActionBar.setTitle(ResourceUtils.getString(R.string.kds_zx_title));

			mActionBar.setLeftText(" ");

			mActionBar.hideIcon();

			// 更新底部菜单的选中状态
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex("KDS_News"));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof ZXSherlockFragment))
		{

		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	/**
	 * Colours are applied first, so the bar is styled even when the config is missing and the
	 * method returns with every array still null.
	 */
	@SuppressLint("NewApi")
	private void initTabs()
	{
		// 顶部textview Tabs
		mTopTabBar.setLineColor(SkinManager.getColor("hpMode_divider_color"));
		mTopTabBar.setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
		mTopTabBar.setTabTextSelectedColor(SkinManager.getColor("topTabTextSelectedColor"));

		if (OtherPageConfigsManager.getInstance().getConfig() == null || OtherPageConfigsManager.getInstance().getConfig().equals(""))
		{
			return;
		}
		else
		{
			List<Map<String, String>> mlists = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_News_FunctionList",
					new String[] { "functionCode", "simpleName", "traditionalName", "webUrl" });
			// Five or fewer entries: one web tab per entry, all arrays sized to the list.
			if (mlists.size() <= 5)
			{
				this.funkey = new String[mlists.size()];
				titleStrArray = new String[mlists.size()];
				mChildStockView = new View[mlists.size()];
				urls = new String[mlists.size()];
				tab_isLoadFinish = new boolean[mlists.size()];

				for (int i = 0; i < mlists.size(); i++)
				{
					Map<String, String> map = mlists.get(i);
					funkey[i] = map.get("functionCode");
					// The traditional name is chosen only when getLocale returns the
					// TRADITIONAL_CHINESE constant itself, because == compares references; any
					// other locale gets simpleName.
					titleStrArray[i] = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
					// Three known function codes take their URL from string resources; any other
					// code uses the config's webUrl.
					if (map.get("functionCode").equals("KDS_News_ZiXuan"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_notice_url);// 自选资讯(公告信息)
					else if (map.get("functionCode").equals("KDS_News_YaoWen"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_main_news_url);// 要闻
					else if (map.get("functionCode").equals("KDS_News_YanBao"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_hangye_url);// 研报
					else
						urls[i] = map.get("webUrl");

					tab_isLoadFinish[i] = false;

					// Inflated without a parent; the pager attaches it later in instantiateItem.
					KdsPullToRefreshWebView wv = (KdsPullToRefreshWebView) LayoutInflater.from(mActivity).inflate(R.layout.zx_ptr_webview, null);
					wv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>()
					{
						@Override
						public void onRefresh(PullToRefreshBase<WebView> refreshView)
						{
							// Reloads the slot in mCurrentShowItem rather than a captured index;
							// the view being pulled is the one on screen, so they match.
							loadCurrentUrl(true);
						}
					});
					mChildStockView[i] = wv;
					WebView mWebMainHangQing = wv.getRefreshableView();
					// Passing i lets the page-finished callback mark and complete the right slot.
					setupWebView(mWebMainHangQing, i);
				}
			}
			else
			{
				// Example: 7 entries give web tabs 0–3, a fifth tab titled "更多", and nLength = 3
				// rows (entries 4, 5, 6) for the MoreViewLoader.
				isShowMore = true;
				funkey = new String[mlists.size()];
				titleStrArray = new String[5];
				mChildStockView = new View[5];
				urls = new String[mlists.size()];
				tab_isLoadFinish = new boolean[4];

				for (int i = 0; i < 4; i++)
				{
					Map<String, String> map = mlists.get(i);
					funkey[i] = map.get("functionCode");
					titleStrArray[i] = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");

					if (map.get("functionCode").equals("KDS_News_ZiXuan"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_notice_url);// 自选资讯(公告信息)
					else if (map.get("functionCode").equals("KDS_News_YaoWen"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_main_news_url);// 要闻
					else if (map.get("functionCode").equals("KDS_News_YanBao"))
						urls[i] = ResourceUtils.getString(R.string.kconfigs_hangye_url);// 研报
					else
						urls[i] = map.get("webUrl");

					tab_isLoadFinish[i] = false;

					KdsPullToRefreshWebView wv = (KdsPullToRefreshWebView) LayoutInflater.from(mActivity).inflate(R.layout.zx_ptr_webview, null);
					wv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>()
					{
						@Override
						public void onRefresh(PullToRefreshBase<WebView> refreshView)
						{
							loadCurrentUrl(true);
						}
					});
					mChildStockView[i] = wv;
					WebView mWebMainHangQing = wv.getRefreshableView();
					setupWebView(mWebMainHangQing, i);
				}
				titleStrArray[4] = "更多";

				int nLength = mlists.size() - 4;
				// Each row holds the display title, function code and webUrl, in that order.
				String[][] customArray = new String[nLength][3];

				for (int h = 0; h < nLength; h++)
				{
					Map<String, String> map = mlists.get(h + 4);
					System.out.println(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
					customArray[h][0] = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName");
					customArray[h][1] = map.get("functionCode");
					customArray[h][2] = map.get("webUrl");
				}

				MoreViewLoader moreView = new MoreViewLoader(mActivity);
				moreView.setData(this, customArray);
				mChildStockView[4] = moreView;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.zx_abs__top_switch_bar_widget, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
		initTabs();
		// With no config there are no titles, so the tab bar and pager are left unset; urls is
		// also null, so later loadCurrentUrl calls return early.
		if (titleStrArray == null || titleStrArray.length == 0)
			return;
		mTopTabBar.setTextColor(ResourceUtils.getColor(R.color.black));

		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
		mTopTabBar.setVisibility(View.VISIBLE);

		mTopTabBarPager = (ViewPager) view.findViewById(R.id.wcv_pager);

		// Safe only after initTabs, since the adapter's count and pages come from mChildStockView.
		mTopTabBarPager.setAdapter(new GuangGaoAdapter());

		mTopTabBarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int clickItem)
			{
				mTopTabBar.updateUiShow(clickItem);
				// Sends an analytics event keyed "mode_zixun_" plus the function code, only when
				// that slot's code is non-empty.
				if (!StringUtils.isEmpty(funkey[clickItem]))
				{
					String tempFunkey = "mode_zixun_" + funkey[clickItem];
					AnalyticsHelper.onEvent(mActivity, tempFunkey);
				}
				if (isShowMore)
				{
					// Selecting the "more" page leaves mCurrentShowItem and loads nothing, since
					// slot 4 is not a web view.
					if (clickItem < 4)
					{
						mCurrentShowItem = clickItem;
						loadCurrentUrl(false);
					}
				}
				else
				{
					mCurrentShowItem = clickItem;
					loadCurrentUrl(false);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		// Passing true loads the first tab unconditionally, whatever its finished flag says.
		mTopTabBarPager.setCurrentItem(0); // 设置当前显示标签页为第一页
		loadCurrentUrl(true);
	}

	@Override
	public void refresh()
	{
		super.refresh();

		// A refresh reloads the current tab even if it has already finished loading.
		loadCurrentUrl(true);
	}

	/**
	 * With false the load is lazy: a slot loads only until its page has finished once. Example:
	 * opening tab 1 loads it, and returning after onPageFinished skips it. With true the URL is
	 * always reloaded.
	 */
	private void loadCurrentUrl(boolean isShowProgress)
	{
		if (urls == null || urls.length == 0)
			return;

		// A null or empty URL shows an error toast instead of loading.
		if (urls[mCurrentShowItem] != null && !urls[mCurrentShowItem].equals(""))
		{
			String url = urls[mCurrentShowItem];
			if (!isShowProgress)
			{
				if (!tab_isLoadFinish[mCurrentShowItem])
				{
					((KdsPullToRefreshWebView) mChildStockView[mCurrentShowItem]).getRefreshableView().loadUrl(url);
				}
			}
			else
			{
				((KdsPullToRefreshWebView) mChildStockView[mCurrentShowItem]).getRefreshableView().loadUrl(url);
			}
		}
		else
		{
			ToastUtil.show(mActivity, "错误：中台没有配置 Url地址！");
		}
	}

	/**
	 * Wires one web view: a client that tracks progress and runs page scripts, JavaScript and DOM
	 * storage settings, a focus-on-touch listener and the JavascriptObject bridge.
	 */
	@SuppressLint("NewApi")
	protected void setupWebView(WebView mWebViewTop, final int index)
	{
		newsIpAndPort = AppConfig.getString("newsIpAndPort");
		((KdsWebView) mWebViewTop).setKdsWebViewClient(new KdsWebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView wv, String url)
			{
				return super.shouldOverrideUrlLoading(wv, url);
			}

			@Override
			public void onPageStarted(WebView wv, String url, Bitmap favicon)
			{
				super.onPageStarted(wv, url, favicon);
				// Progress is shown on every page start and hidden on finish, pull refreshes
				// included.
				showNetReqProgress();
			}

			@Override
			public void onPageFinished(final WebView view, String url)
			{
				super.onPageFinished(view, url);
				hideNetReqProgress();
				// Marks the slot as loaded so later page switches with false do not reload it.
				tab_isLoadFinish[index] = true;
				// 设置资讯IP地址
				if (!StringUtils.isEmpty(newsIpAndPort))
				{
					// Posting runs the javascript: URL after this callback returns; setApiUrl is
					// queued before Run, so it runs first.
					view.post(new Runnable()
					{
						@Override
						public void run()
						{
							view.loadUrl("javascript:setApiUrl('" + newsIpAndPort + "')");
						}
					});
				}
				view.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The ZiXuan tab passes the stored warning data into Run; every other tab
						// calls Run with no argument.
						if (funkey[index].contains("KDS_News_ZiXuan"))
						{
							String mOptionals = StockWarningStore.getWarningData(mActivity);
							view.loadUrl("javascript:Run('" + mOptionals + "')");
						}
						else
							view.loadUrl("javascript:Run()");
					}
				});
				((KdsPullToRefreshWebView) mChildStockView[index]).onRefreshComplete();
			}
		});

		WebSettings webSettings = mWebViewTop.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);

		mWebViewTop.setVerticalScrollBarEnabled(false);
		// On down and up the view takes focus if it lacks it; returning false leaves the touch for
		// the WebView to handle.
		mWebViewTop.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Passes each touch to the NBS event tracer before handling focus.
				NBSEventTrace.onTouchEvent(v, event);
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus())
					{
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		mWebViewTop.getSettings().setDomStorageEnabled(true);
		final JavascriptObject mObject = new JavascriptObject(this);
		mObject.setTitle("");
		// Exposes the bridge object to page scripts under the name it reports.
		mWebViewTop.addJavascriptInterface(mObject, mObject.getInterfaceName());

		// Below API 17 the three bridge objects that older system WebViews register by default are
		// removed.
		if (Build.VERSION.SDK_INT < 17)
		{
			mWebViewTop.removeJavascriptInterface("accessibility");
			mWebViewTop.removeJavascriptInterface("accessibilityTraversal");
			mWebViewTop.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Hides the action bar's search button while this fragment builds its menu.
		mActionBar.hideSearchButton();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMenuItemAction(View view)
	{
		super.onMenuItemAction(view);
	}

	/**
	 * Applies the same below-4 rule as onPageSelected; moving the pager then fires onPageSelected,
	 * which does the actual load.
	 */
	@Override
	public void onClickItemSwitch(int clickItem)
	{
		if (isShowMore)
		{
			if (clickItem < 4)
			{
				mCurrentShowItem = clickItem;
			}
		}
		else
		{
			mCurrentShowItem = clickItem;
		}
		if (mTopTabBarPager != null)
			mTopTabBarPager.setCurrentItem(clickItem);
	}

	/**
	 * Pages are the prebuilt views from initTabs; the count is the array length, so 5 in the
	 * "more" layout.
	 */
	public class GuangGaoAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return mChildStockView.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Identity check works because instantiateItem returns the page view itself as its
			// key.
			return arg0 == arg1;
		}

		/**
		 * Adds the prebuilt view and returns it as the page key; nothing is created here.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mChildStockView[position], 0);
			return mChildStockView[position];
		}

		/**
		 * Only detaches the view; it stays in mChildStockView with its loaded page, so
		 * tab_isLoadFinish remains accurate when the page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(mChildStockView[position]);
		}
	}
}
