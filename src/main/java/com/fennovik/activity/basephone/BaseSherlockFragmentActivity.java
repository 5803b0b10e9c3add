package com.fennovik.activity.basephone;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.view.LineView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import android.view.WindowManager;

import kds.szkingdom.commons.android.FloatWindow.FloatWindowManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Base of the app's screens: the framework's page stack plus auto refresh of quotes, the request spinner in the
 * action bar, the clicks of the action bar's event menu and the main screen's UI updates.
 */
public class BaseSherlockFragmentActivity extends KingDomFragmentActivity {

	/** Whether the floating window is shown while this kind of screen is in front (set before onResume). */
	public static boolean isShowFloatWindow = false;

	private final AutoRefresher mAutoRefresher = new AutoRefresher() {
		@Override
		void onTick() {
			autoRefresh();
		}
	};
	private int mMenuPriority;
	private View mFloatWindowView;
	private final Map<String, ActionBarTabSwitchManager> mTabManagers = new HashMap<String, ActionBarTabSwitchManager>();
	private int mCurrentMarketId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the bottom bar that showBottomBar shows: a divider over the shortcut buttons
		ViewGroup bottom = getSupportActionBar().getBottomBar();
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.VERTICAL);
		LineView line = new LineView(this); // the line the brand's screens colour with the skin
		line.setId(R.id.bottom_bar_line);
		bar.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		View divider = new View(this);
		divider.setId(R.id.kds_bottombar_divider);
		divider.setBackgroundColor(0xFFDDDDDD);
		bar.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		KdsBottomBarWorkspace workspace = new KdsBottomBarWorkspace(this);
		workspace.setId(R.id.kbbw_bottombarShortcut);
		bar.addView(workspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bottom.addView(bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isShowFloatWindow) {
			showFloatWindow();
		} else {
			hideFloatWindow();
		}
	}

	/** User activity: the trade session's timeout counts again from now (TimerManager, when a session runs). */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		TimerManager.getInstance().resumeTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAutoRefresher.stop();
		hideFloatWindow();
	}

	/** The view of the floating window (null: none). */
	public void setFloatWindowView(View view) {
		mFloatWindowView = view;
	}

	/** Shows the floating window over the screen, when screens of this kind show it and it has a view. */
	public void showFloatWindow() {
		if (isShowFloatWindow && mFloatWindowView != null) {
			FloatWindowManager fwm = FloatWindowManager.getInstance(this);
			if (!fwm.isWindowShowing()) {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				lp.token = getWindow().getDecorView().getWindowToken();
				if (lp.token != null) {
					fwm.createSmallWindow(mFloatWindowView, lp);
				} else {
					getWindow().getDecorView().post(new Runnable() {
						@Override
						public void run() {
							showFloatWindow();
						}
					});
				}
			}
		}
	}

	public void hideFloatWindow() {
		FloatWindowManager.getInstance(this).removeSmallWindow();
	}

	/** Refresh asked by the user (refresh button); subclasses request their data. */
	public void refresh() {
		setCurrentRefreshIsAuto(false);
	}

	/** Refresh run by the timer that postAutoRefresh starts. */
	public void autoRefresh() {
		setCurrentRefreshIsAuto(true);
	}

	/** Starts the auto-refresh timer on this view (every AppConfig.hqRefreshTimes ms); null stops it. */
	public void postAutoRefresh(View view) {
		mAutoRefresher.post(view);
	}

	public void setCanAutoRefresh(boolean canAutoRefresh) {
		mAutoRefresher.canAutoRefresh = canAutoRefresh;
	}

	public boolean isCanAutoRefresh() {
		return mAutoRefresher.canAutoRefresh;
	}

	/** Whether the request now being made comes from the auto-refresh timer. */
	public void setCurrentRefreshIsAuto(boolean isAuto) {
		mAutoRefresher.currentRefreshIsAuto = isAuto;
	}

	public boolean getCurrentRefreshIsAuto() {
		return mAutoRefresher.currentRefreshIsAuto;
	}

	/** True: auto refresh runs at any hour; false: only in trading hours. */
	public void setAutoRefresh24HFlag(boolean allDay) {
		mAutoRefresher.allDay = allDay;
	}

	/** Keeps the market of the stocks the screen shows (the Hong Kong settings depend on it). */
	public void handleHKStockConfigs(int marketId) {
		mCurrentMarketId = marketId;
	}

	public int getCurrentMarketId() {
		return mCurrentMarketId;
	}

	/** Shows the spinner of a running request in the action bar. */
	public void showNetReqProgress() {
		getSupportActionBar().getActionBarView().setProgressVisible(true);
	}

	public void hideNetReqProgress() {
		getSupportActionBar().getActionBarView().setProgressVisible(false);
	}

	/** The main screen marks its bottom tab; others do nothing. */
	public void onUpdateActivityUi(Object data) {
	}

	/** Registers the tab manager under its group key and under each of its tabs' function keys; its tabs show in the action bar. */
	public void initActionBarTabSwitchMangger(String groupFunKey, ActionBarTabSwitchManager manager) {
		mTabManagers.put(groupFunKey, manager);
		for (TabInfoUnit t : manager.getTabs()) {
			if (t != null && t.funKey != null) {
				mTabManagers.put(t.funKey, manager);
			}
		}
		getSupportActionBar().getActionBarView().addView(manager.getTabsView(), 2); // after the title
	}

	/** Hides the tab rows in the action bar; a page of a tab manager shows its row again (initTab). */
	public void hideActionBarTabs() {
		for (ActionBarTabSwitchManager m : mTabManagers.values()) {
			m.setTabsShown(false);
		}
	}

	/** The tab manager registered under this group or function key, or null. */
	public ActionBarTabSwitchManager getActionBarTabSwitchMangger(String funKey) {
		return mTabManagers.get(funKey);
	}

	/** Order of this screen's action-bar menu among the event menus. */
	public void setMenuPriority(int priority) {
		mMenuPriority = priority;
	}

	public int getMenuPriority() {
		return mMenuPriority;
	}

	/** A view of the action bar's event menu was clicked: the current page handles it, else the screen. */
	/**
	 * Hooks of a stock-detail host (the landscape chart screen overrides them): add or delete the
	 * shown stock in the user stocks, show the add button, the current sub view and activity,
	 * the page's from/mode ids and the fast-trade entry. Other screens have none of these.
	 */
	public boolean AddZixuan() {
		return false;
	}

	public boolean delZiXuan() {
		return false;
	}

	public void showOrHideAddStock(boolean show, boolean isAdded) {
	}

	public void setCurrentSubView() {
	}

	public Activity getCurrentAct() {
		return this;
	}

	public int getFromID() {
		return 0;
	}

	public int getModeID() {
		return 0;
	}

	public void fastTrade() {
	}

	public boolean isEnableFastTrade() {
		return false;
	}

	/** A view of the action bar was clicked: the current page is told (the event menu's own action ran already). */
	public void onMenuItemAction(View view) {
		Fragment current = getCurrentFragment();
		if (current instanceof BaseSherlockFragment && current.isVisible()) {
			((BaseSherlockFragment) current).onMenuItemAction(view);
		}
	}

	/** Carries out an event menu's refresh or search, once a click (ActionBarEventMgr). */
	public static void handleEventMenuView(BaseSherlockFragmentActivity activity, View view) {
		String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		if ("sb_refresh".equals(name)) {
			activity.dispatchMenuItemSelected(R.id.refresh);
		} else if ("sb_search".equals(name)) {
			activity.dispatchMenuItemSelected(R.id.search);
		}
	}

	/** Opens the stock search to add a stock to the watch list. */
	public void showAddUserStockDialog() {
		KActivityMgr.switchActivity(currentSubTabView, "com.fennovik.android.phone.keyboardelf.KDS_SearchActivity", null, false);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		boolean handled = super.onMenuItemSelected(featureId, item);
		if (!handled && featureId == Window.FEATURE_OPTIONS_PANEL) {
			int id = item.getItemId();
			if (id == android.R.id.home) {
				// nobody took the home button: it goes back
				backKeyCallBack();
				return true;
			}
			Fragment current = getCurrentFragment();
			BaseSherlockFragment page = current instanceof BaseSherlockFragment && current.isVisible() ? (BaseSherlockFragment) current : null;
			if (id == R.id.refresh) {
				if (page != null) {
					page.refresh();
				} else {
					refresh();
				}
				return true;
			}
			if (id == R.id.search) {
				if (page != null) {
					page.showAddUserStockDialog();
				} else {
					showAddUserStockDialog();
				}
				return true;
			}
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/** Runs onTick every AppConfig.hqRefreshTimes ms on the view it was posted to, while allowed. */
	abstract static class AutoRefresher implements Runnable {
		boolean canAutoRefresh = true;
		boolean currentRefreshIsAuto;
		boolean allDay = true;
		private View mView;

		abstract void onTick();

		void post(View view) {
			stop();
			mView = view;
			if (view != null) {
				view.postDelayed(this, interval());
			}
		}

		void stop() {
			if (mView != null) {
				mView.removeCallbacks(this);
				mView = null;
			}
		}

		@Override
		public void run() {
			View view = mView;
			if (view == null) {
				return;
			}
			if (canAutoRefresh && (allDay || inTradingHours(Calendar.getInstance()))) {
				onTick();
			}
			if (mView == view) {
				view.postDelayed(this, interval());
			}
		}

		static boolean inTradingHours(Calendar c) {
			int day = c.get(Calendar.DAY_OF_WEEK);
			if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
				return false;
			}
			int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			return minutes >= 9 * 60 + 15 && minutes <= 16 * 60 + 10;
		}

		/** The user's quotes refresh interval (AppConfig.hqRefreshTimes, ms). */
		static long interval() {
			int ms = AppConfig.hqRefreshTimes;
			if (ms > 0) {
				return ms;
			}
			return 5000L;
		}
	}
}
