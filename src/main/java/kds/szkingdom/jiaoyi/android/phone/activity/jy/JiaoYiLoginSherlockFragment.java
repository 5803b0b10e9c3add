/*
 * Hosts the trading login page in a web view and links it to native navigation. The fragment reads
 * its launch extras once, registers a receiver that reloads a broadcast URL, and after each
 * finished page load passes the saved function key, stock code and market id to the page through
 * jumpToView. Page scripts call back through LoginJavascriptInterface, which either broadcasts a
 * reset URL or pushes a nested JYBaseWebkitSherlockFragment or JYShamActionBarFragment onto the
 * fragment stack. setTradeUrl sends the 201 server list to the page as JSON and copies stored
 * cookies onto each address it rewrites to https.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfFactory;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modejy.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.List;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.javascriptinterface.NextJavascriptInterface;

import org.apache.http.cookie.Cookie;

/**
 * 登录页
 * 
 */
public class JiaoYiLoginSherlockFragment extends WebkitSherlockFragment  {
	/**
	 * Passed to each LoginJavascriptInterface created here; it stays null until the first resume
	 * reads the KeyFunType extra.
	 */
	private String mKeyFunType;// 交易方式
	/**
	 * Acts only on the two reset actions registered in onResumeInit: it stores the broadcast
	 * resultUrl as this fragment's URL and reloads it, so another screen can redirect this login
	 * page.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl")|| intent.getAction().equals("action.jiaoyi.shortcut.resetLoadUrl")) {
					String url = intent.getStringExtra("resultUrl");
					JiaoYiLoginSherlockFragment.this.setUrl(url);
					JiaoYiLoginSherlockFragment.this.resetLoadUrl(JiaoYiLoginSherlockFragment.this.getUrl());
			}
		}

	};

	/**
	 * Makes the extras handling in onResumeInit run once per fragment instance, so later resumes
	 * only re-register the receiver and check the trade URL switch.
	 */
	boolean __onResumeInit_firstCome = true;

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger2.debug("JiaoYiLoginSherlockFragment", "onResumeInit");
		Intent intent;
		Bundle extras;
		// The flag is cleared only inside this branch, so with no intent the extras are checked
		// again on the next resume.
		if (__onResumeInit_firstCome && null != (intent = getIntent())) {
			extras = intent.getExtras();
			if (null != extras) {
				mKeyFunType = extras.getString("KeyFunType");
				// A missing stockCode becomes an empty string, so jumpToView later receives ''
				// rather than the text null.
				String initStockCode = extras.getString("stockCode") == null ? "" : extras.getString("stockCode");
				String InputContentKey = extras.getString("InputContentKey");
				String marketId = extras.getString("marketId");
				Logger2.debug("JiaoYiLoginSherlockFragment", "onResumeInit InputContentKey:" + InputContentKey + ",stockCode:" + initStockCode);
				// The key and stock code are stored only for a non-empty key; otherwise funKey
				// stays null.
				if (InputContentKey != null && !InputContentKey.equals("")) {
					setInputContentKey(InputContentKey, initStockCode);
				}
				if (marketId != null && !marketId.equals("")) {
					this.marketId = marketId;
				}
				// Adds a bridge carrying the trade type just read, then reloads the page.
				addJavascriptInterface(new LoginJavascriptInterface(this,mKeyFunType));
				getKdsWebView().loadUrl(getUrl());
			}
			__onResumeInit_firstCome = false;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		filter.addAction("action.jiaoyi.shortcut.resetLoadUrl");
		// Unregistering first keeps repeated resumes from registering the same receiver twice; the
		// exception thrown when it is not yet registered is ignored.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		// On Android 13 and later the export flag is passed; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mBroadcastReceiver, filter);
		}
		
		//修改了切换模拟和交易地址
		if(AccountLoginHelper.isChangePTJYUrl){
			// The shared flag is cleared after use, so the server list is sent to the page once
			// per switch rather than on every resume.
			setTradeUrl();
			AccountLoginHelper.isChangePTJYUrl = false;
		}
	}

	/**
	 * Both values are read later in onPageFinished for the jumpToView call.
	 */
	public void setInputContentKey(String funKey, String initStockCode) {
		this.funKey = funKey;
		this.stockCode = initStockCode;
	}
	
	/**
	 * Set by the hosting activity before display; a non-empty value is sent only to pages whose
	 * URL contains qhbhd.html.
	 */
	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	private String funKey = null;
	private String stockCode = "";
	private String marketId = "";
	private String hostUrl = "";

	public String getInputContentKey() {
		return funKey;
	}
	/**
	 * 根据url获取view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUrl(getUrl());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger2.debug("JiaoYiLoginSherlockFragment", "onViewCreated");
		// The client is replaced on every view creation; after each finished load it replays the
		// stored navigation target, so reloads started by the broadcast receiver also land on the
		// same view.
		getKdsWebView().setWebViewClient(new KdsWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// With a market id, it is first resolved through KeyboardElfFactory for the stock
				// code, and the result overwrites the field, so later loads start from the
				// resolved value.
				if (!marketId.equals("")) {
					marketId = KeyboardElfFactory.getInstance(AppContextHolder.getContext()).getMarketId(stockCode,marketId, "0");
					// Every argument goes through jsLiteral so the values stay inside the
					// single-quoted script strings; a null funKey reaches the page as the text
					// null.
					getKdsWebView().loadJsMethodUrl("javascript:jumpToView('"+ jsLiteral(funKey) + "','" + jsLiteral(stockCode) + "','" + jsLiteral(marketId) + "')");
				} else {
					getKdsWebView().loadJsMethodUrl("javascript:jumpToView('"+ jsLiteral(funKey) + "','" + jsLiteral(stockCode) + "')");
				}

				if (!TextUtils.isEmpty(hostUrl) && url.contains("qhbhd.html"))
					getKdsWebView().loadJsMethodUrl(
							"javascript:setStockQuizHost('" + jsLiteral(hostUrl) + "')");
				// A ticket key is a funKey starting with KDS_TICKET; it is passed to setTicket
				// only on the page whose URL contains the trade_url_ticket resource string.
				if (!TextUtils.isEmpty(funKey) && funKey.startsWith("KDS_TICKET") && url.contains(ResourceUtils.getString(R.string.trade_url_ticket))) {
					getKdsWebView().loadJsMethodUrl("javascript:setTicket('"+ jsLiteral(funKey) +"')");
				}
			}
		});
		
		// Done after the web view client is set, so this first load already reports to
		// onPageFinished above.
		addJavascriptInterface(new LoginJavascriptInterface(this,mKeyFunType));
		getKdsWebView().loadUrl(getUrl());
	}

	/**
	 * Escapes a value for a quoted JavaScript string: letters, digits and _ - . / : pass through,
	 * and each other character becomes a backslash, the letter u and four lower-case hex digits of
	 * its UTF-16 code unit. For example a space becomes u0020 preceded by a backslash, and null
	 * becomes the four letters null through String.valueOf.
	 */
	private static String jsLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.' || c == '/' || c == ':') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInstance().initActionBar(this.getSherlockActivity(),ResourceUtils.getInteger(R.integer.kds_common_right_action_bar));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch(Exception e) {
			// the receiver may not have been registered
		}
	}
	
	/**
	 * 切换模拟与实盘交易url的交易url
	 */
	private void setTradeUrl() {
		//设置连接地址
		int index = 0;
		// Position of the default server in the list; it is sent as index unless a test server
		// replaces the list.
		int defautServerIndex = 0;
		List<ServerInfo> mUrl201List = ServerInfoMgr.getInstance().getServerInfoList(201);
		// With no 201 list the page gets no setApiUrl call, and only a warning toast is shown.
		if(null == mUrl201List) {
			ToastUtil.show(mActivity, "[警告]：交易模块没有可用的服务器！");
		} else {
			//获取默认地址
			ServerInfo defaultServer = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			String tradeServerStr = "";
			//拼接服务器地址
			for(int i= 0; i< mUrl201List.size(); i++) {
				ServerInfo serverInfo = mUrl201List.get(i);
				// Matching uses the raw URL before rewriting; if several match the last one wins,
				// and with none the index stays 0.
				if(serverInfo.getUrl().equals(defaultServer.getUrl())) {
					defautServerIndex = i;
				}
				tradeServerStr += "\""+ changeUrl(mUrl201List.get(i)).getUrl() + "\",";
			}
			if(tradeServerStr.length() > 0) {
				tradeServerStr = tradeServerStr.substring(0, tradeServerStr.length()-1);
			}
			//测试地址
			String testUrl = PageRefresher.getTradeTestUrl();
			// /api/trade/ is appended only when the test URL is non-empty and does not already
			// contain it.
			if(!StringUtils.isEmpty(testUrl) && !testUrl.contains("/api/trade/")) {
				testUrl = testUrl + "/api/trade/";
			}
			
			String newServerTradeStr = ResourceUtils.getString(R.string.kds_test_serverurl_jiaoyi);
			// A non-empty kds_test_serverurl_jiaoyi resource replaces the whole list with that
			// single address and leaves index at 0.
			if(!StringUtils.isEmpty(newServerTradeStr)) {
				//测试服地址
				tradeServerStr = "\"" + newServerTradeStr + "/api/trade/\"";
			} else {
				//正常交易地址
				index = defautServerIndex;
			}
			
			String JSONObjectStr = "{\"index\":\""+index+"\",\"urllist\":["+tradeServerStr+"],\"testurl\":\""+testUrl+"\"}";
			Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:["+ JSONObjectStr + "]");
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('"+ JSONObjectStr +"')");
			
			// The test URL is cleared after one use, so the next switch sends an empty testurl
			// unless it is set again.
			PageRefresher.setTradeTestUrl("");
		}
	}
	/**
	 * 将不是https的地址替换成https的地址并重置端口
	 * @param serverInfo
	 * @return
	 */
	private ServerInfo changeUrl(ServerInfo serverInfo) {
		// Copies the server as a 201 entry; a URL already containing https anywhere keeps its
		// address unchanged.
		ServerInfo newServerInfo = null;
		if(serverInfo!= null){
			newServerInfo = new ServerInfo(serverInfo.getId(), 201,  serverInfo.getName(), 
					serverInfo.getUrl(), true, serverInfo.getPort());
			
			if(newServerInfo != null) {
				String url = newServerInfo.getUrl();
				
				if(!url.contains("https")) {
					url = url.replaceFirst("^http", "https");
					
					int portIndex = url.lastIndexOf(":");
					if(portIndex > 5) {
						url = url.substring(0, portIndex) + ":" + serverInfo.getPort();
					}
					newServerInfo.setUrl(url);
					// Cookies are copied only for rewritten addresses, using the final https URL.
					synCookies(mActivity, url) ;
				}
				// The sub-function path is set on every copy, rewritten or not.
				newServerInfo.setSubFunUrl("/api/trade/");
			}
		}
		return newServerInfo;
	}
	/**
	 * Copies each cookie from PersistentCookieStore into the WebView CookieManager for url as
	 * name=value only, then syncs; createInstance comes first because the final
	 * CookieSyncManager.getInstance call needs it.
	 */
	private void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		List<Cookie> cookies = cookieStore.getCookies();
		if(cookies != null && cookies.size() > 0) {
			for (Cookie cookie : cookies) {
				String cookieString = cookie.getName() + "=" + cookie.getValue();
				Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易站点cookie, url:["+ url +"][cookie:"+cookie.getName()+"]");
				cookieManager.setCookie(url, cookieString);
			}
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Bridge for the stock quiz fragment: a color set by the page is applied through the parent
	 * call and also to the custom title layout.
	 */
	public static class ShamJavascriptInterface extends NextJavascriptInterface {
		
		private JiaoYiLoginSherlockFragment.JYShamActionBarFragment mBaseFragment;

		public ShamJavascriptInterface(JiaoYiLoginSherlockFragment.JYShamActionBarFragment baseFragment,
				String keyFunType) {
			super(baseFragment, keyFunType);
			this.mBaseFragment = baseFragment;
		}
		
		@Override
		@JavascriptInterface
		public void setActionBarBgColor(String colorStr) {
			super.setActionBarBgColor(colorStr);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			mBaseFragment.setActionBarBgColor(Color.parseColor(colorStr));
		}
	}
	
	/**
	 * Replaces the hidden Sherlock action bar with an inflated title bar holding a back arrow and
	 * a title text. onViewCreated has to run before onResumeInit and setActionBarBgColor, since
	 * both use the titleLayout field it assigns.
	 */
	@SuppressLint("ValidFragment")
	public static class JYShamActionBarFragment extends JYBaseWebkitSherlockFragment {
		private View titleLayout;
		private SVGView mSvgBack;
		private TextView txt_title;

		@Override
		public void onResumeInit() {
			super.onResumeInit();
			mActionBar.hide();
			// The bar is hidden but its background is copied, so the custom title keeps the same
			// look.
			titleLayout.setBackgroundDrawable(mActionBar.getActionBarView().getBackground());
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			// The local view holds the whole inflated layout; the field keeps only its
			// rl_title_layout child, which is the part recolored.
			View titleLayout = LayoutInflater.from(mActivity).inflate(R.layout.abs__kds_jy_title_layout, null);
			titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.titleLayout = titleLayout.findViewById(R.id.rl_title_layout);
			initTitleView(titleLayout);
			setTitleLayout(titleLayout);
			addJavascriptInterface(new ShamJavascriptInterface(this, mKeyFunType));
		}
		
		@Override
		public void setWebTitle(String title) {
			if(mActionBar != null && title != null) {
				// Titles containing the fixed trading label or ending in .html are ignored, so the
				// previous title stays.
				if ((!title.contains("普通交易") && !title.endsWith(".html"))) {
					setTitle(title);
				}
			}
		}
		
		public void setTitle(String title) {
			if(txt_title != null)
				txt_title.setText(title);
		}
		
		public void setActionBarBgColor(int bgColor) {
			titleLayout.setBackgroundColor(bgColor);
		}
		private void initTitleView(View sherlock_title) {
			mSvgBack = (SVGView)sherlock_title.findViewById(R.id.svg_back);
			mSvgBack.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back), null);
			mSvgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is reported to NBSEventTrace before finishActivity runs.
					NBSEventTrace.onClickEvent(v);
					finishActivity();
				}
			});
			txt_title = (TextView)sherlock_title.findViewById(R.id.txt_title);
		}
		
	}

	/**
	 * Generic pushed page: each resume registers it as TimerManager.currentJyFragment, and view
	 * creation adds a NextJavascriptInterface with its trade type and loads its URL.
	 */
	@SuppressLint("ValidFragment")
	public static class JYBaseWebkitSherlockFragment extends WebkitSherlockFragment {
		/**
		 * Package-private so LoginJavascriptInterface.switchWebView can set it before the fragment
		 * is shown.
		 */
		String mKeyFunType;
		
		@Override
		public void onResumeInit() {
			super.onResumeInit();
			TimerManager.currentJyFragment = this;
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			addJavascriptInterface(new NextJavascriptInterface(this, mKeyFunType));
			getKdsWebView().loadUrl(getUrl());
		}
	}

	/**
	 * Script bridge for the login page; being an inner class lets switchWebView read the outer
	 * fragment's activity when building the reset action.
	 */
	private class LoginJavascriptInterface extends kds.szkingdom.commons.android.webkit.JavascriptInterface {
		private String mKeyFunType;
		
		/**
		 * Holds the fragment pushed by the latest switchWebView call; each call replaces it.
		 */
		private JYBaseWebkitSherlockFragment newFragment;

		private WebkitSherlockFragment mBaseFragment;

		public LoginJavascriptInterface(
				WebkitSherlockFragment sherlockFragment, String keyFunType) {
			super(sherlockFragment);
			this.mKeyFunType = keyFunType;
			this.mBaseFragment = sherlockFragment;
		}

		@Override
		@JavascriptInterface
		public void switchWebView(String url,int hasRefresh,final int direction) {
			Logger2.info("LoginJavascriptInterface", "switchWebView url = " + url+ ",hasRefresh="+hasRefresh+",direction="+direction);
			// The page name from the script is placed under /kds519/view/ and resolved by
			// PageRefresher into a full URL.
			final String pageurl = PageRefresher.getPageUrl(mBaseFragment.mActivity, "/kds519/view/" + url);
			mBaseFragment.hideKdsKeyboard();
			// Direction -100 sends broadcasts instead of pushing a page, with the targets chosen
			// by trade type.
			if(direction == -100){ 
				//跳转到交易首页，发送跳转登录页广播
				String actionStr = "action." + JiaoYiLoginSherlockFragment.this.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl";
				// For the two shortcut trade types the shortcut action is used, and an extra
				// broadcast tells the shortcut host to reset to its login-status homepage with
				// resetLoadFlag set.
				if(mKeyFunType!= null && mKeyFunType.equals("KDS_EX_SHORTCUT")) {
					actionStr = "action.jiaoyi.shortcut.resetLoadUrl";
					String resultUrl = PageRefresher.getPageUrl(mBaseFragment.mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_jy_homepage_loginstatus));
					Intent intent = new Intent("action.shortcutTo.jiaoyi.homepage.resetLoadUrl");  
					intent.putExtra("resultUrl", resultUrl);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
				}else if(mKeyFunType!= null && mKeyFunType.equals("KDS_EX_SHORTCUT_RZRQ")) {
					actionStr = "action.jiaoyi.shortcut.resetLoadUrl";
					String resultUrl = PageRefresher.getPageUrl(mBaseFragment.mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_rzrq_homepage_loginstatus));
					Intent intent = new Intent("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");  
					intent.putExtra("resultUrl", resultUrl);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
				}
				// This broadcast carries the resolved page URL; the receiver of this fragment
				// accepts either action and reloads with it.
				Intent intent=new Intent(actionStr);
				intent.putExtra("resultUrl", pageurl);
				mBaseFragment.mActivity.sendBroadcast(intent);
				
			}else {
				// Stock quiz pages, matched ignoring case, get the fragment with the custom title
				// bar.
				if ("KDS_STOCK_QUIZ".equalsIgnoreCase(mKeyFunType)) {
					newFragment = new JYShamActionBarFragment();
				} else {
					newFragment = new JYBaseWebkitSherlockFragment();
				}
				newFragment.mKeyFunType = mKeyFunType;
				newFragment.setUrl(pageurl);
				newFragment.setHasRefresh(hasRefresh);
				newFragment
						.addJavascriptInterface(new NextJavascriptInterface(newFragment, mKeyFunType));
				newFragment.setKdsTag(pageurl);
				// All properties are set before the push, since the new fragment's onViewCreated
				// loads getUrl.
				mBaseFragment.switchWebViewForStack(newFragment);
			}
		}
		
		@JavascriptInterface
		public void backZjzhBinde(final String zjzh) {
			// Sends the page's fund account in an action.hq.zxg.zjzhbind broadcast, then closes
			// this web view.
			Logger2.debug("LoginJavascriptInterface", "backZjzhBinde 开始资金账号绑定！");
			Intent intent = new Intent("action.hq.zxg.zjzhbind");
			intent.putExtra("zjzh", zjzh);
			mBaseFragment.mActivity.sendBroadcast(intent);
			mBaseFragment.finishWebView();
		}
		
		@JavascriptInterface
		public void setTradeUrl(String url) {
			Logger2.debug("LoginJavascriptInterface", "setTradeUrl = " + url);
			// The script URL serves as id, name and address, with the port of the current default
			// 201 server; it becomes the default only if isServerHost accepts it, otherwise the
			// call does nothing.
			ServerInfo serverInfo = new ServerInfo(url, 201, url , url, false, 
					ServerInfoMgr.getInstance().getDefaultServerInfo(201).getPort());
			if (!ServerInfoMgr.getInstance().isServerHost(serverInfo)) {
				return;
			}
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
	}
	
}
