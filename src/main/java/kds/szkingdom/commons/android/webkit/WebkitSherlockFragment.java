package kds.szkingdom.commons.android.webkit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
	private boolean mPageLoaded;
	private JavascriptInterface mJavascriptInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleContainer = new FrameLayout(getActivity());
		mTitleContainer.setVisibility(View.GONE);
		root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mKdsWebView = new KdsWebView(getActivity());
		mKdsWebView.setWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPageLoaded = true;
			}
		});
		root.addView(mKdsWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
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
		mPageLoaded = false;
		if (mKdsWebView != null && url != null) {
			mKdsWebView.loadUrl(url);
		}
	}

	/** Whether the page loaded, so its JavaScript can be called. */
	public boolean getToJavascriptEnable() {
		return mPageLoaded;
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

	public JavascriptInterface getJavascriptInterface() {
		return mJavascriptInterface;
	}

	/** The page's title. */
	public String getWebTitle() {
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
