package com.fennovik.framework.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A page of a paged screen (a "view loader"): it makes its content view and follows the screen's life (resume,
 * pause, destroy), refreshes on demand or by the screen's auto-refresh timer, and redraws on a skin change.
 */
public abstract class BaseContentView {
	protected Context mContext;
	/** The screen the page is on. */
	protected Activity activity;
	private boolean mResumed;

	public BaseContentView(Context context) {
		mContext = context;
		activity = context instanceof Activity ? (Activity) context : null;
	}

	public Context getContext() {
		return mContext;
	}

	public Activity getActivity() {
		return mContext instanceof Activity ? (Activity) mContext : null;
	}

	/** The page's view (none by default). */
	public View getContentView() {
		return null;
	}

	/** Refresh asked by the user. */
	public void refresh() {
	}

	/** Refresh run by the screen's auto-refresh timer. */
	public void autoRefresh() {
	}

	/** Applies the current skin's colours again. */
	public void onRefreshSkin() {
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}

	public void onDestroy() {
		mResumed = false;
		hideNetReqDialog();
	}

	private android.app.ProgressDialog mNetReqDialog;

	/** Shows the page's "loading" dialog while a request runs. */
	public void showNetReqDialog(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (mNetReqDialog == null || mNetReqDialog.getContext() != activity) {
			mNetReqDialog = new android.app.ProgressDialog(activity);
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

	public boolean isResumed() {
		return mResumed;
	}
}
