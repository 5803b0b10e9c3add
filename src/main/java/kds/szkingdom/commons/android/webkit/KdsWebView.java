package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView for its H5 pages: JavaScript, DOM storage and file access on; runs "javascript:" calls of the
 * native side (loadJsMethodUrl).
 */
public class KdsWebView extends WebView {

	public KdsWebView(Context context) {
		super(context);
		init();
	}

	public KdsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings s = getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setAllowFileAccess(true);
		setWebViewClient(new KdsWebViewClient());
	}

	/** Runs a "javascript:..." call in the page. */
	public void loadJsMethodUrl(String jsUrl) {
		if (jsUrl == null) {
			return;
		}
		String js = jsUrl.startsWith("javascript:") ? jsUrl.substring("javascript:".length()) : jsUrl;
		evaluateJavascript(js, null);
	}

	public void setKdsWebViewClient(KdsWebViewClient client) {
		setWebViewClient(client);
	}
}
