/*
 * Shows a detail page in the fragment's web view. onViewCreated applies shared settings, installs
 * any client set earlier, exposes a JavaScript bridge on API 17 and above and loads getUrl(). On
 * resume the bottom bar is shown or hidden from the URL. The options menu adds a switch between
 * normal and larger web text, and share opens a popup for the URL the bridge reports as current.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import kds.szkingdom.android.phone.widget.SharePopup;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.KdsTextSizeSlipButton;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.JavascriptObjectDetail;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.WebSettingsConfig;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class HQZXDetailFragment extends WebkitSherlockFragment {
	/**
	 * Both switch states use the same skin colour, read once when the fragment object is
	 * constructed.
	 */
	private int[] OnOffColor=new int[]{
			SkinManager.getColor("zxSlipBgColor"),SkinManager.getColor("zxSlipBgColor")};
	private JavascriptObjectDetail javascriptObjectDetail;
	private SharePopup share;
	private Object javascriptObject;
	private String name;
	private WebViewClient mWebViewClient;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		WebSettingsConfig.getInstance().apply(mKdsWebView.getSettings());
		// Text starts at NORMAL, the same size the menu switch restores when unchecked.
		mKdsWebView.getSettings().setSupportZoom(true);
	    mKdsWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
	    
	    // A client stored by setWebViewClient after this method has run is not applied, since only
	    // this method hands it to the web view.
	    if (mWebViewClient != null) {
			mKdsWebView.setWebViewClient(mWebViewClient);
		}

	    // On API 17 and above the bridge is registered before loadUrl so page scripts can reach it
	    // during the first load. Below API 17 it is not exposed to pages.
	    javascriptObjectDetail = new JavascriptObjectDetail(this);
	    // The bridge object is created on every API level because share calls it unconditionally.
	    javascriptObjectDetail.setTitle(getWebTitle());
	    if (Build.VERSION.SDK_INT >= 17) {
	    	mKdsWebView.addJavascriptInterface(javascriptObjectDetail,
					javascriptObjectDetail.getInterfaceName());
	    }
	    // Below API 17 the platform WebView registers these JavaScript interfaces itself. They are
	    // removed so pages see none of them.
	    if (Build.VERSION.SDK_INT<17) {
	    	mKdsWebView.removeJavascriptInterface("accessibility");
	    	mKdsWebView.removeJavascriptInterface("accessibilityTraversal");
	    	mKdsWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
	    getKdsWebView().loadUrl(getUrl());
	}
	
	public void setWebViewClient(WebViewClient client) {
		mWebViewClient = client;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger2.log("HQZXDetailFragment", "---local url>>>"+getUrl());
		// The bottom bar appears only for a non-empty URL containing none of the three listed
		// fragments; an empty URL or any of those fragments hides it.
		if (!StringUtils.isEmpty(getUrl()) && !getUrl().contains("geguGonggao") && !getUrl().contains("geguNews") && !getUrl().contains("geguYanBao")) {
			mActionBar.showBottomBar();
		} else {
			mActionBar.hideBottomBar();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity()
				.getSupportActionBar()
				.setMenuLayout(
						R.layout.kds_actionbar_script_size_setting,
						new ActionBarView.OnCompleteMenuLayoutListener() {

							@Override
							public void onCompleted(View compleView) {
								// The switch's starting colour follows its selected state; only
								// the checked-change listener below changes the web text size.
								KdsTextSizeSlipButton ksb_script_size_switch = (KdsTextSizeSlipButton) compleView
										.findViewById(R.id.ksb_script_size_switch);
								ksb_script_size_switch.setOnOffBackground(OnOffColor);
								
								if (ksb_script_size_switch.isSelected()) {
									ksb_script_size_switch
											.setTextPaintColor(SkinManager.getColor("zxSlipTextSelectedColor"));
								} else {
									ksb_script_size_switch
											.setTextSmallPaintColor(
													SkinManager.getColor("zxSlipTextUnSelectedColor"));
								}

								ksb_script_size_switch
										.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

											@SuppressLint("NewApi")
											@Override
											public void onCheckedChanged(
													CompoundButton buttonView,
													boolean isChecked) {
												// Checked switches the page text to LARGER, and
												// unchecked returns it to NORMAL, the size set in
												// onViewCreated.
												if (isChecked) {
													mKdsWebView.getSettings()
															.setTextSize(
																	WebSettings.TextSize.LARGER);
												} else {
													mKdsWebView
															.getSettings()
															.setTextSize(
																	WebSettings.TextSize.NORMAL);

												}
											}
										});

							}
						});
	}

	public void share(View view) {
		// Requires onViewCreated to have run, since the bridge is created there. An empty current
		// URL shows a failure toast instead of the popup, and each share builds a new popup that
		// replaces the one in the field.
		String url= javascriptObjectDetail.getCurrentUrl();
		Logger2.log("HQZXDetailFragment", ">>>>share to url>>>>"+url);
		if (StringUtils.isEmpty(url)) {
			ToastUtil.show(mActivity, "获取链接失败，请稍后再试！");
		} else {
			share = new SharePopup(mActivity);
			share.setUrl(url);
			share.showAtLocation(view);
		}
	}
}
