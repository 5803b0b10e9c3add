package kds.szkingdom.commons.android.webkit;

import android.graphics.Color;

import com.fennovik.android.phone.utils.AccountLoginHelper;

/**
 * The native side the app's H5 pages call (as window.KDS_Native): open another page, set the title and the action
 * bar colour, close the page. Pages of the trade modules extend it.
 */
public class JavascriptInterface {
	/** The name the pages call it by. */
	public static final String NAME = "KDS_Native";

	protected final WebkitSherlockFragment mWebkitFragment;

	public JavascriptInterface(WebkitSherlockFragment fragment) {
		mWebkitFragment = fragment;
	}

	/** Opens the page (url, refresh flag, direction: -1 back, -100 back to the module's home page). */
	@android.webkit.JavascriptInterface
	public void switchWebView(final String url, final int hasRefresh, final int direction) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (direction == -100) {
					mWebkitFragment.backHomeCallBack();
				} else if (direction < 0) {
					mWebkitFragment.finishWebView();
				} else {
					mWebkitFragment.onSwitchWebView(url, hasRefresh);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setWebTitle(final String title) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (mWebkitFragment.mActionBar != null) {
					mWebkitFragment.mActionBar.setTitle(title);
				}
			}
		});
	}

	/** The action bar colour, "#rrggbb". */
	@android.webkit.JavascriptInterface
	public void setActionBarBgColor(final String actionBarColor) {
		try {
			setActionBarBgColor(Color.parseColor(actionBarColor));
		} catch (IllegalArgumentException e) {
			// not a colour: the bar stays as it is
		}
	}

	public void setActionBarBgColor(final int color) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (mWebkitFragment.mActionBar != null) {
					mWebkitFragment.mActionBar.setBackgroundColor(color);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void goBack() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mWebkitFragment.backHomeCallBack();
			}
		});
	}

	/** A trade login page signed the module ("ptjy" or "rzrq") in with this fund account: the native side keeps it. */
	@android.webkit.JavascriptInterface
	public void setLoginAccount(String module, String account) {
		AccountLoginHelper.setLoginAccount(module, account);
	}

	protected void runOnUi(Runnable r) {
		if (mWebkitFragment.getActivity() != null) {
			mWebkitFragment.getActivity().runOnUiThread(r);
		}
	}
}
