/*
 * Bridges script in trade web pages to native navigation and server settings. switchWebView turns
 * a relative page path into a full URL, then either broadcasts a reload to the trade home page,
 * reloads the current fragment, or pushes a new LocalSherlockFragment (or its title-bar variant)
 * onto the fragment's web view stack. Each pushed fragment registers a fresh interface in
 * onViewCreated with the same function type, so nested pages keep the same bridge. setTradeUrl
 * swaps the default trade server only when the server manager accepts the host, and
 * ShowRegisterView opens the login activity.
 */
package kds.szkingdom.jiaoyi.android.javascriptinterface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modejy.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class NextJavascriptInterface extends JavascriptInterface {
	/**
	 * Passed on to every fragment this interface creates; the value "KDS_STOCK_QUIZ" selects the
	 * title-bar variant.
	 */
	private String mKeyFunType;
	private WebkitSherlockFragment mBaseFragment;
	/**
	 * Only the most recently pushed fragment is kept; each forward switch replaces it.
	 */
	private LocalSherlockFragment mLocalSherlockFragment;

	public NextJavascriptInterface(WebkitSherlockFragment baseFragment, String keyFunType) {
		super(baseFragment);
		this.mKeyFunType = keyFunType;
		this.mBaseFragment = baseFragment;
	}

	@android.webkit.JavascriptInterface
	@SuppressLint("NewApi")
	@Override
	public void switchWebView(final String url, final int hasRefresh, final int direction) {
		Logger2.debug("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
		// The page path is relative, so "a/b.html" becomes "/kds519/view/a/b.html" before
		// resolving.
		String xx = "/kds519/view/" + url;
		String resultUrl = PageRefresher.resolveUrl(mBaseFragment.mActivity, xx);
		mBaseFragment.hideKdsKeyboard();
		// The broadcast asks the home page to load resultUrl. If the page was opened with input
		// key "KDS_SM_WTJY", a tab switch to trade is broadcast first. With intent extras only the
		// web view finishes; with no intent or no extras the whole activity finishes.
		if (direction == -100) { // 回首页
			Intent intent = mBaseFragment.getIntent();
			if (intent != null && intent.getExtras() != null) {
				// The "" default keeps a missing key from reaching equals as null.
				if (intent.getExtras().getString("InputContentKey", "").equals("KDS_SM_WTJY")) {
					Intent temp = new Intent("action.fragment.switch");
					temp.putExtra("FUN_KRY", "KDS_Trade");
					mBaseFragment.mActivity.sendBroadcast(temp);
					temp = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
					temp.putExtra("resultUrl", resultUrl);
					temp.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(temp);
					mBaseFragment.finishWebView();
				} else {
					Intent temp = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
					temp.putExtra("resultUrl", resultUrl);
					temp.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(temp);
					mBaseFragment.finishWebView();
				}
			} else {
				Intent temp = new Intent("action." + mBaseFragment.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
				temp.putExtra("resultUrl", resultUrl);
				temp.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(temp);
				mBaseFragment.finishActivity();
			}
		} else if (direction == 0) {
			mBaseFragment.setUrl(resultUrl);
			mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());
		} else {
			// Every other direction stacks a new fragment. The direction is stored there so its
			// back handling can use it.
			if("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType)){
				mLocalSherlockFragment = new JYShamActionBarFragment();
			} else {
				mLocalSherlockFragment = new LocalSherlockFragment();
			}
			// Must be set before the fragment's view is created, because onViewCreated hands it to
			// the new interface.
			mLocalSherlockFragment.mKeyFunType = mKeyFunType;
			mLocalSherlockFragment.setUrl(resultUrl);
			mLocalSherlockFragment.setHasRefresh(hasRefresh);
			mLocalSherlockFragment.setKdsTag(resultUrl);
			mLocalSherlockFragment.setDirection(direction);
			mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
		}
	}

	/**
	 * alert交易界面展示注册框
	 */
	@android.webkit.JavascriptInterface
	public void ShowRegisterView() {
		Logger2.info("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
		Bundle _args = new Bundle();
		_args.putString("from", "jymode_rzrq");
		KActivityMgr.switchActivity(((ActivityHost) this.mBaseFragment.getActivity()), "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", _args, true);
	}
	
	/**
	 * 设置交易url
	 * @param tradeUrl
	 */
	@android.webkit.JavascriptInterface
	public void setTradeUrl(final String tradeUrl) {
		Logger2.info("NextJavascriptInterface", "setTradeUrl = " + tradeUrl);
		// The tradeUrl is used for all three address fields, and the settings are reused from
		// server entry 201, which must exist or getServerSetting is called on null.
		ServerInfo tradeInfo = new ServerInfo(tradeUrl, 201, tradeUrl, tradeUrl, false, 
				ServerInfoMgr.getInstance().getServerInfo(201).getServerSetting());
		// A rejected host leaves the current default server unchanged.
		if (!ServerInfoMgr.getInstance().isServerHost(tradeInfo)) {
			return;
		}
		ServerInfoMgr.getInstance().setDefaultServerInfo(tradeInfo);
	}
	
	/**
	 * Used by the title-bar fragment so page colour changes also reach its own title layout.
	 */
	public static class ShamJavascriptInterface extends NextJavascriptInterface {
		private JYShamActionBarFragment mBaseFragment;

		public ShamJavascriptInterface(JYShamActionBarFragment baseFragment, String keyFunType) {
			super(baseFragment, keyFunType);
			this.mBaseFragment = baseFragment;
		}

		@android.webkit.JavascriptInterface
		@Override
		public void setActionBarBgColor(final String actionBarColor) {
			super.setActionBarBgColor(actionBarColor);
			// Color.parseColor throws IllegalArgumentException for text it cannot parse, after the
			// parent call has already run.
			mBaseFragment.setActionBarBgColor(Color.parseColor(actionBarColor));
		}
	}

	@SuppressLint("ValidFragment")
	public static class JYShamActionBarFragment extends LocalSherlockFragment {
		private SVGView mSvgBack;
		private View titleLayout;
		private TextView txt_title;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			mActionBar.hide();
			// titleLayout is set in onViewCreated, which runs before resume, and takes the action
			// bar's background so the look matches.
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView().getBackground());
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			View titleView = LayoutInflater.from(mActivity).inflate(R.layout.abs__kds_jy_title_layout, null);
			titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleLayout = titleView.findViewById(R.id.rl_title_layout);
			initTitleView(titleView);
			setTitleLayout(titleView);
			// Added after the parent's onViewCreated has already registered a plain interface and
			// started loading the URL.
			addJavascriptInterface(new ShamJavascriptInterface(this, mKeyFunType));
		}

		@Override
		public void setWebTitle(String title) {
			// Skips null titles, titles containing a fixed phrase, and file-like titles such as
			// "index.html"; nothing is set while mActionBar is null.
			if (mActionBar != null && title != null && !title.contains("\u666e\u901a\u4ea4\u6613") && !title.endsWith(".html")) {
				setTitle(title);
			}
		}

		public void setTitle(String title) {
			if (txt_title != null) {
				txt_title.setText(title);
			}
		}

		public void setActionBarBgColor(int color) {
			titleLayout.setBackgroundColor(color);
		}

		/**
		 * The back arrow closes the whole activity rather than stepping back through web history.
		 */
		private void initTitleView(View titleView) {
			// back按钮
			mSvgBack = (SVGView) titleView.findViewById(R.id.svg_back);
			mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back), null);
			mSvgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					NBSEventTrace.onClickEvent(v);
					JYShamActionBarFragment.this.backHomeCallBack();
				}
			});

			// title文字
			txt_title = (TextView) titleView.findViewById(R.id.txt_title);
		}

		@Override
		public void backHomeCallBack() {
			finishActivity();
		}
	}

	@SuppressLint("ValidFragment")
	public static class LocalSherlockFragment extends WebkitSherlockFragment {
		/**
		 * Stays 0 unless set; switchWebView sets it before the fragment is pushed.
		 */
		private int direction;
		String mKeyFunType;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			// Each resume makes this fragment the static current trade fragment used by
			// TimerManager.
			TimerManager.currentJyFragment = this;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			addJavascriptInterface(new NextJavascriptInterface(this, mKeyFunType));
			// The interface is registered before loading so page script can call it as soon as the
			// page runs.
			getKdsWebView().loadUrl(getUrl());
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		@Override
		public void backHomeCallBack() {
			Logger2.info("LocalSherlockFragment", "backHomeCallBack url = " + getKdsWebView().getUrl());
			// Direction -1 closes the activity. Otherwise, if the web view has history,
			// finishWebView runs; with none, the parent's back handling applies.
			if (direction == -1) {
				finishActivity();
			} else if (getKdsWebView().canGoBack()) {
				finishWebView();
			} else {
				super.backHomeCallBack();
			}
		}
	}
}
