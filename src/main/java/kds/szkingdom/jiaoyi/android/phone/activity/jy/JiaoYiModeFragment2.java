/*
 * Hosts a trading web page in a WebView fragment and shapes the native title bar around what the
 * page asks for. Pages call the NextJavascriptInterface bridge to navigate, set the title layout,
 * toggle the share entry or change the trade server. Those calls store values in this fragment's
 * fields and re-run onResumeInit, which rebuilds the title bar from tabType and rightIconType.
 * onResumeInit also pushes the trade server list into the page after a server change has been
 * flagged. isGoBackHome, once set, makes the back key and home button close the whole activity.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import kds.szkingdom.android.phone.widget.SharePopup;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.apache.http.cookie.Cookie;

public class JiaoYiModeFragment2 extends WebkitSherlockFragment implements
		BackPressedInterface {

	/**
	 * The title views below are bound from a freshly inflated title layout on each onResumeInit
	 * pass that builds the custom title, so they point at the latest layout only.
	 */
	private SVGView mSvgBack;// 返回
	private ImageView mSvgRight;// 右侧
	private TextView mTextViewTitle;// 标题
	private TextView mTextViewRight;// 右侧文字
	private RelativeLayout rl_titleParent;
	/**
	 * Set only by a direction-2 switchWebView; once true, backKeyCallBack and the home menu item
	 * finish the hosting KingDomFragmentActivity instead of stepping back.
	 */
	private boolean isGoBackHome = false;
	/**
	 * Static, so it is shared by every instance; onResume and switchWebView clear it, while
	 * setTitleType and the title's tab switch set it. When true it forces the custom title even if
	 * the URL has no "xgsg".
	 */
	public static boolean isShowNewTitle = false;
	/**
	 * 申购的时候传过来的标题类型
	 */
	private String tabType;
	/**
	 * 申购的时候传过来 0:“有问”图标 1:“更多”图标 2:申购按钮
	 */
	private String rightIconType;
	/**
	 * Only the value "1" lets MorePopMenu add its share item; the page changes it through
	 * setIsShowShareBtn.
	 */
	private String isShowShareBtn = "0";
	/**
	 * Holds the instructions-page fragment created by the rightIconType "2" button.
	 */
	private WebkitSherlockFragment mLocalFragment;
	private LinearLayout ll_right_svg;
	/**
	 * When true, the next onResumeInit skips its loadUrl once and clears the flag, so a page that
	 * onViewCreated already loaded is not loaded a second time.
	 */
	private boolean isResetLoad = false;

	public boolean isResetLoad() {
		return isResetLoad;
	}
	
	public void setIsResetLoad(boolean isResetLoad) {
		this.isResetLoad = isResetLoad;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public void setRightIconType(String rightIconType) {
		this.rightIconType = rightIconType;
	}

	/**
	 * Read once in onViewCreated: when non-empty, every finished page load calls the page's
	 * jumpToView with funKey and stockCode.
	 */
	private String funKey = null;
	private String stockCode = "";

	/**
	 * Must be called before the view is created, because onViewCreated is the only place that
	 * checks funKey.
	 */
	public void setInputContentKey(String funKey, String stockCode) {
		this.funKey = funKey;
		this.stockCode = stockCode;
	}

	public String getInputContentKey() {
		return this.funKey;
	}

	/**
	 * Adds nothing to the base view creation; the page is loaded later in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Anchor of the more popup, written by the MorePopMenu constructor and reused by
	 * setIsShowShareBtn when it rebuilds the menu.
	 */
	private View mLocationParent;
	private MorePopMenu mMorePopMenu;

	/**
	 * Popup list of up to three items; the item's position picks both its icon and label and the
	 * MopMenuOnClick action it triggers.
	 */
	private class MorePopMenu {
		/**
		 * images and moreStr are parallel arrays: entry i gives the icon and label of item i, and
		 * i is the action index passed to MopMenuOnClick.
		 */
		private int[] images = new int[] { R.drawable.kds_xgsg_more_youwen,
				R.drawable.kds_xgsg_add_icon, R.drawable.kds_xgsg_share_icon };
		private String[] moreStr = new String[] {
				ResourceUtils.getString(R.string.kds_xgsg_more_str_one),
				ResourceUtils.getString(R.string.kds_xgsg_more_str_two),
				ResourceUtils.getString(R.string.kds_xgsg_more_str_three), };

		/**
		 * Sum of row heights plus 2 px per divider; with a 48 px anchor and three items it reaches
		 * 3*48 + 2*2 = 148.
		 */
		private int height = 0;
		private LinearLayout viewGroup;
		private PopupWindow popupWindow;
		private boolean isShowing = false;
		/**
		 * Every row is as tall as the anchor's measured height, so an anchor that has not been
		 * measured yet gives 0-height rows.
		 */
		private int locationParentHeight;

		/**
		 * A new menu is built on every click of the more icon, so it always reflects the current
		 * isShowShareBtn value.
		 */
		@SuppressWarnings("deprecation")
		public MorePopMenu(Context context, View v) {
			mLocationParent = v;
			locationParentHeight = mLocationParent.getMeasuredHeight();

			viewGroup = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.kds_wdsg_more_pop_layout, null);
			viewGroup.setBackgroundColor(SkinManager
					.getColor("bottomBarBackgroundColor"));
			int length = images.length;
			for (int i = 0; i < length; i++) {
				View itemView = LayoutInflater.from(context).inflate(
						R.layout.kds_wdsg_more_pop_item_layout, null, false);
				ImageView moreImg = (ImageView) itemView
						.findViewById(R.id.kds_wdsg_more_icon);
				TextView moreStrs = (TextView) itemView
						.findViewById(R.id.kds_wdsg_more_text);

				itemView.setOnClickListener(new MopMenuOnClick(i));
				moreImg.setBackgroundResource(images[i]);
				moreStrs.setText(moreStr[i]);
				itemView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						locationParentHeight));
				// Index 2 is the share item and is added only when isShowShareBtn is "1".
				if (i == 2) {
					// 分享按钮只在允许显示时添加
					if("1".equals(isShowShareBtn)){
						viewGroup.addView(itemView);
					}
				}else{
					viewGroup.addView(itemView);
				}
				// 添加分割线
				if (i < length - 1) {
					View fenge = new View(context);
					fenge.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 2));
					fenge.setBackgroundColor(ResourceUtils
							.getColor(R.color.abs__divider_color));
					viewGroup.addView(fenge);
					height += 2;
				}

				height += locationParentHeight;
			}

			popupWindow = new PopupWindow(viewGroup,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background drawable lets the PopupWindow react to touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		/**
		 * The window is placed at the top right of the anchor's window, with a y offset of 1.5
		 * times the anchor height; a 48 px anchor gives y = 48 + 24 = 72.
		 */
		@SuppressLint("NewApi")
		public void showAsDropUp() {
			Logger2.debug("showAsDropUp", "   "
					+ mLocationParent.getMeasuredHeight() / 2);
			popupWindow.showAtLocation(mLocationParent, Gravity.TOP | Gravity.RIGHT, 0,
					mLocationParent.getMeasuredHeight()
							+ mLocationParent.getMeasuredHeight() / 2);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// update applies the focus and outside-touch settings that were changed after the
			// window was shown.
			popupWindow.update();// 刷新状态
			// This flag changes only through showAsDropUp and hide; a dismissal by an outside
			// touch leaves it true, which is why setIsShowShareBtn also checks
			// popupWindow.isShowing().
			setIsShowing(true);
		}

		public void hide() {
			popupWindow.dismiss();
			setIsShowing(false);
		}

		public boolean isShowing() {
			return isShowing;
		}

		public void setIsShowing(boolean isShowing) {
			this.isShowing = isShowing;
		}

		/**
		 * Inserts the item for index at position index + 1 of the list; indexes at or beyond
		 * images.length are ignored. Its divider is appended at the end of the group.
		 */
		public void addNewView(Context context, int index) {
			if (index < images.length) {
				View itemView = LayoutInflater.from(context).inflate(
						R.layout.kds_wdsg_more_pop_item_layout, null, false);
				ImageView moreImg = (ImageView) itemView
						.findViewById(R.id.kds_wdsg_more_icon);
				TextView moreStrs = (TextView) itemView
						.findViewById(R.id.kds_wdsg_more_text);

				itemView.setOnClickListener(new MopMenuOnClick(index));
				moreImg.setBackgroundResource(images[index]);
				moreStrs.setText(moreStr[index]);
				itemView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						locationParentHeight));
				if (viewGroup != null) {
					viewGroup.addView(itemView, index + 1);

					// 添加分割线
					if (index < images.length - 1) {
						View fenge = new View(context);
						fenge.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 2));
						fenge.setBackgroundColor(ResourceUtils
								.getColor(R.color.abs__divider_color));
						viewGroup.addView(fenge);
						height += 2;
					}

					height += locationParentHeight;
				}
			}
		}
	}

	/**
	 * Clears the shared title flag so that only an xgsg URL or a later setTitleType call shows the
	 * custom title. onResumeInit is then posted 10 ms later on the action bar view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isShowNewTitle = false;
		mActionBar.getActionBarView().postDelayed(new Runnable() {
			@Override
			public void run() {
				onResumeInit();
			}
		}, 10);
	}

	/**
	 * Registers this fragment as TimerManager.currentJyFragment, then rebuilds the title. The
	 * trade URL reset runs once per AccountLoginHelper.isChangePTJYUrl flag, because the flag is
	 * cleared right after.
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		TimerManager.currentJyFragment = this;
		if (AccountLoginHelper.isChangePTJYUrl) {
			/* 如果切换了服务器，重置申购相关的url */
			setTradeUrl();
			AccountLoginHelper.isChangePTJYUrl = false;
		}
		// && binds tighter than ||, so the custom title is built when the flag is set, or when the
		// URL is non-null and contains "xgsg".
		if (isShowNewTitle || getUrl() != null && getUrl().contains("xgsg")) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View kdsTitleLayout = inflater.inflate(
					R.layout.abs_kds_xgsg_top_title_layout, null, false);
			rl_titleParent = (RelativeLayout) kdsTitleLayout
					.findViewById(R.id.rl_titleParent);
			mTextViewTitle = (TextView) kdsTitleLayout.findViewById(R.id.title);
			KdsSwitchTowView mSwitchTowView = (KdsSwitchTowView) kdsTitleLayout
					.findViewById(R.id.SwitchTowView);
			// Tab 0 switches to JiaoYiModeFragment and tab 1 to this class, both by class name.
			// Each branch sets the target class's static flag so the target builds the custom
			// title on its next resume.
			mSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {
				@Override
				public void onClickItem(int position) {
					String packageName;
					if (position == 0) {
						packageName = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeFragment";
						JiaoYiModeFragment.isShowNewTitle = true;
					} else {
						packageName = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeFragment2";
						isShowNewTitle = true;
					}
					switchFragmentForStack(packageName);
				}
			}, ResourceUtils.getStringArray(R.array.jiaoYi_xgsg_Tab_Items),
					new int[] {
							SkinManager
									.getColor("actionbar_switchTab_selected_bgColor"),
							SkinManager
									.getColor("actionbar_switchTab_unselected_bgColor") },
					new int[] {
							SkinManager
									.getColor("actionbar_switchTab_selected_fontColor"),
							SkinManager
									.getColor("actionbar_switchTab_unselected_fontColor") },
					SkinManager.getColor("actionbar_switchTab_borderColor"));
			mSwitchTowView.setSelectedIndex(1, false);

			initLeftView(kdsTitleLayout);
			initRightView(kdsTitleLayout);

			// 申购功能
			if (!StringUtils.isEmpty(tabType)) {
				mActionBar.hide();
				if (tabType.equals("0")) {
					setTitleLayout(kdsTitleLayout);
					rl_titleParent.setVisibility(View.VISIBLE);
					mSwitchTowView.setVisibility(View.GONE);
					// Only when no title text is set, the page title is copied into the bar,
					// skipping titles that end in ".html".
					if (StringUtils.isEmpty(mTextViewTitle.getText().toString())) {
						getKdsWebView().setWebChromeClient(
								new WebChromeClient() {
									@Override
									public void onReceivedTitle(WebView view,
											String title) {
										super.onReceivedTitle(view, title);
										if (view != null) {
											String webTitle = getKdsWebView()
													.getTitle();
											if (!StringUtils.isEmpty(webTitle)
													&& !webTitle
															.endsWith(".html")) {
												mTextViewTitle
														.setText(webTitle);
											}
										}
									}
								});
					}

					if (StringUtils.isEmpty(mTextViewTitle.getText().toString())) {
						// Replacing the WebViewClient here also replaces any client set earlier,
						// including the funKey client from onViewCreated.
						getKdsWebView().setWebViewClient(
								new KdsWebViewClient() {
									@Override
									public void onPageFinished(WebView view,
											String url) {
										super.onPageFinished(view, url);
										if (view != null) {
											String webTitle = getKdsWebView()
													.getTitle();
											if (!StringUtils.isEmpty(webTitle)
													&& !webTitle
															.endsWith(".html")) {
												mTextViewTitle
														.setText(webTitle);
											}
										}
									}
								});
					}
					mTextViewTitle.setVisibility(View.VISIBLE);
					setTitleBackgroundColor(SkinManager
							.getColor("actionBarBackgoundColor"));
				} else if (tabType.equals("1")) {
					if (getUrl() != null) {
						// This local variable hides the mLocalFragment field; the fragment is
						// built only when a URL exists.
						JiaoYiModeFragment mLocalFragment = new JiaoYiModeFragment();

						mLocalFragment.setUrl(getUrl());
						mLocalFragment.setTabType(tabType);
						mLocalFragment.setRightIconType(rightIconType);
						switchFragmentForStack(mLocalFragment);
					}
				} else if (tabType.equals("2")) {
					setTitleLayout(kdsTitleLayout);
					rl_titleParent.setVisibility(View.VISIBLE);
					setTitleBackgroundColor(SkinManager
							.getColor("actionBarBackgoundColor"));
				} else {
					rl_titleParent.setVisibility(View.GONE);
					mActionBar.show();
					mActionBar.resetTitleToDefault();
				}

			} else {
				rl_titleParent.setVisibility(View.GONE);
				mActionBar.show();
				mActionBar.resetTitleToDefault();

				// With no URL yet, the default new-share subscription page from the app assets is
				// used.
				if (StringUtils.isEmpty(getUrl())) {
					setUrl("file:///android_asset/kds519/view/ptjy/xgsg/wdsg/ptjy_wdsg.html");
				}

				// isResetLoad is consumed on this pass; the next resume loads the URL again.
				if (isResetLoad()) { // 已标记重置加载则不再加载url，只将isResetLoad改为false
					setIsResetLoad(false);
				} else {
					getKdsWebView().loadUrl(getUrl());
				}
			}
		}

	}

	/** 初始化左侧title */
	private void initLeftView(View mCustomView) {
		// The back icon goes through backHomeCallBack when tabType is "0" or empty, and finishes
		// the activity for any other tabType.
		mSvgBack = (SVGView) mCustomView.findViewById(R.id.svg_back_icon);
		mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity,
				R.drawable.abs__navigation_back), null);
		mSvgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!StringUtils.isEmpty(tabType)) {
					if (tabType.equals("0")) {
						backHomeCallBack();
					} else {
						finishActivity();
					}
				} else {
					backHomeCallBack();
				}
			}
		});
	}

	/** 初始化右侧title */
	private void initRightView(View mCustomView) {
		// rightIconType "0" and "4" show an icon with no action, "1" opens the more menu, "2"
		// shows a text button that opens the instructions page, and "3" opens search. An empty or
		// unknown value leaves the layout's defaults.
		mSvgRight = (ImageView) mCustomView.findViewById(R.id.sb_create);
		mTextViewRight = (TextView) mCustomView.findViewById(R.id.tv_rightBtn);
		ll_right_svg = (LinearLayout) mCustomView
				.findViewById(R.id.ll_sb_create);

		if (!StringUtils.isEmpty(rightIconType)) {
			if (rightIconType.equals("0")) {
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_youwen);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// TODO有问 点击
					}
				});
			} else if (rightIconType.equals("1")) {
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_more);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The popup is rebuilt on each click and anchored at rl_titleParent as
						// found in the activity, whose measured height sets the row height.
						mMorePopMenu = new MorePopMenu(mActivity,
								mActivity.findViewById(R.id.rl_titleParent));
						mMorePopMenu.showAsDropUp();
					}
				});
			} else if (rightIconType.equals("2")) {
				mSvgRight.setVisibility(View.GONE);
				mTextViewRight.setText("申购说明");
				mTextViewRight.setVisibility(View.VISIBLE);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// 申购说明 点击
						mLocalFragment = new JiaoYiModeFragment2();
						mLocalFragment
								.setUrl("file:///android_asset/kds519/view/ptjy/xgsg/yjsg/ptjy_yjsg.html");
						mLocalFragment
								.setKdsTag("file:///android_asset/kds519/view/ptjy/xgsg/yjsg/ptjy_yjsg.html");
						switchFragmentForStack(mLocalFragment);
					}
				});
			} else if (rightIconType.equals("3")) {
				mSvgRight
						.setBackgroundResource(R.drawable.kds_xgsg_search_icon);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// A resource flag chooses between the two search activities.
						if (ResourceUtils
								.getBoolean(R.bool.kconfigs_isSupport_keyboard_v2_0)) {
							KActivityMgr.switchActivity((ActivityHost) mActivity,
									KDS_SearchActivity.class, false);
						} else {
							KActivityMgr.switchActivity((ActivityHost) mActivity,
									KdsSearchActivity.class, false);
						}
					}
				});
			} else if (rightIconType.equals("4")) {
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_youwen);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// TODO友问
					}
				});
			}
		}
	}

	/**
	 * Runs the action for the menu item at index, matching the order of MorePopMenu.images.
	 */
	private class MopMenuOnClick implements View.OnClickListener {

		private int index;

		public MopMenuOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			JiaoYiModeFragment2 mWebkitFragment;
			switch (index) {
			// Opens an H5 page by its configured name, then closes the menu.
			case 0:
				H5Launcher.openPage(mActivity,
						ResourceUtils.getString(R.string.yt_youwen_name),
						new String[0]);
				mMorePopMenu.hide();
				break;
			case 1:
				mWebkitFragment = new JiaoYiModeFragment2();
				mWebkitFragment
						.setUrl("file:///android_asset/kds519/view/ptjy/xgsg/jrzxg/ptjy_jrzxg.html");
				mWebkitFragment
						.setKdsTag("file:///android_asset/kds519/view/ptjy/xgsg/jrzxg/ptjy_jrzxg.html");
				// onViewCreated already loads the URL through resetLoadUrl, so the flag stops the
				// first onResumeInit from loading it again.
				mWebkitFragment.setIsResetLoad(true);
				switchWebViewForStack(mWebkitFragment);
				mMorePopMenu.hide();
				break;
			case 2:
				// Share needs the default server of type 204. If there is none, a toast is shown
				// and the menu stays open; otherwise the share link is that host URL plus a fixed
				// path.
				ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(
						204);
				if (serverInfo == null) {
					ToastUtil.show(mActivity, "获取链接失败，请稍后再试！");
				} else {
					String url = serverInfo.getHostUrl()
							+ "/api/h5-service/yjdx/wdzq/index.html";
					SharePopup share = new SharePopup(mActivity);
					share.setTitle("打新股中签喜讯！");
					share.setDescription("新股中签，分享喜悦~~");
					share.setUrl(url);
					share.showAtLocation(getKdsWebView());
					mMorePopMenu.hide();
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * The bridge is registered before the first load so the page can call it from the start;
	 * resetLoadUrl then loads the current URL.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addJavascriptInterface(new NextJavascriptInterface(this));

		if (!StringUtils.isEmpty(this.funKey)) {
			getKdsWebView().setWebViewClient(new KdsWebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					Logger2.debug("JiaoYiLoginSherlockFragment",
							"switchWebView onPageFinished url:" + url
									+ ",funKey:" + funKey);
					// Runs after every page finish, not only the first, so each page in this
					// WebView receives jumpToView.
					getKdsWebView().loadJsMethodUrl(
							"javascript:jumpToView('" + funKey + "','"
									+ stockCode + "')");

				}
			});
		}
		resetLoadUrl(getUrl());
	}

	/**
	 * At the app's index route control goes to the base class; on any other page only the web view
	 * is finished.
	 */
	@Override
	public void backHomeCallBack() {
		Logger2.debug("JiaoYiModeFragment",
				"backHomeCallBack url = " + getKdsWebView().getUrl());
		if (isBackHome()) {
			super.backHomeCallBack();
		} else {
			finishWebView();
		}
	}

	/**
	 * A null URL counts as not at home.
	 */
	private boolean isBackHome() {
		String url = getKdsWebView().getUrl();
		if (url != null && url.contains("index.html#!/index.html")) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the latest fragment pushed by a direction-1 switchWebView.
	 */
	private JiaoYiModeFragment2 mLocalSherlockFragment;

	private class NextJavascriptInterface extends JavascriptInterface {

		private WebkitSherlockFragment mBaseFragment;

		public NextJavascriptInterface(WebkitSherlockFragment fragment) {
			super(fragment);
			mBaseFragment = fragment;
		}

		/**
		 * url may hold several comma-separated paths; each is resolved under /kds519/view/ by
		 * PageRefresher, but only the first result is used. Direction -100 closes the page, -1
		 * goes back, 0 reloads in place, 1 pushes a new fragment and 2 reloads and resets the
		 * trade home. Any other value only hides the keyboard.
		 */
		@Override
		@android.webkit.JavascriptInterface
		@SuppressLint("NewApi")
		public void switchWebView(final String url, final int hasRefresh,
				int direction) {

			Logger2.info("NextJavascriptInterface", "switchWebView url = " + url
					+ ",hasRefresh=" + hasRefresh + ",direction=" + direction);
			JiaoYiModeFragment2.isShowNewTitle = false;
			String[] urls = url.split(",");
			if (urls != null && urls.length > 0) {
				String[] resultUrls = new String[urls.length];
				for (int i = 0; i < resultUrls.length; i++) {
					resultUrls[i] = PageRefresher.getPageUrl(mBaseFragment.mActivity,
							"/kds519/view/" + urls[i]);
				}
				mBaseFragment.hideKdsKeyboard(); // 隐藏键盘
				Bundle mBundle;
				Intent mbIntent = mBaseFragment.getIntent();
				// Every -100 branch broadcasts resetLoadUrl with the first URL so the trade home
				// reloads it, then closes 500 ms later. Without intent extras the whole activity
				// is finished instead of the web view.
				if (direction == -100) { // 关闭当前页面
					/** 交易重定向list的时候可能需要直接跳转到委托界面 **/
					if (mbIntent != null && mbIntent.getExtras() != null) {
						mBundle = mbIntent.getExtras();
						String inputCK = mBundle.getString(
								"InputContentKey", "");
						// For InputContentKey "KDS_SM_WTJY", a fragment switch to "KDS_Trade" is
						// broadcast first.
						if (inputCK.equals("KDS_SM_WTJY")) {

							Intent broadIntent = new Intent(
									"action.fragment.switch");
							broadIntent.putExtra("FUN_KRY", "KDS_Trade");
							mBaseFragment.mActivity.sendBroadcast(broadIntent);

							Intent jiaoyiIntent = new Intent(
									"action."
											+ mActivity.getPackageName()
											+ ".jiaoyi.homepage.resetLoadUrl");
							jiaoyiIntent.putExtra("resultUrl", resultUrls[0]);
							jiaoyiIntent.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(jiaoyiIntent);

							getKdsWebView().postDelayed(new Runnable() {
								@Override
								public void run() {
									mBaseFragment.finishWebView();
								}
							}, 500);
						} else {
							// When the page was opened from KDS_TG_UserInfoCenter, that screen is
							// also notified by broadcast.
							if ("KDS_TG_UserInfoCenter".equalsIgnoreCase(mBundle
									.getString("fromAct"))) {
								Intent kdsTG_UserInfoCenter = new Intent(
										"action.broadcast.KDS_TG_UserInfoCenter");
								mBaseFragment.mActivity
										.sendBroadcast(kdsTG_UserInfoCenter);
							}
							Intent jiaoyiIntent = new Intent(
									"action."
											+ mActivity.getPackageName()
											+ ".jiaoyi.homepage.resetLoadUrl");
							jiaoyiIntent.putExtra("resultUrl", resultUrls[0]);
							jiaoyiIntent.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(jiaoyiIntent);

							getKdsWebView().postDelayed(new Runnable() {
								@Override
								public void run() {
									mBaseFragment.finishWebView();
								}
							}, 500);
						}
					} else {
						Intent jiaoyiIntent = new Intent(
								"action."
										+ mActivity.getPackageName()
										+ ".jiaoyi.homepage.resetLoadUrl");
						jiaoyiIntent.putExtra("resultUrl", resultUrls[0]);
						jiaoyiIntent.putExtra("resetLoadFlag", true);
						mBaseFragment.mActivity.sendBroadcast(jiaoyiIntent);

						getKdsWebView().postDelayed(new Runnable() {
							@Override
							public void run() {
								mBaseFragment.finishActivity();
							}
						}, 500);
					}
				}
				else if (direction == -1) { // 返回上一级页面
					// Posted to the WebView so backHomeCallBack runs on its thread rather than the
					// bridge thread.
					getKdsWebView().post(new Runnable() {
						@Override
						public void run() {
							backHomeCallBack();
						}
					});
				} else if (direction == 0) { // 跳转同级页面：
					// Reloads the same fragment with the new URL, passing true to resetLoadUrl.
					mBaseFragment.setUrl(resultUrls[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
				} else if (direction == 1) { // 跳转next页面
					// A new fragment is pushed with the URL as both its address and its tag;
					// hasRefresh is passed on only in this case.
					mLocalSherlockFragment = new JiaoYiModeFragment2();
					mLocalSherlockFragment.setUrl(resultUrls[0]);
					mLocalSherlockFragment.setHasRefresh(hasRefresh);
					mLocalSherlockFragment.setKdsTag(resultUrls[0]);
					mBaseFragment
							.switchWebViewForStack(mLocalSherlockFragment);
				} else if (direction == 2) { // 刷新当前页面，并重置交易首页
					// Reloads in place, points the trade home at ptjy_index.html and sets
					// isGoBackHome, so back and home now close the activity.
					mBaseFragment.setUrl(resultUrls[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
					Intent jiaoyiIntent = new Intent(
							"action." + mActivity.getPackageName()
									+ ".jiaoyi.homepage.resetLoadUrl");
					jiaoyiIntent.putExtra("resultUrl", PageRefresher
							.getPageUrl(mBaseFragment.mActivity,
									"/kds519/view/ptjy/home/ptjy_index.html"));
					jiaoyiIntent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(jiaoyiIntent);
					isGoBackHome = true;
					if (mbIntent != null && mbIntent.getExtras() != null
							&& "KDS_TG_UserInfoCenter".equalsIgnoreCase(mbIntent
									.getExtras().getString(
											"fromAct"))) {
						Intent kdsTG_UserInfoCenter = new Intent(
								"action.broadcast.KDS_TG_UserInfoCenter");
						mBaseFragment.mActivity.sendBroadcast(kdsTG_UserInfoCenter);
					}
				}
			} else {
				if (Logger2.isDebugEnabled()) {
					Toast.makeText(mActivity, "【交易bug】交易页面跳转没有可用的url",
							Toast.LENGTH_LONG).show();
				}
			}

		}

		/**
		 * Opens the login activity by class name, with "from" set to "jymode_rzrq".
		 */
		@android.webkit.JavascriptInterface
		public void ShowRegisterView() {
			Logger2.debug("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			Bundle mBundle = new Bundle();
			mBundle.putString("from", "jymode_rzrq");
			KActivityMgr
					.switchActivityByName((ActivityHost) mBaseFragment.getActivity(),
							"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
							mBundle,
							true);
		}

		/**
		 * Builds a type-201 server that uses url as its id, name and address, with the port of the
		 * current default type-201 server. It becomes the default only if ServerInfoMgr accepts it
		 * as a server host; otherwise the call is ignored.
		 */
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String url) {
			Logger2.debug("NextJavascriptInterface", "setTradeUrl = " + url);
			int serverType = 201;
			ServerInfo serverInfo = new ServerInfo(url, serverType, url, url,
					false, ServerInfoMgr.getInstance().getDefaultServerInfo(serverType).getPort());
			if (!ServerInfoMgr.getInstance().isServerHost(serverInfo)) {
				return;
			}
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}

		/**
		 * Stores the two types and sets the shared flag, then re-runs onResumeInit on the action
		 * bar view 10 ms later, so the title is rebuilt even without a resume.
		 */
		@android.webkit.JavascriptInterface
		public void setTitleType(String _tabType, String _rightIconType) {
			JiaoYiModeFragment2.isShowNewTitle = true;
			Logger2.debug("NextJavascriptInterface", "tabType = " + _tabType
					+ "  tabType = " + _rightIconType);
			tabType = _tabType;
			rightIconType = _rightIconType;

			mActionBar.getActionBarView().postDelayed(new Runnable() {
				@Override
				public void run() {
					onResumeInit();
				}
			}, 10);

		}

		/**
		 * An open menu is rebuilt so the share item appears or disappears at once; a closed menu
		 * picks up the value the next time it is built.
		 */
		@android.webkit.JavascriptInterface
		public void setIsShowShareBtn(String _isShowShareBtn) {
			Logger2.debug("NextJavascriptInterface", "isShowShareBtn = "
					+ _isShowShareBtn); 
			isShowShareBtn = _isShowShareBtn;
			
			mActionBar.getActionBarView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mMorePopMenu != null
							&& mMorePopMenu.isShowing()
							&& mMorePopMenu.popupWindow.isShowing()) {
						mMorePopMenu.hide();
						mMorePopMenu = new MorePopMenu(mActivity, mLocationParent);
						mMorePopMenu.showAsDropUp();
					}
				}
			}, 10);
		}
	}

	/**
	 * The home item finishes the activity only after a direction-2 navigation; any other item goes
	 * to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isGoBackHome
				&& mActivity instanceof KingDomFragmentActivity) {
			KingDomFragmentActivity kingDomFragmentActivity = (KingDomFragmentActivity) mActivity;
			kingDomFragmentActivity.finishActivity();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returning true tells the caller the back key was handled by finishing the activity; false
	 * leaves it to default handling.
	 */
	@Override
	public boolean backKeyCallBack() {
		if (isGoBackHome && mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).finishActivity();
			return true;
		}
		return false;
	}

	/**
	 * Sends the page a JSON object through setApiUrl, with index, urllist and testurl. With
	 * servers A and B and B as default, index is "1" and urllist holds both URLs rewritten by
	 * changeUrl. A non-empty configured test URL replaces the whole list and resets index to 0.
	 */
	private void setTradeUrl() {
		final int serverType = 201;
		List<ServerInfo> list = ServerInfoMgr.getInstance().getServerInfoList(serverType);
		if (list == null) {
			ToastUtil.show(mActivity, "[警告]：交易模块没有可用的服务器！");
			return;
		}
		ServerInfo def = ServerInfoMgr.getInstance().getDefaultServerInfo(serverType);
		int n = list.size();
		String urllist = "";
		int index = 0;
		for (int i = 0; i < n; i++) {
			ServerInfo server = list.get(i);
			// The default is matched before changeUrl rewrites the URL, because the rewrite
			// changes the scheme and port; with duplicate URLs the last match wins.
			if (server.getUrl().equals(def.getUrl())) {
				index = i;
			}
			server = changeUrl(server);
			urllist += "\"" + server.getUrl() + "\",";
		}
		// 去掉末尾的逗号
		if (urllist.length() > 0) {
			// Drops the trailing comma left by the loop, so "\"u1\",\"u2\"," becomes
			// "\"u1\",\"u2\"".
			urllist = urllist.substring(0, urllist.length() - 1);
		}

		// TODO 测试的时候使用
		String testurl = PageRefresher.getTradeTestUrl();
		if (!StringUtils.isEmpty(testurl)) {

			// The trade API path is added to a test URL that lacks it.
			if (!testurl.contains("/api/trade/")) {
				testurl = testurl + "/api/trade/";
			}

		}

		// 获取配置文件中指定的测试地址
		String customTestURL = ResourceUtils.getString(R.string.kds_test_serverurl_jiaoyi);
		if (!StringUtils.isEmpty(customTestURL)) {
			// 有指定的测试地址，则优先使用指定的测试地址
			urllist = "\"" + customTestURL + "/api/trade/\"";
			index = 0;
		}

		String jsarg = "{\"index\":\"" + index + "\",\"urllist\":[" + urllist
				+ "],\"testurl\":\"" + testurl + "\"}";
		Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:["
				+ jsarg + "]");
		// The JSON is placed inside single quotes in the JavaScript call.
		getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('" + jsarg + "')");

		// Clearing the stored test URL means it is sent to the page only once.
		PageRefresher.setTradeTestUrl("");
	}

	/**
	 * 如果是https服务器（强制https）
	 */
	private ServerInfo changeUrl(ServerInfo server) {
		if (server != null) {
			ServerInfo result = new ServerInfo(server.getServerId(),
					201, server.getServerName(), server.getUrl(),
					true, server.getPort());
			if (result != null) {
				String url = result.getUrl();
				if (!url.contains("https")) {
					url = url.replaceFirst("^http", "https");
					int index = url.lastIndexOf(":");
					if (index > 5) {
						url = url.substring(0, index) + ":"
								+ server.getPort();
					}
					result.setUrl(url);
					synCookies(mActivity, url);
				}
				result.setSubFunUrl("/api/trade/");
			}
			return result;
		} else {
			return null;
		}
	}

	private void synCookies(Context context, final String url) {
		// CookieSyncManager.createInstance must come before getInstance. Each cookie in
		// PersistentCookieStore is copied into the WebView CookieManager for url as name=value
		// only, and then synced.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		List<Cookie> cookies = new PersistentCookieStore(context).getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (Cookie cookie : cookies) {
				String cookieString = cookie.getName() + "="
						+ cookie.getValue();
				Logger2.info("JiaoYiSherlockFragment",
						"[初始化交易模块]设置交易站点cookie, url:[" + url + "][cookie:"
								+ cookie.getName() + "]");
				cookieManager.setCookie(url, cookieString);
			}
		}
		CookieSyncManager.getInstance().sync();
	}

}
