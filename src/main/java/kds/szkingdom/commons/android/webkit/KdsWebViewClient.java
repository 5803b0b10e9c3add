package kds.szkingdom.commons.android.webkit;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of the app's H5 pages: pages load in the view; phone numbers, mail and .apk links go to the
 * system.
 */
public class KdsWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("tel:") || url.startsWith("mailto:") || url.endsWith(".apk")) {
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				// no application for it
			}
			return true;
		}
		return false;
	}
}
