package kds.szkingdom.android.phone.activity.zixun;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * The stock diagnosis page (个股诊断) of the stock detail's bottom bar: the news server's H5 page
 * for the extra "StockCode", titled by "TitleText". The page address is R.string.kconfigs_zhenduan_url
 * with %kds_code% replaced, after the news server's address (server parameter "newsIpAndPort",
 * else R.string.kds_zx_default_newsIpAndPort), as the F10 web tabs build theirs.
 */
public class F10DiagnoseActivity extends BaseSherlockFragmentActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String title = extras == null ? null : extras.getString("TitleText");
		String code = extras == null ? null : extras.getString("StockCode");
		if (!StringUtils.isEmpty(title)) {
			setTitle(title);
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(buildUrl(code == null ? "" : code));
	}

	/** The diagnosis page of the stock code. */
	public static String buildUrl(String code) {
		String newsIpAndPort = null;
		for (int i = 0; i < AppConfig.resp_paramsName.length && i < AppConfig.resp_paramsValue.length; i++) {
			if ("newsIpAndPort".equals(AppConfig.resp_paramsName[i])) {
				newsIpAndPort = AppConfig.resp_paramsValue[i];
			}
		}
		if (StringUtils.isEmpty(newsIpAndPort)) {
			newsIpAndPort = ResourceUtils.getString(R.string.kds_zx_default_newsIpAndPort);
		}
		return newsIpAndPort + ResourceUtils.getString(R.string.kconfigs_zhenduan_url).replace("%kds_code%", code);
	}

	public WebView getWebView() {
		return webView;
	}
}
