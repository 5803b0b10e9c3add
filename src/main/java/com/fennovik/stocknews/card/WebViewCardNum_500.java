/*
 * Builds a fresh WebView on every inView call, with JavaScript, DOM storage, file access and zoom
 * enabled and password saving off. The card keeps no reference to the view, so push, resume, pause
 * and events have nothing to act on.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class WebViewCardNum_500 implements Card{

	private Context context;
	public WebViewCardNum_500(Context context) {
		this.context = context;
	}
	
	@Override
	public View inView(LayoutInflater inflater) {
		return createWebView(context);
	}

	@Override
	public void push(Bundle pushDataBundle, Bundle settingsBundle) {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onEvent(CardEvent cardEvent) {
		
	}

	/**
	 * This width-aware variant returns no view; only the one-argument inView builds the WebView.
	 */
	@Override
	public View inView(LayoutInflater inflater, int maxWidth) {
		return null;
	}
	
	@SuppressLint("NewApi")
	private WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setSavePassword(false);
		if (Build.VERSION.SDK_INT < 17) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("accessibility");
		}
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		// On press and release the view requests focus if it lacks it. Returning false leaves the
		// touch to the WebView's own handling.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// Keeps the view out of default focus handling; the touch listener above is the only place
		// that requests focus.
		webView.setFocusable(false);
		return webView;

	}

}
