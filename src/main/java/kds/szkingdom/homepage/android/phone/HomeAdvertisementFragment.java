/*
 * Shows a web page in a WebView. The caller must set its address with setUrl before the view is
 * created, since onViewCreated loads getUrl() at once. Links ending in ".apk" go to the system as
 * a VIEW intent instead of loading in the page, and each title the page reports becomes the action
 * bar title. On resume the refresh and search buttons are hidden.
 */
package kds.szkingdom.homepage.android.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.commons.log.Logger2;
import com.fennovik.homepage.android.phone.R;

public class HomeAdvertisementFragment extends BaseSherlockFragment {
	
	private String 		url;
	private WebView 	mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment manager attaches the returned root
		// itself.
		View root = inflater.inflate(R.layout.kds_homepage_advertisement, container, false);
		return root;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mWebView = (WebView) view.findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The application's cache directory serves as the path for the app cache that is enabled
		// just below.
		String cacheDirPath = this.getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setWebViewClient(new NBSWebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger2.debug("HomeAdvertisementFragmentNew", "url========" + url);
				// endsWith is case-sensitive and checks the whole string, so a URL ending in
				// ".APK", or with a query after ".apk", stays in the WebView.
				if (url.endsWith(".apk")){		// 升级
					Intent intent=new Intent();
			        intent.setAction("android.intent.action.VIEW");
			         Uri content_url = Uri.parse(url);
			         intent.setData(content_url);
					// Returning true tells the WebView not to load this link itself, after the
					// intent has been started.
					HomeAdvertisementFragment.this.startActivity(intent);
					return true;
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Relies on mActionBar from the base fragment being available whenever a page
				// title arrives.
				HomeAdvertisementFragment.this.mActionBar.setTitle(title);
			}
		});
		
		Logger2.debug("HomeAdvertisementFragment", "load url:" + this.getUrl());
		mWebView.loadUrl(this.getUrl());
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		this.mActionBar.hideRefreshButton();
		this.mActionBar.hideSearchButton();
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
