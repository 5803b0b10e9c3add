/*
 * Sets up a WebView screen in onCreate: settings and clients are attached and the title rules are
 * fixed before the intent's address is loaded, so the first title callback already sees them.
 * getKdsWebView and setWebViewCacheMode give callers the same view afterwards, and onKeyDown walks
 * its history before the activity handles back.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockActivity;

import kds.szkingdom.commons.android.webkit.KdsWebView;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebSettingsConfig;

/**
 * A full-screen H5 page: loads the intent's "key_h5url" in a WebView (JavaScript on), shows "TitleText" or the
 * page's own title in the action bar (hidden when "src_TitleVisibility" is "1"), and goes back through the page
 * history before closing.
 */
public class TouguShowH5Activity extends BaseSherlockActivity {

	private KdsWebView mWebView;
	protected String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new KdsWebView(this);
		WebSettingsConfig.getInstance().apply(mWebView.getSettings());
		// Set after the shared settings so JavaScript is on whatever that config holds.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new KdsWebViewClient());
		final String title = getIntent().getStringExtra("TitleText");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// An explicit TitleText wins: with "TitleText" set, page titles are ignored; with
				// it empty, each loaded page's title replaces the last one.
				if (TextUtils.isEmpty(title) && getSupportActionBar() != null) {
					getSupportActionBar().setTitle(pageTitle);
				}
			}
		});
		setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (getSupportActionBar() != null) {
			if (!TextUtils.isEmpty(title)) getSupportActionBar().setTitle(title);
			// Only the exact string "1" hides the bar; any other value, or none, keeps it.
			if ("1".equals(getIntent().getStringExtra("src_TitleVisibility"))) getSupportActionBar().hide();
		}
		mUrl = getIntent().getStringExtra("key_h5url");
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	public KdsWebView getKdsWebView() {
		return mWebView;
	}

	/**
	 * mWebView exists only after onCreate, so call this from then on.
	 */
	public void setWebViewCacheMode(int mode) {
		mWebView.getSettings().setCacheMode(mode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
