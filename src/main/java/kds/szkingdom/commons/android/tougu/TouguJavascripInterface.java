package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

/**
 * The advisory pages' JavaScript bridge. gotoTradeLoginView opens the trade login page: the margin-trading
 * login for "rzrq" types, the normal one otherwise, with the type passed on as KeyFunType.
 */
public class TouguJavascripInterface {
	static final String TRADE_LOGIN_ACTIVITY = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiLoginSherlockFragmentActivity";

	public static void gotoTradeLoginView(ActivityHost host, String type) {
		// JYUrl: the page under /kds519/view/ (the login activity resolves it); hostUrl is only for the stock quiz
		String page = type != null && type.startsWith("rzrq") ? "rzrq/login/ptjy_login.html"
				: "ptjy/login/ptjy_login.html";
		Bundle bundle = new Bundle();
		bundle.putString("JYUrl", page);
		bundle.putString("KeyFunType", type);
		KActivityMgr.switchActivity(host, TRADE_LOGIN_ACTIVITY, bundle, false);
	}

	private android.app.Activity activity;
	private android.webkit.WebView webView;
	private String switchUrlHeader = "";
	private int switchTitleVisibility = android.view.View.VISIBLE;
	private int switchWebViewBackgroundColor = android.graphics.Color.WHITE;

	/** The bridge of one page (registered on its WebView under getInterfaceName()). */
	public TouguJavascripInterface(android.app.Activity activity, android.webkit.WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public String getInterfaceName() {
		return "KDS_Native";
	}

	/** Pages named by switchWebView are relative to this address. */
	public void setSwitchUrlHeader(String header) {
		this.switchUrlHeader = header == null ? "" : header;
	}

	public void setSwitchTitleVisibility(int visibility) {
		this.switchTitleVisibility = visibility;
	}

	public void setSwitchWebViewBackgroundColor(int color) {
		this.switchWebViewBackgroundColor = color;
	}

	/** The page asks for another page (a path under the url header): it is shown in the same WebView. */
	@android.webkit.JavascriptInterface
	public void switchWebView(final String url) {
		if (activity == null || webView == null || url == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.setBackgroundColor(switchWebViewBackgroundColor);
				webView.loadUrl(url.startsWith("file:") || url.startsWith("http") ? url : switchUrlHeader + url);
			}
		});
	}
}
