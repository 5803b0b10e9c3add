/*
 * A web fragment that shows a news detail page. onViewCreated configures the inherited web view,
 * registers a JavascriptObjectDetail bridge carrying the web title, and then loads getUrl(). The
 * options menu installs an action-bar button that toggles the page text between NORMAL and LARGER
 * and swaps its icon to match. share asks the same bridge for the current URL, so it depends on
 * onViewCreated having created the bridge. An empty URL produces a toast, and any other URL opens
 * a SharePopup anchored to the given view.
 */
package kds.szkingdom.zx.android.phone;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import kds.szkingdom.android.phone.widget.SharePopup;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modeZX.android.phone.R;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import kds.szkingdom.commons.android.theme.svg.SVGManager;
import kds.szkingdom.commons.android.webkit.WebSettingsConfig;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.zx.android.util.JavascriptObjectDetail;

public class ZXDetailSherlockFragment extends WebkitSherlockFragment {
	private WebViewClient mWebViewClient;
	private SVGView ksb_script_size_switch;
	private JavascriptObjectDetail javascriptObjectDetail;
	private SharePopup share;

	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The shared configuration is applied first, so the zoom and text-size calls after it
		// override it. The NORMAL size matches the small icon the menu button starts with.
		WebSettingsConfig.getInstance().apply(mKdsWebView.getSettings());
		mKdsWebView.getSettings().setSupportZoom(true);
		mKdsWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Without a client of its own, the web view keeps whatever client it already has.
		if (mWebViewClient != null) {
			mKdsWebView.setWebViewClient(mWebViewClient);
		}

		javascriptObjectDetail = new JavascriptObjectDetail(this);
		// The bridge gets the same title the hosting activity passed through setWebTitle. It is
		// registered under the name the bridge itself reports, so page script reaches it by that
		// name.
		javascriptObjectDetail.setTitle(getWebTitle());
		mKdsWebView.addJavascriptInterface(javascriptObjectDetail,
				javascriptObjectDetail.getInterfaceName());

		// Remove the WebView's built-in JavaScript bridges on older platforms
		if (Build.VERSION.SDK_INT < 17) {
			mKdsWebView.removeJavascriptInterface("accessibility");
			mKdsWebView.removeJavascriptInterface("accessibilityTraversal");
			mKdsWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		// Loading comes last, after the settings and the bridge are in place, so the first page
		// already runs with them.
		getKdsWebView().loadUrl(getUrl());
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger2.debug("ZXDetailSherlockFragment",
				"---local url>>>" + getUrl());
		// The bottom bar holds the share button, and it is shown again on each resume.
		mActionBar.showBottomBar();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();

		// The layout arrives through a callback, so the size switch can only be found and wired
		// inside onCompleted.
		actionBar.setMenuLayout(R.layout.kds_actionbar_script_size_setting,
				new ActionBarView.OnCompleteMenuLayoutListener() {

					@Override
					public void onCompleted(View view) {
						ksb_script_size_switch = (SVGView) view
								.findViewById(R.id.ksb_script_size_switch);
						ksb_script_size_switch.setSVGRenderer(
								SVGManager.getSVGParserRenderer(getActivity(),
										"ksb_detail_size_small",
										R.drawable.ksb_detail_size_small),
								null);
						ksb_script_size_switch.setVisibility(View.VISIBLE);
						ksb_script_size_switch
								.setOnClickListener(new View.OnClickListener() {

									@SuppressLint("NewApi")
									@Override
									public void onClick(View v) {
										NBSEventTrace.onClickEvent(v);
										// NORMAL switches to LARGER with the big icon. Any other
										// size switches back to NORMAL with the small icon, so
										// repeated taps alternate between the two states.
										if (mKdsWebView.getSettings()
												.getTextSize() == WebSettings.TextSize.NORMAL) {
											mKdsWebView
													.getSettings()
													.setTextSize(
															WebSettings.TextSize.LARGER);
											ksb_script_size_switch
													.setSVGRenderer(SVGManager
															.getSVGParserRenderer(
																	getActivity(),
																	"ksb_detail_size_big",
																	R.drawable.ksb_detail_size_big),
															null);

										} else {
											mKdsWebView
													.getSettings()
													.setTextSize(
															WebSettings.TextSize.NORMAL);
											ksb_script_size_switch
													.setSVGRenderer(SVGManager
															.getSVGParserRenderer(
																	getActivity(),
																	"ksb_detail_size_small",
																	R.drawable.ksb_detail_size_small),
															null);
										}
									}
								});
					}
				});
	}

	public void share(View view) {
		// The URL comes from the bridge rather than from getUrl().
		String shareUrl = javascriptObjectDetail.getCurrentUrl();
		Logger2.debug("HQZXDetailFragment", ">>>>share to url>>>>" + shareUrl);
		if (StringUtils.isEmpty(shareUrl)) {
			ToastUtil.show(mActivity, "获取链接失败，请稍后再试！");
		} else {
			// A new popup is built for every share.
			share = new SharePopup(mActivity);
			share.setUrl(shareUrl);
			share.showAtLocation(view);
		}
	}
}
