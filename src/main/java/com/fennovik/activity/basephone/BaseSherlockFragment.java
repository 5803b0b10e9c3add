package com.fennovik.activity.basephone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's pages. Each time the page comes to the front (resumed while shown, or shown again) it runs
 * onResumeInit, where pages set up the action bar (mActionBar); then the action bar's menu is built again
 * (onCreateOptionsMenu). It also gives the pages auto refresh, the request dialog and spinner, and the way back.
 */
public class BaseSherlockFragment extends SherlockFragment {

	public SherlockFragmentActivity mActivity;
	public ActionBar mActionBar;

	private Intent mIntent;
	private ProgressDialog mNetReqDialog;
	private final BaseSherlockFragmentActivity.AutoRefresher mAutoRefresher = new BaseSherlockFragmentActivity.AutoRefresher() {
		@Override
		void onTick() {
			autoRefresh();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (SherlockFragmentActivity) activity;
		mActionBar = mActivity.getSupportActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			mActionBar.show(); // each page has the bar unless its onResumeInit hides it
			if (mActivity instanceof BaseSherlockFragmentActivity) {
				((BaseSherlockFragmentActivity) mActivity).hideActionBarTabs(); // a tab manager's page shows them again
			}
			onResumeInit();
			mActivity.supportInvalidateOptionsMenu();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && isResumed()) {
			onResume(); // a page shown again comes to the front as when it was first shown
		} else if (hidden) {
			mAutoRefresher.stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mAutoRefresher.stop();
		hideNetReqDialog();
	}

	/** The page came to the front: set up the action bar and the page's data here. */
	public void onResumeInit() {
	}

	/** Refresh asked by the user. */
	public void refresh() {
		setCurrentRefreshIsAuto(false);
	}

	/** Refresh run by the auto-refresh timer. */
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

	public void setCurrentRefreshIsAuto(boolean isAuto) {
		mAutoRefresher.currentRefreshIsAuto = isAuto;
	}

	public boolean getCurrentRefreshIsAuto() {
		return mAutoRefresher.currentRefreshIsAuto;
	}

	/** Shows the modal "loading" dialog of a request, unless the request comes from auto refresh. */
	public void showNetReqDialog(Activity activity) {
		if (activity == null || activity.isFinishing() || mAutoRefresher.currentRefreshIsAuto) {
			return;
		}
		if (mNetReqDialog == null || mNetReqDialog.getContext() != activity) {
			mNetReqDialog = new ProgressDialog(activity);
			mNetReqDialog.setMessage(activity.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_net_req_loading));
			mNetReqDialog.setCancelable(true);
		}
		if (!mNetReqDialog.isShowing()) {
			mNetReqDialog.show();
		}
	}

	public void hideNetReqDialog() {
		if (mNetReqDialog != null && mNetReqDialog.isShowing()) {
			mNetReqDialog.dismiss();
		}
	}

	public void showNetReqProgress() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		}
	}

	public void hideNetReqProgress() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}
	}

	/** Back from this page (the home button): the activity's back handling. */
	public void backHomeCallBack() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).backKeyCallBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	public void finishActivity() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).finishActivity();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	public void switchFragmentForStack(Fragment fragment) {
		((BaseSherlockFragmentActivity) mActivity).switchFragmentForStack(fragment);
	}

	public void switchFragmentForStack(String fragmentClassName) {
		((BaseSherlockFragmentActivity) mActivity).switchFragmentForStack(fragmentClassName);
	}

	/** Tells the activity (the main screen marks its bottom tab). */
	public void onUpdateActivityUi(Object data) {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).onUpdateActivityUi(data);
		}
	}

	/** A view of the action bar was clicked (the event menu's refresh or search ran already). */
	public void onMenuItemAction(View view) {
	}

	/** Opens the stock search to add a stock to the watch list. */
	public void showAddUserStockDialog() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
		}
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	/** The intent given to the page, else the activity's. */
	public Intent getIntent() {
		if (mIntent != null) {
			return mIntent;
		}
		return getActivity() != null ? getActivity().getIntent() : null;
	}

	/** The page's background colour (the window behind it). */
	public void setWindowBackgroundColor(int color) {
		if (mActivity != null) {
			mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		}
		if (getView() != null) {
			getView().setBackgroundColor(color);
		}
	}
}
