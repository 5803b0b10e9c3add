/*
 * Shows one tab of the F10 view: a KdsWebView that loads a bundled HTML page chosen by tab index,
 * then hands the stock's JSON data to that page through a JavaScript call. The owning fragment
 * sets initData and then calls loadUrl(position). When the page finishes, onPageFinished derives a
 * function name from the file name and calls it with the escaped data. Links inside the page stay
 * in this view when they are bundled asset files; other links open in an external app.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.tougu.TouguJavascripInterface;
import kds.szkingdom.commons.android.webkit.KdsWebView;

public class F10WebBaseView extends KdsBaseBaseView{
	public KdsWebView wv_f10;
	private WebSettings webSettings;
	private Activity activity;
	private LinearLayout rootView;
	private TouguJavascripInterface mJsInterface;
	/**
	 * The index order must match the fragment's six tab titles, because loadUrl uses the tab
	 * position directly as the index.
	 */
	private String[] urls = new String[] {
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/tzzy/tzzy.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gsgk/gsgk.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/cwbb/cwbb.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gbjg/gbjg.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jypl/jypl.html",
			"file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jyfx/jyfx.html"
	};
	/**
	 * Raw JSON from the fragment, read when a page finishes loading, so it has to be set before
	 * loadUrl for the page to receive it.
	 */
	private String initData;
	public F10WebBaseView(Activity activity, Intent intent) {
		super(activity, intent);
		this.activity=activity;
	}

	@Override
	public View onCreateView(final Context context,LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.f10_web_base_layout,null);
		setupWebView(context);
		return rootView;
	}

	public void setInitData(String initData) {
		this.initData = initData;
	}

	private void setupWebView(final Context context) {
		Log.e("", "--------------------------------initView");
		wv_f10 =new KdsWebView(context);
		rootView.addView(wv_f10);
		wv_f10.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webSettings = wv_f10.getSettings();
		wv_f10.setBackgroundColor(0);
		wv_f10.setVerticalScrollBarEnabled(false);
		if (Build.VERSION.SDK_INT >= 11) {
			wv_f10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}		//提升渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		mJsInterface=new TouguJavascripInterface((Activity) context, wv_f10);
		// Title visibility and background colour come from intent extras and default to visible
		// and white.
		mJsInterface.setSwitchTitleVisibility(getIntent().getIntExtra("key_titleVisibility", View.VISIBLE));
		mJsInterface.setSwitchUrlHeader("file:///android_asset/QuanShang/zixun2_0/f10/views/");
		mJsInterface.setSwitchWebViewBackgroundColor(getIntent().getIntExtra("webViewBackgroundColor", Color.WHITE));
		wv_f10.addJavascriptInterface(mJsInterface, mJsInterface.getInterfaceName());
		//去除无用且存在安全漏洞的接口
		if(android.os.Build.VERSION.SDK_INT < 17) {
			wv_f10.removeJavascriptInterface("accessibility");
			wv_f10.removeJavascriptInterface("accessibilityTraversal");
			wv_f10.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		
		
		wv_f10.setWebChromeClient(new WebChromeClient(){
		});
		wv_f10.setWebViewClient(new NBSWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Empty data and about:blank are skipped, so no call is made on a blank page or
				// with nothing to send.
				if(!StringUtils.isEmpty(initData)&&!StringUtils.isEmpty(url)&&!"about:blank".equals(url)){
					// The suffix is the file name without its extension: .../tzzy/tzzy.html gives
					// "tzzy", so the page must define setServiceInfotzzy.
					final String subFunction = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
					wv_f10.post(new Runnable() {

						@Override
						public void run() {
							// 转义反斜杠和单引号，避免数据破坏 JS 字符串
							String escapedData = String.valueOf(initData).replace("\\", "\\\\").replace("'", "\\'");
							wv_f10.loadUrl("javascript:setServiceInfo"+subFunction+"('"+escapedData+"')");
						}
					});
					Logger.e("", "-----------加载完了"+url);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error triggers a reload of the current page.
				wv_f10.reload();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击内部文件
				Logger.e("", "---------------shouldOverrideUrlLoading"+url);
				// Only asset URLs without ".." load in this view. Any other non-empty URL goes to
				// ACTION_VIEW, and a failure to start it is only logged.
				if (isLocalAssetUrl(url)) {
					view.loadUrl(url);
				} else if (!StringUtils.isEmpty(url)) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						Logger.e("", "---------------openExternal failed"+url);
					}
				}
				// Returning true in every case means the WebView never navigates on its own; every
				// load goes through the branches above.
				return true;
			}
		});
	}

	private static boolean isLocalAssetUrl(String url) {
		return url != null && url.startsWith("file:///android_asset/") && !url.contains("..");
	}
	/**
	 * Posts the load to the UI thread, where WebView calls must run. Does nothing if onCreateView
	 * has not yet created the view, and position must be 0 to 5.
	 */
	public void loadUrl(final int position) {//懒加载 提高ViewPager 加载力度
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(wv_f10!=null){
					wv_f10.loadUrl(urls[position]);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
