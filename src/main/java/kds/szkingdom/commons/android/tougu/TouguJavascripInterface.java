package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.tougu.GroupDetailProtocol;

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

	/** The detail page's "调仓" button: the create page out of create mode, for the shown portfolio. */
	@android.webkit.JavascriptInterface
	public void gotoAdjustPositionView() {
		Bundle bundle = groupBundle();
		bundle.putBoolean("isCreatePortfolio", false);
		open(com.fennovik.common.android.resources.ResourceUtils.getString(
				com.fennovik.android.phone.R.string.Package_TouguCreatePortfolioActivity), bundle);
	}

	/** The detail page's "调仓记录" button. */
	@android.webkit.JavascriptInterface
	public void gotoAdjustHistoryView() {
		open(TouguAdjustStoreHistoryActivity.class.getName(), groupBundle());
	}

	/** The detail page's "持仓配置" button: the portfolio's holdings by sector. */
	@android.webkit.JavascriptInterface
	public void gotoDeployPortfolioView() {
		open(TouguDeployPortfolioActivity.class.getName(), groupBundle());
	}

	/** The detail page's "编辑组合" button: the edit screen reads GroupID and Title. */
	@android.webkit.JavascriptInterface
	public void gotoEditGroupView() {
		open(TouguEditGroupActivity.class.getName(), groupBundle());
	}

	/** A holding's "相关资讯" link on the detail page: the news of that stock (the screen reads StockCode). */
	@android.webkit.JavascriptInterface
	public void gotoInformationView(String stockCode) {
		Bundle bundle = new Bundle();
		bundle.putString("StockCode", stockCode);
		open(kds.fennovik.commons.android.tougu.TouguInformationActivity.class.getName(), bundle);
	}

	/** The portfolio the hosting detail screen was opened for. */
	@android.webkit.JavascriptInterface
	public String getGroupID() {
		return groupBundle().getString("GroupID");
	}

	/** Where the detail page asks the advisory server (206) for that portfolio, as GroupProtocolSender.requestGroupDetail does. */
	@android.webkit.JavascriptInterface
	public String getGroupDetailUrl() {
		ServerInfo s = ServerInfoMgr.getInstance().getDefaultServerInfo(206);
		return s == null ? "" : s.getAddress() + new GroupDetailProtocol("").subFunUrl + AppConfig2.APPID;
	}

	/** The detail page's "风险提示" button. */
	@android.webkit.JavascriptInterface
	public void gotoRiskWarningView() {
		open(TouguRiskWarningActivity.class.getName(), null);
	}

	/** GroupID and Title of the portfolio the hosting detail screen was opened with. */
	private Bundle groupBundle() {
		Bundle bundle = new Bundle();
		android.content.Intent intent = activity == null ? null : activity.getIntent();
		if (intent != null) {
			bundle.putString("GroupID", intent.getStringExtra("GroupID"));
			bundle.putString("Title", intent.getStringExtra("Title"));
		}
		return bundle;
	}

	private void open(final String className, final Bundle bundle) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				KActivityMgr.switchActivity((ActivityHost) activity, className, bundle, false);
			}
		});
	}
}
