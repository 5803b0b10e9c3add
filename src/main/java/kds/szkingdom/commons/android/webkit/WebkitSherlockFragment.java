package kds.szkingdom.commons.android.webkit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * A page that shows an H5 page (url) in a KdsWebView under an optional title layout. The page's JavaScript reaches
 * the app through a JavascriptInterface; a page opened from it goes on the activity's page stack.
 */
public class WebkitSherlockFragment extends BaseSherlockFragment {

	protected KdsWebView mKdsWebView;
	private FrameLayout mTitleContainer;
	private String mUrl;
	private String mKdsTag;
	private String mHostUrl;
	private int mHasRefresh;
	private int mDirection;
	private boolean mIsResumeLoad;
	private boolean mIsResetLoad;
	private boolean mToJavascriptEnable = true;
	private String mWebTitle;
	private JavascriptInterface mJavascriptInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleContainer = new FrameLayout(getActivity());
		mTitleContainer.setVisibility(View.GONE);
		root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mKdsWebView = new KdsWebView(getActivity());
		if (mJavascriptInterface != null) {
			mKdsWebView.addJavascriptInterface(mJavascriptInterface, JavascriptInterface.NAME);
		}
		root.addView(mKdsWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (mWebTitle != null && mActionBar != null) {
			mActionBar.setTitle(mWebTitle);
		}
		if ((mIsResumeLoad || mIsResetLoad) && mUrl != null && mKdsWebView != null) {
			mIsResetLoad = false;
			resetLoadUrl(mUrl);
		}
	}

	@Override
	public void onDestroyView() {
		if (mKdsWebView != null) {
			mKdsWebView.destroy();
		}
		super.onDestroyView();
	}

	public KdsWebView getKdsWebView() {
		return mKdsWebView;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Loads the page (again) from this url. */
	public void resetLoadUrl(String url) {
		mUrl = url;
		if (mKdsWebView != null && url != null) {
			mKdsWebView.loadUrl(url);
		}
	}

	/** Loads the page from this url; clearHistory: the page loaded before cannot be gone back to. */
	public void resetLoadUrl(String url, boolean clearHistory) {
		resetLoadUrl(url);
		if (clearHistory && mKdsWebView != null) {
			mKdsWebView.clearHistory();
		}
	}

	/** Whether the page's JavaScript is called once it loaded (default true). */
	public boolean getToJavascriptEnable() {
		return mToJavascriptEnable;
	}

	public void setToJavascriptEnable(boolean enable) {
		mToJavascriptEnable = enable;
	}

	/** The title the action bar shows for this page (else the page's own). */
	public void setWebTitle(String title) {
		mWebTitle = title;
		if (mActionBar != null && isResumed() && !isHidden()) {
			mActionBar.setTitle(title);
		}
	}

	public void setKdsTag(String tag) {
		mKdsTag = tag;
	}

	public String getKdsTag() {
		return mKdsTag;
	}

	public void setHostUrl(String hostUrl) {
		mHostUrl = hostUrl;
	}

	public String getHostUrl() {
		return mHostUrl;
	}

	public void setHasRefresh(int hasRefresh) {
		mHasRefresh = hasRefresh;
	}

	public int getHasRefresh() {
		return mHasRefresh;
	}

	public void setDirection(int direction) {
		mDirection = direction;
	}

	public int getDirection() {
		return mDirection;
	}

	/** Load the url each time the page comes to the front. */
	public void setIsResumeLoad(boolean resumeLoad) {
		mIsResumeLoad = resumeLoad;
	}

	/** Load the url once more the next time the page comes to the front. */
	public void setIsResetLoad(boolean resetLoad) {
		mIsResetLoad = resetLoad;
	}

	public void addJavascriptInterface(JavascriptInterface jsInterface) {
		mJavascriptInterface = jsInterface;
		if (mKdsWebView != null) {
			mKdsWebView.addJavascriptInterface(jsInterface, JavascriptInterface.NAME);
		}
	}

	/** Another object the page can call (its @JavascriptInterface methods), under the same name. */
	public void addJavascriptInterface(Object jsObject) {
		if (mKdsWebView != null) {
			mKdsWebView.addJavascriptInterface(jsObject, JavascriptInterface.NAME);
		}
	}

	public JavascriptInterface getJavascriptInterface() {
		return mJavascriptInterface;
	}

	/** The page's title. */
	public String getWebTitle() {
		if (mWebTitle != null) {
			return mWebTitle;
		}
		return mKdsWebView == null ? null : mKdsWebView.getTitle();
	}

	/** Puts this layout above the page as its title. */
	public void setTitleLayout(View titleLayout) {
		if (mTitleContainer == null) {
			return;
		}
		mTitleContainer.removeAllViews();
		if (titleLayout != null) {
			if (titleLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) titleLayout.getParent()).removeView(titleLayout);
			}
			if (titleLayout.getLayoutParams() == null) { // inflated without a parent: a bar over the page, as high as its content
				titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			mTitleContainer.addView(titleLayout);
			mTitleContainer.setVisibility(View.VISIBLE);
		} else {
			mTitleContainer.setVisibility(View.GONE);
		}
	}

	public void setTitleBackgroundColor(int color) {
		if (mTitleContainer != null) {
			mTitleContainer.setBackgroundColor(color);
		}
		if (mActionBar != null) {
			mActionBar.setBackgroundColor(color);
		}
	}

	/** Hides the input keyboards (the action bar's and the system's). */
	public void hideKdsKeyboard() {
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
		if (mKdsWebView != null && getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(mKdsWebView.getWindowToken(), 0);
			}
		}
	}

	/** A page asked to open url: a new page on the stack. */
	public void onSwitchWebView(String url, int hasRefresh) {
		WebkitSherlockFragment page = new WebkitSherlockFragment();
		page.setUrl(url);
		page.setHasRefresh(hasRefresh);
		page.setIsResumeLoad(true);
		switchWebViewForStack(page);
	}

	/** Whether the page is shown in its own mode (subclasses say). */
	public boolean onShowMode() {
		return false;
	}

	public void switchWebViewForStack(Fragment fragment) {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).switchWebViewForStack(fragment);
		}
	}

	/** Leaves this page: back to the page below it, or out of the activity when none. */
	public void finishWebView() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).backKeyCallBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}
}
