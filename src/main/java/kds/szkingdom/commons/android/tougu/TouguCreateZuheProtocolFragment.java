/*
 * Displays a bundled HTML page in a WebView and keeps both the page and the action bar in step
 * with the current skin. onViewCreated finds the WebView, each onResume reconfigures it and
 * reloads the asset, and once the page finishes loading its setAppTheme script function is called
 * with "day" or "night". onResumeInit resets the title and applies the skin colors through
 * onSkinChanged.
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.resources.ResourceUtils;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.ColorConfig.SkinChangeListener;
import com.zentalix.skin.res.ResourceLoader;

public class TouguCreateZuheProtocolFragment extends BaseSherlockFragment implements SkinChangeListener {
	private WebView mWebView;
	private String mUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.kds_tougu_create_zuhe_protocol_layout,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView=(WebView)view.findViewById(R.id.webView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the page is reloaded and the theme reapplied each time the
		// fragment returns.
		initializeWebView();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		// onSkinChanged takes everything from ColorConfig and resources, so passing null is enough
		// to apply the current skin.
		onSkinChanged(null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}
	@SuppressLint("NewApi")
	private void initializeWebView() {
		mUrl="file:///android_asset/TouGu/xysm/xysm.html";
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript has to be on for the setAppTheme call made once the page finishes loading.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new NBSWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String theme = "day";
				String mSkinName = ColorConfig.getSkinName();
				// Only the skin names NIGHT_MODE and BLACK_SKIN, compared case-insensitively,
				// select "night"; any other name, including null, gives "day".
				if(!"NIGHT_MODE".equalsIgnoreCase(mSkinName) && !"BLACK_SKIN".equalsIgnoreCase(mSkinName)){
					theme = "day";
				}else{
					theme = "night";
				}
				// Runs e.g. setAppTheme('night') inside the loaded page; the page must define that
				// function for the theme to change.
				mWebView.loadUrl("javascript:setAppTheme('"+theme+"')");
			}
		});
	}
	@Override
	public void onSkinChanged(String skinName) {
		// A boolean config resource picks between two sets of ColorConfig keys; both sets fall
		// back to the same background resource color and to the title color 0xff5a6773.
		if (ResourceUtils.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)) {
			mActionBar.setBackgroundColor(ColorConfig.getColor("newActionBarBackgoundColor",
					ResourceUtils.getColor(R.color.actionBarBackgoundColor)));
			mActionBar.setTitleColor(ColorConfig.getColor("newActionBarTitleColor", 0xff5a6773));
		}else{
			mActionBar.setBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor",
					ResourceUtils.getColor(R.color.actionBarBackgoundColor)));
			mActionBar.setTitleColor(ColorConfig.getColor("news_Title_TextColor", 0xff5a6773));
		}
		mActionBar.setLeftSvgIcon(ResourceLoader.getSvgDrawable(mActivity, "yt_actionbar_navigation_back",  R.drawable.abs__navigation_back));
		setWindowBackgroundColor(ColorConfig.getColor("news_MainView_BackgroundColor", 0xffffffff));
	}
}
