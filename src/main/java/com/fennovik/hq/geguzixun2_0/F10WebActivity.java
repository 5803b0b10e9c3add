/*
 * Hosts the F10 stock pages. onCreate reads the "initDatas" JSON string from the launching intent
 * and requires a non-empty "name" field; it then passes that name and the raw JSON to an
 * F10WebFragment and hands the fragment to switchWebViewForStack. setConfigCallback uses
 * reflection to reach WebView internals: onCreate installs the application window manager there,
 * and onDestroy clears it with null.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.TipUtils;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Field;

import org.json.JSONException;

public class F10WebActivity extends BaseSherlockFragmentActivity {
	public Activity activity;
	public String url;
	private String title;
	private String initData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setConfigCallback(windowManager);
		setContentView(R.layout.fragment_f10_web);
		F10WebFragment mWebFragment = new F10WebFragment();
		getIntent().getStringExtra("key_h5url");
		initData = getIntent().getStringExtra("initDatas");
		// The fragment's activity must be set before its pages are created, because each page view
		// uses it to post loads onto the UI thread.
		mWebFragment.activity = this;
		try {
			// Bad JSON, a missing "name" key and an empty name all end in the same tip, and in
			// each case the fragment is never shown.
			String title = NBSJSONObjectInstrumentation.init(initData).getString("name");
			if(!StringUtils.isEmpty(title)){
				String title2 = title;
				mWebFragment.setTitle(title2);
				mWebFragment.setInitData(initData);
				switchWebViewForStack(mWebFragment);
			}else{
				TipUtils.show(F10WebActivity.this, "异常...");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			TipUtils.show(F10WebActivity.this, "异常...");
		}
	}
	@Override
	protected void onDestroy() {
		setConfigCallback(null);
		super.onDestroy();
	}
	public void setConfigCallback(WindowManager mWindowManager) {
		try {
			// Each step looks up the next field on the previous field's declared type, and only
			// the last, static field is read with null as its receiver.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, mWindowManager);
		} catch (Exception e) {
			// 系统 WebView 没有这些内部字段时忽略
		}
	}
}
