/*
 * Hosts a pull-to-refresh WebView that loads a bundled group-detail HTML page and exposes a
 * TouguJavascripInterface to its scripts. The view references are reused across onViewCreated
 * calls until onDestroyView clears them, and the action bar title is blanked on each resume.
 */
package kds.szkingdom.commons.android.tougu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.android.phone.R;

import kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class TouguDetailFragment extends WebkitSherlockFragment {
	private KdsPullToRefreshWebView kdsPullToRefreshWebView;
	private WebView mWebView;

	// js通信
	private TouguJavascripInterface mJsInterface;

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.kds_tougu_detail_layout,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views are looked up only while the fields are null; the fields are cleared when
		// the view is destroyed.
		if (kdsPullToRefreshWebView == null) {
			kdsPullToRefreshWebView = (KdsPullToRefreshWebView) view
					.findViewById(R.id.zx_pull_refresh_webview);
		}
		if (mWebView == null) {
			mWebView = kdsPullToRefreshWebView.getRefreshableView();
		}
		// JavaScript must be on for the page's scripts and for the bridge object registered below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new NBSWebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load any URL the page navigates to, and
				// nothing else handles it, so in-page link navigation is swallowed.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
		// js通信
		mJsInterface = new TouguJavascripInterface(mActivity,
				mWebView);
		// Registered before loadUrl because a WebView exposes interface objects to pages loaded
		// after registration, so zhDetail.html can reach it under getInterfaceName().
		mWebView.addJavascriptInterface(mJsInterface, mJsInterface.getInterfaceName());

		mWebView.loadUrl("file:///android_asset/TouGu/view/detail/zhDetail.html");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		kdsPullToRefreshWebView = null;
		mWebView = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}

}
