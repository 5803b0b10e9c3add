/*
 * Opens announcement and hot-zone pages inside the inherited H5 activity. It turns off the web
 * view cache so each visit fetches fresh content. Its own client opens links ending in ".apk"
 * through a system VIEW intent and hands all others to the default client handling.
 */
package kds.szkingdom.homepage.android.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * 首页公告 和 热点专区
 */
public class HomeAdvertisementFragmentActivity extends TouguShowH5Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setWebViewCacheMode(WebSettings.LOAD_NO_CACHE);
		// Must run after super.onCreate, which supplies getKdsWebView. It replaces whatever client
		// the superclass installed there.
		this.getKdsWebView().setWebViewClient(new KdsWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger2.debug("HomeAdvertisementFragmentNew", "url========" + url);
				if (url.endsWith(".apk")) { // 升级
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					HomeAdvertisementFragmentActivity.this.startActivity(intent);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
	}
}
