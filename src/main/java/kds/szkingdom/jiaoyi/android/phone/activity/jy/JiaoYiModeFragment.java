/*
 * Hosts trade-module pages in a WebView, draws a custom title bar chosen by tabType and
 * rightIconType, and turns JavaScript calls from the page into native navigation and broadcasts.
 * onViewCreated attaches the JS bridge, may hook page-finish to push the phone number and a jump
 * target, loads the URL and registers a receiver for reload broadcasts; onDestroyView unregisters
 * it. onResume posts onResumeInit 10 ms later; that method may first push the trade server list
 * into the page through setTradeUrl, then builds the title bar. The static isShowNewTitle flag is
 * shared by every instance and the bridge: onResume and switchWebView clear it, setTitleType and
 * the tab switcher set it.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfFactory;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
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

/**
 * 交易模块WebView页面
 */
@SuppressWarnings("deprecation")
public class JiaoYiModeFragment extends WebkitSherlockFragment implements BackPressedInterface {
	/** 标题栏类型 */
	private String tabType;
	/** 右侧按钮类型 */
	private String rightIconType;
	
	/**
	 * Filled from the title layout inflated in onResumeInit, so they are null until that method
	 * has run once.
	 */
	private TextView  mTextViewTitle,mTextViewRight;
	private SVGView mSvgBack;
	private ImageView mSvgRight;
    private RelativeLayout rl_titleParent;
    private LinearLayout ll_right_svg;

	/** 是否返回首页*/
	private boolean isGoBackHome = false;
	/**
	 * When true, the next onResumeInit clears it and skips its own loadUrl in the empty-tabType
	 * branch, so the URL already loaded by onViewCreated's resetLoadUrl is not loaded a second
	 * time.
	 */
	private	boolean isResetLoad = false;
	
	/** 是否需要显示新版title */
	public static boolean isShowNewTitle = false;
	/** 刷新webview */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for this action; the extra "resultUrl" is the page
			// to show.
			if (intent.getAction().equals("action.jiaoyi.mode.resetLoadUrl")) {
				String url = intent.getStringExtra("resultUrl");
				// Only URLs under the trade view resource path are taken; anything else is logged
				// and dropped without changing the current page.
				if (!isViewResourceUrl(url)) {
					Logger2.info("JiaoYiModeFragment", "resetLoadUrl ignored url = " + url);
					return;
				}
				JiaoYiModeFragment.this.setUrl(url);
				JiaoYiModeFragment.this.resetLoadUrl(JiaoYiModeFragment.this.getUrl());
			}
		}
	};
	
	/**
	 * A non-null funKey makes onViewCreated install the page-finish hook; marketId left at ""
	 * selects the two-argument jumpToView call.
	 */
	private String funKey = null;
	private String stockCode = "";
	private String marketId = "";

	/** 判断url是否为交易模块页面资源路径下的页面 */
	private boolean isViewResourceUrl(String url) {
		// An empty base makes every URL fail, as does a null URL or one with a different prefix.
		String base = PageRefresher.getResourcePath(mActivity, "/kds519/view/");
		if (url == null || StringUtils.isEmpty(base) || !url.startsWith(base)) {
			return false;
		}
		// Cuts the relative path at whichever of '?' or '#' comes first, e.g. "ptjy/a.html?x=1#y"
		// becomes "ptjy/a.html".
		String path = url.substring(base.length());
		int end = path.length();
		int queryIndex = path.indexOf('?');
		if (queryIndex >= 0 && queryIndex < end) {
			end = queryIndex;
		}
		int fragmentIndex = path.indexOf('#');
		if (fragmentIndex >= 0 && fragmentIndex < end) {
			end = fragmentIndex;
		}
		// Backslashes become slashes and "%2e" or "%2E" become ".", so encoded or
		// backslash-separated ".." segments are counted like plain ones below.
		path = path.substring(0, end).replace('\\', '/').replaceAll("(?i)%2e", ".");
		// Counts path depth: a named segment adds one, ".." removes one, and empty or "." segments
		// are ignored; e.g. "ptjy/../index.html" goes 1, 0, 1 and passes, while
		// "ptjy/../../x.html" goes 1, 0, -1 and returns false.
		int depth = 0;
		for (String segment : path.split("/")) {
			if ("..".equals(segment)) {
				if (--depth < 0) {
					return false;
				}
			} else if (segment.length() > 0 && !".".equals(segment)) {
				depth++;
			}
		}
		return true;
	}
	
	@Override
	public void onResumeInit() {
		// Runs 10 ms after onResume and again each time the page calls setTitleType, so everything
		// below must tolerate running more than once per page.
		super.onResumeInit();
		
        // Records this instance as the current trade fragment in TimerManager.
        TimerManager.currentJyFragment = this;
        // One-shot flag: the server list is pushed into the page once, then the flag is cleared
        // until someone sets it again.
        if(AccountLoginHelper.isChangePTJYUrl){
        	setTradeUrl();
        	AccountLoginHelper.isChangePTJYUrl = false;
        }
      
        // 需要显示新版title或为新股申购页面时，使用新版标题栏
        if(isShowNewTitle || getUrl() != null && getUrl().contains("xgsg")){
        	// && binds tighter than ||, so the new layout is used when the static flag is set or
        	// the URL contains "xgsg"; a fresh title view is inflated on every run.
        	View view = LayoutInflater.from(mActivity).inflate(R.layout.abs_kds_xgsg_top_title_layout, null, false);
        	rl_titleParent=(RelativeLayout)view.findViewById(R.id.rl_titleParent);
        	mTextViewTitle = (TextView) view.findViewById(R.id.title);
        	KdsSwitchTowView swithcView=(KdsSwitchTowView)view.findViewById(R.id.SwitchTowView);
        	// Item 0 sets this class's flag and item 1 sets JiaoYiModeFragment2's, then the chosen
        	// class is pushed by name; the flag is what makes the new page build this title
        	// layout.
        	swithcView.setup(new KdsSwitchTowView.OnSwitchListener() {
        		@Override
        		public void onClickItem(int position) {
        			String activityName = "";
        			if (position == 0) {
        				activityName = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeFragment";
        				JiaoYiModeFragment.isShowNewTitle = true;
        			}else {
        				activityName = "kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeFragment2";
				        JiaoYiModeFragment2.isShowNewTitle = true;
        			}
        			switchFragmentForStack(activityName);
        		}
        	},ResourceUtils.getStringArray(R.array.jiaoYi_xgsg_Tab_Items),	
        			new int[] { SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
        			SkinManager.getColor("actionbar_switchTab_unselected_bgColor") },
        			new int[] { SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
        			SkinManager.getColor("actionbar_switchTab_unselected_fontColor") },
        			SkinManager.getColor("actionbar_switchTab_borderColor"));
        	
        	//默认选中第一个item
        	swithcView.setSelectedIndex(0, false);
        	
        	// Back and right buttons are wired before the tabType branches, which rely on the
        	// views these calls look up.
        	initLeftView(view);
        	initRightView(view);
        	
        	// A non-empty tabType hides the default action bar; "0" shows only the custom title,
        	// "1" the full custom bar, "2" hands off to JiaoYiModeFragment2, and any other value
        	// shows the default bar again.
        	if (!StringUtils.isEmpty(tabType)) {
	        	mActionBar.hide();
        	if(tabType.equals("0")){
	        	setTitleLayout(view);
        	    rl_titleParent.setVisibility(View.VISIBLE);
        	    swithcView.setVisibility(View.GONE);
        		mTextViewTitle.setVisibility(View.VISIBLE);
        		// Only when the title text is still empty is the page title used; empty titles and
        		// titles ending in ".html" are ignored.
        		if (StringUtils.isEmpty(mTextViewTitle.getText().toString())) {
        			getKdsWebView().setWebChromeClient(new WebChromeClient() {
						@Override
						public void onReceivedTitle(WebView view, String title) {
							super.onReceivedTitle(view, title);
							if (view != null) {
								String webTitle = getKdsWebView().getTitle();
								if (!StringUtils.isEmpty(webTitle) && !webTitle.endsWith(".html")) {
									mTextViewTitle.setText(webTitle);	
								}
							}
						}
        			});
                }
        		
        		// setWebViewClient replaces the current client, so from here on the page-finish
        		// hook installed in onViewCreated no longer runs for this WebView.
        		if (StringUtils.isEmpty(mTextViewTitle.getText().toString())) {
        			getKdsWebView().setWebViewClient(new KdsWebViewClient() {
        				@Override
        				public void onPageFinished(WebView view, String url) {
        					super.onPageFinished(view, url);
        					if (view != null) {
        						String webTitle = getKdsWebView().getTitle();
        						if (!StringUtils.isEmpty(webTitle) && !webTitle.endsWith(".html")) {
        							mTextViewTitle.setText(webTitle);	
        						}
        					}
        				}
        			});
        		}
        		
        		setTitleBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        	}else if(tabType.equals("1")){
        		setTitleLayout(view);
        		rl_titleParent.setVisibility(View.VISIBLE);
        		setTitleBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
        	}else if(tabType.equals("2")){
        		// Passes URL and both types to a new JiaoYiModeFragment2 and pushes it; with a
        		// null URL nothing happens.
        		if (getUrl() != null) {
        			JiaoYiModeFragment2 jyTGFragment = new JiaoYiModeFragment2();
        			jyTGFragment.setUrl(getUrl());
        			jyTGFragment.setTabType(tabType);
        			jyTGFragment.setRightIconType(rightIconType);
        			switchFragmentForStack(jyTGFragment);
        		}
        		
        	}else {
        		// Unknown tabType values fall back to the default action bar with its default
        		// title.
        		rl_titleParent.setVisibility(View.GONE);
        		mActionBar.show();
        		mActionBar.resetTitleToDefault();
			}
			}else {
				// Empty tabType: default action bar titled from the web page, a built-in asset
				// page when no URL is set, then a load unless isResetLoad asks to skip it.
				rl_titleParent.setVisibility(View.GONE);
				
				mActionBar.show();
        		mActionBar.resetTitleToDefault();
				
        		mActionBar.setTitle(getWebTitle());
        		if (StringUtils.isEmpty(getUrl())) {
        			setUrl("file:///android_asset/kds519/view/ptjy/xgsg/sgrl/ptjy_sgrl.html");
        		}
        		
        		// The flag is consumed here, so only the first onResumeInit after it was set skips
        		// the load.
        		if( isResetLoad() ){
        			setIsResetLoad(false);
        		}else{
        			getKdsWebView().loadUrl(getUrl());
        		}
			}
        }
	}

	/**
	 * With tabType empty or "0" back goes through backHomeCallBack, which may just close the web
	 * page; any other non-empty tabType closes the whole activity.
	 */
	private void initLeftView(View view) {
		mSvgBack = (SVGView) view.findViewById(R.id.svg_back_icon);
		mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back), null);
		mSvgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!StringUtils.isEmpty(tabType)) {
					if(!tabType.equals("0")){
						finishActivity();
					}else {
						backHomeCallBack();
					}
				}else {
					backHomeCallBack();
				}
			}
		});
	}
	
	/**
	 * rightIconType "0" opens an H5 page named by a string resource, "2" replaces the icon with a
	 * text button that opens the rules page, and "1", "3" and "4" only record the click; empty or
	 * other values leave the layout's defaults.
	 */
	private void initRightView(View view) {
		mSvgRight = (ImageView) view.findViewById(R.id.sb_create);
		mTextViewRight=(TextView)view.findViewById(R.id.tv_rightBtn);
		ll_right_svg=(LinearLayout)view.findViewById(R.id.ll_sb_create);
		
		if (!StringUtils.isEmpty(rightIconType)) {
			if(rightIconType.equals("0")){//有疑问
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_youwen);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						H5Launcher.launch(mActivity, ResourceUtils.getString(R.string.yt_youwen_name), new String[0]);
					}
				});
			}else if(rightIconType.equals("1")){
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_more);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
					}
				});
			}else if(rightIconType.equals("2")){//申购说明
				mSvgRight.setVisibility(View.GONE);
				mTextViewRight.setText("申购说明");
				mTextViewRight.setVisibility(View.VISIBLE);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The new instance gets its URL as tag and isResetLoad true, so its
						// onResumeInit does not reload what its onViewCreated already loaded.
						JiaoYiModeFragment jiaoYiModeFragment = new JiaoYiModeFragment();
						jiaoYiModeFragment.setUrl("file:///android_asset/kds519/view/ptjy/xgsg/yjsg/ptjy_sggz.html");
						jiaoYiModeFragment.setKdsTag("file:///android_asset/kds519/view/ptjy/xgsg/yjsg/ptjy_sggz.html");
						jiaoYiModeFragment.setIsResetLoad(true);
						switchWebViewForStack(jiaoYiModeFragment);
					}
				});
			}else if(rightIconType.equals("3")){
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_youwen);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
					}
				});
			}else if(rightIconType.equals("4")){
				mSvgRight.setBackgroundResource(R.drawable.kds_xgsg_youwen);
				ll_right_svg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
					}
				});
			}
		}	
	}

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setRightIconType(String rightIconType) {
        this.rightIconType = rightIconType;
    }

    public boolean isResetLoad() {
		return isResetLoad;
	}

	public void setIsResetLoad(boolean isResetLoad) {
		this.isResetLoad = isResetLoad;
	}

	/**
	 * Must be called before onViewCreated for the page-finish hook to be installed; stockCode and
	 * marketId are used only by that hook.
	 */
	public void setInputContentKey(String funKey, String stockCode, String marketId) {
		this.funKey = funKey;
		this.stockCode = stockCode;
		this.marketId = marketId;
	}

	public String getInputContentKey() {
		return funKey;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only delegates to the parent; the WebView comes from WebkitSherlockFragment.
		View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
		return onCreateView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shared flag is cleared on every resume, so the new title layout returns only if the
		// page calls setTitleType again or the URL contains "xgsg".
		isShowNewTitle=false;

		// 延迟调用onResumeInit
		mActionBar.getActionBarView().postDelayed(new Runnable() {
					@Override
					public void run() {
						JiaoYiModeFragment.this.onResumeInit();
					}
				}, 10L);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The bridge is attached before the first load so the page can call it from the start.
		NextJavascriptInterface nextIJavascriptInterface = new NextJavascriptInterface(this);
		addJavascriptInterface(nextIJavascriptInterface);
		// On each page finish, passes the phone number to setIsRegister, then calls jumpToView
		// with funKey and stockCode, adding a converted market id when marketId is not "".
		if (!StringUtils.isEmpty(funKey)) {
			getKdsWebView().setWebViewClient(new KdsWebViewClient() {
				@Override
				public void onPageFinished(WebView webView, String url) {
					super.onPageFinished(webView, url);
					Logger2.info("JiaoYiModeFragment","[初始化交易模块]设置手机号码:[" + LoginState.getPhoneNumber() + "]");
					String mobile = LoginState.getPhoneNumber();
					getKdsWebView().loadJsMethodUrl("javascript:setIsRegister('" + mobile + "')"); // 设置用户手机号码
					Logger2.debug("JiaoYiLoginSherlockFragment","switchWebView onPageFinished url:" + url + ",funKey:" + funKey);
					if (marketId.equals("")) {
						getKdsWebView().loadJsMethodUrl("javascript:jumpToView('" + funKey + "','" + stockCode + "')");
					} else {
						marketId = KeyboardElfFactory.getInstance(AppContextHolder.getContext()).convertMarketId(stockCode, marketId, "0");						
						getKdsWebView().loadJsMethodUrl("javascript:jumpToView('"+ funKey + "','"+ stockCode + "','" + marketId + "')");
					}
					
					Logger2.debug("JiaoYiLoginSherlockFragment","switchWebView onPageFinished url:" + url + ",funKey:"+ funKey);
				}
			});
		}

		// The first load happens here, before the receiver is registered.
		resetLoadUrl(getUrl());

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.jiaoyi.mode.resetLoadUrl");
		// Registered on the hosting activity; onDestroyView undoes it, one register per created
		// view.
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void backHomeCallBack() {
		// If the WebView shows the index page (URL contains "index.html#!/index.html") the parent
		// handles going home; otherwise only this web page is closed.
		Logger2.debug("JiaoYiModeFragment", "backHomeCallBack url = " + getKdsWebView().getUrl());
		if (isBackHome()) {
			super.backHomeCallBack();
		} else {
			finishWebView();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With isGoBackHome set and a KingDomFragmentActivity host, the home button closes the
		// activity; otherwise the case falls through to default with no break and the parent
		// handles it.
		switch (item.getItemId()) {
			case android.R.id.home:
				if (isGoBackHome && mActivity instanceof KingDomFragmentActivity) {
					((KingDomFragmentActivity) mActivity).finishActivity();
					return true;
				}
	
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean backKeyCallBack() {
		// Same rule as the home button; false means the back key is not consumed here.
		if (isGoBackHome && mActivity instanceof KingDomFragmentActivity) {
			((KingDomFragmentActivity) mActivity).finishActivity();
			return true;
		}
		return false;
	}

	private boolean isBackHome() {
		String url = getKdsWebView().getUrl();
		if (url != null && url.contains("index.html#!/index.html")) {
			return true;
		}
		return false;
	}

	private void setTradeUrl() {
		// Builds a JSON string such as {"index":"1","urllist":["u0","u1"],"testurl":""} and passes
		// it to the page's setApiUrl.
		String endUrlList = "";
		int testServerIndex = 0;
		List<ServerInfo> serverList = ServerInfoMgr.getInstance().getServerInfoList(201);
		if (serverList == null || serverList.isEmpty()) {
			ToastUtil.show(mActivity, "[警告]：交易模块没有可用的服务器！");
		} else {
			ServerInfo defaultServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			for (int i = 0; i < serverList.size(); i++) {
				if(serverList.get(i).getUrl().equals(defaultServerInfo.getUrl())){
					testServerIndex=i;
				}
				ServerInfo cuServerInfo = changeUrl(serverList.get(i));
				String currUrl = cuServerInfo.getUrl();
				endUrlList += "\"" + currUrl + "\",";
			}
			// The list is known to be non-empty here, so at least one trailing comma exists to
			// remove.
			endUrlList = endUrlList.substring(0, endUrlList.length() - 1);

			// The test URL gets "/api/trade/" appended when missing and is cleared after the push,
			// so it is sent only once.
			String testUrl = PageRefresher.getTradeTestUrl();
			if (!StringUtils.isEmpty(testUrl) && !testUrl.contains("/api/trade/")) {
				testUrl = testUrl + "/api/trade/";
			}
			// A non-empty test server string replaces the whole list with that one address and
			// resets the index to 0.
			String mTestServerUrl = ResourceUtils.getString(R.string.kds_test_serverurl_jiaoyi);
			if (!StringUtils.isEmpty(mTestServerUrl)) {
				endUrlList = "\"" + mTestServerUrl + "/api/trade/" + "\"";
				testServerIndex = 0;
			}
			endUrlList = "{\"index\":\"" + testServerIndex + "\",\"urllist\":[" + endUrlList + "],\"testurl\":\"" + testUrl + "\"}";

			Logger2.info("JiaoYiSherlockFragment","[初始化交易模块]设置交易服务器地址:[" + endUrlList + "]");
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('" + endUrlList + "')");
			PageRefresher.setTradeTestUrl("");
		}
	}
	
	/**将url协议改为https，并替换为配置的端口号*/
	private ServerInfo changeUrl(ServerInfo serverInfo) {
		// Returns null for null input; otherwise a copy under type 201 whose sub-function path is
		// always "/api/trade/".
		ServerInfo copy = null;
		if (serverInfo != null) {
			copy = new ServerInfo(serverInfo.getId(), 201, serverInfo.getName(), serverInfo.getUrl(), true, serverInfo.getPort());
			if (copy != null) {
				String url = copy.getUrl();
				String[] temps = null;
				int prePort = serverInfo.getPort();// 当前配置端口
				if (!url.contains("https")) {
					String httpsUrl = url.replaceFirst("^http", "https");
					int lastIndex = httpsUrl.lastIndexOf(":");// 获取最后一个:的位置
					if (lastIndex > 5) {
						temps = new String[] { httpsUrl.substring(0, lastIndex), httpsUrl.substring(lastIndex + 1) };
						httpsUrl = temps[0] + ":" + prePort + "";
					}
					copy.setUrl(httpsUrl);
					synCookies(mActivity, httpsUrl);
				}
				copy.setSubFunUrl("/api/trade/");
			}
		}
		return copy;
	}
	
	/**将本地保存的cookie同步到WebView*/
	private void synCookies(Context context, String url) {
		// createInstance must come before getInstance().sync() below; sync runs even when there
		// are no cookies.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		PersistentCookieStore pcs = new PersistentCookieStore(context);
		// Each stored cookie is set as plain "name=value" for the given URL.
		List<Cookie> cookies = pcs.getCookies();
		String cookieStr = null;
		if (cookies != null && cookies.size() > 0) {
			for (Cookie cookie : cookies) {
				cookieStr = cookie.getName() + "=" + cookie.getValue();
				Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易站点cookie, url:[" + url + "][cookie:" + cookie.getName() + "]");
				cookieManager.setCookie(url, cookieStr);
			}
		}
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Always non-null because the field is initialized; pairs with the registration in
		// onViewCreated.
		if (mBroadcastReceiver != null) {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}
	}	
	
	/** 供js调用的接口 */
	private class NextJavascriptInterface extends JavascriptInterface {
		/**
		 * Holds the last page pushed by action 1.
		 */
		private JiaoYiModeFragment mLocalSherlockFragment;
		private WebkitSherlockFragment mBaseFragment;

		public NextJavascriptInterface(WebkitSherlockFragment baseFragment) {
			// Navigation calls go through baseFragment, while outer fields are reached through
			// JiaoYiModeFragment.this.
			super(baseFragment);
			mBaseFragment = baseFragment;
		}

		@Override
		@android.webkit.JavascriptInterface
        @SuppressLint("NewApi")
		public void switchWebView(String url, int hasRefresh, int action) {
			Logger2.info("NextJavascriptInterface","switchWebView url = " + url + ",hasRefresh=" + hasRefresh+ ",direction=" + action);
			isShowNewTitle = false;
			
			// The argument is a comma-separated list of paths relative to /kds519/view/, but only
			// the first is used; a string of commas only, e.g. ",", splits to length 0 and reaches
			// the debug toast.
			String[] urls = url.split(",");
			if (urls != null && urls.length > 0) {
				String[] absUrls = new String[urls.length];
				for (int i = 0; i < absUrls.length; i++) {
					absUrls[i] = PageRefresher.getResourcePath(mBaseFragment.mActivity, "/kds519/view/" + urls[i]);// 简单获取资源文件路径
				}
				mBaseFragment.hideKdsKeyboard();
				Intent intent = mBaseFragment.getIntent();

				
				// -100 picks a route from the "InputContentKey" extra, which defaults to ""; the
				// exact KDS_SM_WTJY and KDS_SM_XGSG checks must stay ahead of the broader "KDS_SM"
				// prefix test.
				if (action == -100) {//广播刷新交易首页url后关闭当前页面
					if(intent != null && intent.getExtras() != null ){
						Bundle extras = intent.getExtras();
						String FUNKEY = extras.getString(
								"InputContentKey", "");
						// Switches to the trade tab, sends the package-specific home reload with
						// the new URL, then closes this web page 500 ms later.
						if (FUNKEY.equals("KDS_SM_WTJY")) {//委托交易，切换到交易tab
							Intent it = new Intent(
									"action.fragment.switch");
							it.putExtra("FUN_KRY", "KDS_Trade");
							mBaseFragment.mActivity.sendBroadcast(it);
							
							Intent resetIntent = new Intent(	"action."
												+ JiaoYiModeFragment.this.mActivity.getPackageName()+ ".jiaoyi.homepage.resetLoadUrl");
							resetIntent.putExtra("resultUrl", absUrls[0]);
							resetIntent.putExtra("resetLoadFlag", true);							
							mBaseFragment.mActivity.sendBroadcast(resetIntent);
							
							// Closing is deferred 500 ms, after the broadcasts above have been
							// sent.
							JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
							     @Override
							     public void run() {
							    	 mBaseFragment.finishWebView();
							     }
							}, 500);
							
						}else if(FUNKEY.equals("KDS_SM_XGSG")){
							// Switches to the trade tab, points the trade home at the login-status
							// page, and sends this class's own reload action, which receivers
							// accept only for URLs under the view path.
							Intent it = new Intent(
									"action.fragment.switch");
							it.putExtra("FUN_KRY", "KDS_Trade");
							mBaseFragment.mActivity.sendBroadcast(it);
							
							String statusUrl =  PageRefresher.getResourcePath(mBaseFragment.mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_jy_homepage_loginstatus));// 简单获取资源文件路径;
							Intent resetLoadstatusIntent = new Intent("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
							resetLoadstatusIntent.putExtra("resultUrl", statusUrl);
							resetLoadstatusIntent.putExtra("resetLoadFlag", true);
							
							mBaseFragment.mActivity.sendBroadcast(resetLoadstatusIntent);
							
							Intent resetIntent = new Intent("action.jiaoyi.mode.resetLoadUrl");
							resetIntent.putExtra("resultUrl", absUrls[0]);
							mBaseFragment.mActivity.sendBroadcast(resetIntent);
							
						}else if(FUNKEY.startsWith("KDS_SM") 
								|| FUNKEY.startsWith("KDS_TICKET")){//扫一扫，跳转到交易登录状态页
							
							// Other scan or ticket keys do the same two broadcasts without
							// switching tabs or closing the page.
							String statusUrl =  PageRefresher.getResourcePath(mBaseFragment.mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_jy_homepage_loginstatus));// 简单获取资源文件路径;						
							Intent resetLoadstatusIntent = new Intent("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");
							resetLoadstatusIntent.putExtra("resultUrl", statusUrl);
							resetLoadstatusIntent.putExtra("resetLoadFlag", true);
							
							mBaseFragment.mActivity.sendBroadcast(resetLoadstatusIntent);
							
							Intent resetIntent = new Intent("action.jiaoyi.mode.resetLoadUrl");
							resetIntent.putExtra("resultUrl", absUrls[0]);
							mBaseFragment.mActivity.sendBroadcast(resetIntent);
							
						}else if("KDS_TG_UserInfoCenter".equalsIgnoreCase(extras.getString("fromAct"))){
							// Notifies the user info center, reloads the trade home with the new
							// URL and closes the page after 500 ms.
							Intent tgIntent = new Intent("action.broadcast.KDS_TG_UserInfoCenter");
							mBaseFragment.mActivity.sendBroadcast(tgIntent);
							
							Intent resetIntent = new Intent("action." + JiaoYiModeFragment.this.mActivity.getPackageName()+ ".jiaoyi.homepage.resetLoadUrl");
							resetIntent.putExtra("resultUrl", absUrls[0]);
							resetIntent.putExtra("resetLoadFlag", true);
							mBaseFragment.mActivity.sendBroadcast(resetIntent);
							JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
							     @Override
							     public void run() {
							    	 mBaseFragment.finishWebView();
							     }
							}, 500); 
						}else{
							// Any other key: reload the trade home with the new URL and close the
							// page after 500 ms.
							Intent resetIntent = new Intent("action."+JiaoYiModeFragment.this.mActivity.getPackageName()+".jiaoyi.homepage.resetLoadUrl");
							resetIntent.putExtra("resultUrl", absUrls[0]);
							resetIntent.putExtra("resetLoadFlag", true);							
							mBaseFragment.mActivity.sendBroadcast(resetIntent);
							
							JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
							     @Override
							     public void run() {
							    	 mBaseFragment.finishWebView();
							     }
							}, 500); //延迟关闭页面
						}
					}else{
						// Without intent extras the whole activity is closed after the delay, not
						// just the web page.
						Intent resetIntent = new Intent("action."
								+ JiaoYiModeFragment.this.mActivity.getPackageName()+ ".jiaoyi.homepage.resetLoadUrl");
						resetIntent.putExtra("resultUrl", absUrls[0]);
						resetIntent.putExtra("resetLoadFlag", true);							
						mBaseFragment.mActivity.sendBroadcast(resetIntent);
						
						JiaoYiModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
						     @Override
						     public void run() {
						    	 mBaseFragment.finishActivity();
						     }
						}, 500);//延迟关闭页面
					}
				} else if (action == -1) {//后退
					// Bridge methods run off the UI thread, so going back is posted to the
					// WebView's thread.
					JiaoYiModeFragment.this.getKdsWebView().post(new Runnable() {
						@Override
						public void run() {
							JiaoYiModeFragment.this.backHomeCallBack();
						}
					});
				} else if (action == 0) {//页面内刷新
					// Action 0 reloads this fragment in place with the new URL.
					mBaseFragment.setUrl(absUrls[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
				} else if (action == 1) {// 新打开一个页面，即压栈
					// Action 1 pushes a new instance tagged with its URL and the given refresh
					// flag.
					mLocalSherlockFragment = new JiaoYiModeFragment();
					mLocalSherlockFragment.setUrl(absUrls[0]);					
					mLocalSherlockFragment.setHasRefresh(hasRefresh);
					mLocalSherlockFragment.setKdsTag(absUrls[0]);
					mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
				} else if (action == 2) {// 刷新当前页面和交易首页，之后返回键直接关闭页面
					// Action 2 reloads in place, asks AccountLoginHelper to refresh the "ptjy"
					// home, and sets isGoBackHome so later home or back presses close the
					// activity.
					mBaseFragment.setUrl(absUrls[0]); 
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(), true);
					
					// 刷新首页 广播
					AccountLoginHelper accountLoginHelper = new AccountLoginHelper(JiaoYiModeFragment.this.mActivity, true);
					accountLoginHelper.syncRefreshJYHomePage("ptjy");
					// Read by onOptionsItemSelected and backKeyCallBack.
					JiaoYiModeFragment.this.isGoBackHome = true;
					
					if(intent != null && intent.getExtras() != null ){//从个人中心进入时，通知个人中心
						Bundle extras = intent.getExtras();
						String funkey = extras.getString("fromAct", "");
						if("KDS_TG_UserInfoCenter".equalsIgnoreCase(funkey)){
							Intent tgIntent = new Intent("action.broadcast.KDS_TG_UserInfoCenter");
							mBaseFragment.mActivity.sendBroadcast(tgIntent);
						}						
					}
				}	
			} else {
				// 仅调试模式下提示
				if(Logger2.isDebug()){
					Toast.makeText(JiaoYiModeFragment.this.mActivity, "【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG).show();
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void ShowRegisterView() {
			Logger2.debug("NextJavascriptInterface","ShowRegisterView ShowRegisterView");
			// Opens the login activity by class name, passing from=jymode_rzrq.
			Bundle bundle = new Bundle();
			bundle.putString("from", "jymode_rzrq");
			KActivityMgr.switchActivity((ActivityHost) mBaseFragment.getActivity(), 
					"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",bundle, true);
		}
		
		
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String url) {
			Logger2.debug("NextJavascriptInterface", "setTradeUrl = "+url);
			// Uses the given URL as id, name and address with the default server's port; only a
			// host ServerInfoMgr recognizes becomes the new default.
			ServerInfo serverInfo = new ServerInfo(url, 201,url, url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getPort());
			if (!ServerInfoMgr.getInstance().isServerHost(serverInfo)) {
				return;
			}
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
		
		/** 设置标题栏类型和右侧按钮类型，并刷新标题栏 */
		@android.webkit.JavascriptInterface
		public void setTitleType(String tabType,String rightIconType) {
			// Sets the shared flag and both types, then reruns onResumeInit 10 ms later so the
			// title bar is rebuilt from the new values.
			isShowNewTitle = true;
			Logger2.debug("NextJavascriptInterface", "tabType = "
					+ tabType + "  rightIconType = " + rightIconType);
			
			JiaoYiModeFragment.this.tabType = tabType;
			JiaoYiModeFragment.this.rightIconType = rightIconType;

			JiaoYiModeFragment.this.mActionBar.getActionBarView().postDelayed(new Runnable() {
				@Override
				public void run() {
					JiaoYiModeFragment.this.onResumeInit();
				}
			}, 10L);
			
		}
		
	}

}
