/*
 * Shows the trading home page in a web view and passes it configuration by calling JavaScript
 * functions. onCreateView picks the home page URL. onViewCreated loads it and registers a
 * JavaScript bridge, a page-finished hook and a broadcast receiver. When the header page first
 * finishes loading, the hook sends server addresses, ads, department info and login data to the
 * page, and onResumeInit sends part of this again on later resumes. Scripts call back through the
 * bridge to switch pages, change the default server or report login state. A layout listener
 * watches for the soft keyboard and hides or shows the floating window while a static flag is set.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import com.fennovik.commons.util.ReflectUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfFactory;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.HqRefreshHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.json.AdJsonObject;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;

import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;

/**
 * Keeps a pending jump target (funKey, stockCode, marketId) and a first-load flag as per-instance
 * state. Two static flags and static fields in other classes are shared with the rest of the app.
 */
public class JiaoYiSherlockFragment extends WebkitSherlockFragment {
	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Accepts two actions. One includes this app's package name and is sent by the bridge's
		// switchWebView when direction is -100; the other is a fixed shortcut action. Both carry
		// the new URL in resultUrl.
		@Override
		public void onReceive(Context context, Intent intent) {
			// The IntentFilter built in onViewCreated lists these same two action strings, so both
			// places must change together.
			if (intent.getAction().equals("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl")
					|| intent.getAction().equals("action.shortcutTo" + ".jiaoyi.homepage.resetLoadUrl")) { 
				String url = intent.getStringExtra("resultUrl");
				boolean flag = intent.getBooleanExtra("resetLoadFlag", false);
				// The URL is always stored and reported to AccountLoginHelper under the ptjy key.
				// The web view reloads only when resetLoadFlag is true; otherwise the new URL is
				// used the next time getUrl() is loaded.
				setUrl(url);
				AccountLoginHelper.onHomePageUrl("ptjy", url);
				if(flag){
					resetLoadUrl(getUrl());
				}
			}
		}
	};

	/** 账户会话管理类 */
	private AccountLoginHelper mJYStatusUtil = null;
	/**
	 * Guards the one-time setup in onPageFinished. It starts true and becomes false on the first
	 * finished load of the header page, so later loads of that page skip the setup for the life of
	 * this instance.
	 */
	private boolean isSetOnFirst = true; 
	/**
	 * Written by getAuthUrl with the position of the default server in the type 204 list, or 0
	 * when no entry matches.
	 */
	int sysIndex = 0;
	/**
	 * Does its main work only when the activity reports this fragment as its current one;
	 * otherwise only the float-window flag and the super call run. It sends the phone number,
	 * skin, department info and personal IP/port to the page again and rebuilds the title bar.
	 * When the intent has extras, it stores any jump target and reloads the page so that
	 * onPageFinished can perform the jump.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResumeInit() {
		//交易页面显示悬浮图标。
		BaseSherlockFragmentActivity.isShowFloatWindow = true;
		super.onResumeInit();
		KingDomFragmentActivity dActivity=(KingDomFragmentActivity)getSherlockActivity();
		//若是切换左侧菜单，那么返回的就是上一个页面,否则是主界面交易页面
		if(dActivity.getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment){
		AnalyticsHelper.onPageStart("普通交易页面");
		// onPause checks this flag and ends the analytics page only when it is set, so onPageEnd
		// never goes out without a matching onPageStart.
		mPageStarted = true;
			
		// This static flag is reset right after setTradeUrl, so each change re-sends the trade
		// address list only once.
		if(AccountLoginHelper.isChangePTJYUrl){
			//交易地址变更后重新设置
			setTradeUrl();
			AccountLoginHelper.isChangePTJYUrl = false;
		}
		setZiXunUrl();
		Logger2.info("JiaoYiSherlockFragment",
				"[初始化交易模块]设置手机号码:[" + LoginState.getPhoneNumber() + "]");
		String phoneNumber = LoginState.getPhoneNumber();
		getKdsWebView().loadJsMethodUrl("javascript:setIsRegister('" + phoneNumber + "')");
		//设置皮肤
		setSkin();
		getKdsWebView().loadJsMethodUrl("javascript:initSaleInfo('" + AppConfig.resp_deptinfos + "')");
		setDgPersonalIpAndPort();
 
 		mActionBar.hideIcon();
 		// With the tab resource on, the action bar is replaced by a two-item switch. Index 0 opens
 		// the fragment named by jiaoYiModeFragment, and any other index opens rzrqModeFragment.
 		if(ResourceUtils.getBoolean(R.bool.has_KDS_JiaoYi_Tab)){
			mActionBar.hide();
			KdsSwitchTowView switchTowView = new KdsSwitchTowView(mActivity);
			switchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {
				@Override
				public void onClickItem(int selectedIndex) {
					String fragmentTagNew=null;
					if(selectedIndex == 0)
						fragmentTagNew = ResourceUtils.getString(R.string.jiaoYiModeFragment);
					else
						fragmentTagNew = ResourceUtils.getString(R.string.rzrqModeFragment);

					switchFragmentForStack(fragmentTagNew);
				}
			},
				ResourceUtils.getStringArray(R.array.jiaoYi_Tab_Items),
				new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_bgColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_bgColor")
				},
				new int[] {
					SkinManager.getColor("actionbar_switchTab_selected_fontColor"),
					SkinManager.getColor("actionbar_switchTab_unselected_fontColor")
				},
				SkinManager.getColor("actionbar_switchTab_borderColor")
			);
			// Index 0 is selected here, and the same 0 is written by reflection to the static
			// currentJYFragmentIndex field of the class named in Package_Class_UserMainActivity,
			// so both start in step.
			switchTowView.setSelectedIndex(0, false); 
			ReflectUtils.setStaticIntField(ResourceUtils.getString(R.string.Package_Class_UserMainActivity),
					 "currentJYFragmentIndex", 
					 0);
			this.setTitleLayout(switchTowView);
			setTitleBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		} else {
			mActionBar.show();
			mActionBar.resetTitleToDefault();
			mActionBar.setTitle("普通交易");
		}
		
		// Extras drive an optional jump. stockCode and marketId default to empty strings when
		// absent, and a non-empty InputContentKey is stored as funKey for onPageFinished to use
		// after the reload below.
		if (getIntent() != null) {
			Bundle bundle =  getIntent().getExtras();
			if (bundle != null) {
				String stockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
				String marketId = bundle.getString("marketId") == null ? "" : bundle.getString("marketId");
				String InputContentKey = bundle.getString("InputContentKey");
				Logger2.debug("JiaoYiSherlockFragment", "onResumeInit InputContentKey:"+InputContentKey+",stockCode:" + stockCode);
				if (InputContentKey!= null && !InputContentKey.equals("")) {
					setInputContentKey(InputContentKey, stockCode, marketId);
				}
				
				// A new bridge is added before reloading. The reload happens whenever extras
				// exist, even if there is no InputContentKey.
				addJavascriptInterface(new JYHomeJavascriptInterface(this));
				getKdsWebView().loadUrl(getUrl());
			}
		} 

		if(ResourceUtils.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)){
			 Logger2.debug("普通交易-融资融券同时登录", "onCallbackLoginState 普通交易 javascript:getLoginState('ptjy') ");
			 getKdsWebView().loadUrl("javascript:getLoginState('ptjy')");
		}
		}
	} 
	
	/**
	 * The URL is set here, before the view exists, because onViewCreated loads getUrl() right
	 * away. It is built by PageRefresher from the /kds519/view/ prefix and the mode_jy_homepage
	 * resource.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setUrl(PageRefresher.getPageUrl(mActivity, "/kds519/view/"+ ResourceUtils.getString(R.string.mode_jy_homepage)));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); 
		// The bridge is added before loadUrl so the page's scripts can reach it from the first
		// load.
		addJavascriptInterface(new JYHomeJavascriptInterface(this));
		getKdsWebView().loadUrl(getUrl());
		getKdsWebView().setWebViewClient(new KdsWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger2.debug("JiaoYiSherlockFragment", "switchWebView onPageFinished url:"+url);
				// Only the header page triggers the setup, and only on its first finish for this
				// instance. Every finished load of any page still runs the jump check, the
				// status-reset check and the version call below.
				if(url.contains("/ptjy_header.html")){ 
					if(isSetOnFirst){
						isSetOnFirst = false;
					
					//普通交易交易模块地址
					setTradeUrl();
					setZiXunUrl();
					//动态设置认证模块地址
					setSystemIp();
					// 设置广告地址
					setAds();
					Logger2.info("JiaoYiSherlockFragment",
							"[初始化交易模块]设置手机号码:[" + LoginState.getPhoneNumber() + "]");
					String phoneNumber = LoginState.getPhoneNumber();
					getKdsWebView().loadJsMethodUrl("javascript:setIsRegister('" + phoneNumber + "')");
					// 初始化营业部信息 
					getKdsWebView().loadJsMethodUrl("javascript:initSaleInfo('" + AppConfig.resp_deptinfos + "')");
					//设置个人IP地址和端口
					setDgPersonalIpAndPort();
					//设置留痕信息
					Logger2.info("JiaoYiSherlockFragment",
							"[初始化交易模块]设置留痕信息:[" + AppConfig2.getMarkInfo() + "]");
					
					getKdsWebView().loadJsMethodUrl("javascript:setMarkInfo('"
							+ AppConfig2.getMarkInfo() + "')");
					
					//设置行情刷新时间
					new HqRefreshHelper(mActivity).setHQRefreshOuttime(AppConfig.hqRefreshTimes / 1000);
						}
				}

				// 跳转到指定功能界面
				if (getToJavascriptEnable() && funKey != null) {
					Logger2.info("JiaoYiSherlockFragment",
							"[初始化交易模块]设置功能接口信息:[funkey:" + funKey +",stockCode:"+stockCode+"]");
						// When a market id is present, it is first resolved through
						// KeyboardElfFactory from stockCode, the given id and "0", then passed as
						// a third argument. With an empty market id, jumpToView gets only two
						// arguments.
						if(!marketId.equals("")){
							marketId = KeyboardElfFactory.getInstance(AppContextHolder.getContext())
							.getMarketId(stockCode,marketId, "0");
							getKdsWebView().loadJsMethodUrl("javascript:jumpToView('" + funKey + "','"+stockCode + "','"+marketId+"')");
						}
						else
							getKdsWebView().loadJsMethodUrl("javascript:jumpToView('" + funKey + "','"+stockCode + "')");
					// Clearing funKey makes the jump fire once. Later page loads skip it until
					// setInputContentKey sets a new key.
					funKey = null;
				}
				
				// mJYStatusUtil is assigned only here, so this block runs on the first finished
				// load of any page for this instance. It clears the stored login status and sets
				// the static isClearLoginInfo flag.
				if(mJYStatusUtil == null){
					Logger2.debug("JavascriptInterface", "[交易状态]:清空操作");
					mJYStatusUtil = new AccountLoginHelper(mActivity,true);
					mJYStatusUtil.clearLoginStatus();
					AccountLoginHelper.isClearLoginInfo = true;
				}
				
				//设置APP版本号
				getKdsWebView().loadJsMethodUrl("javascript:setAppVersion('"+ ResourceUtils.getString(R.string.kds_app_version) +"')");
			}
		});
		// These actions match the ones checked in mBroadcastReceiver. onDestroy unregisters the
		// receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action." + mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		intentFilter.addAction("action.shortcutTo" + ".jiaoyi.homepage.resetLoadUrl"); 
		Logger2.debug("JiaoYiSherlockFragment_", "注册广播");
		// On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so it
		// does not receive broadcasts from other apps. Older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(mBroadcastReceiver, intentFilter);//注册广播
		}
		
		((View) getKdsWebView().getParent()).getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(), ResourceUtils.getInteger(R.integer.kds_common_right_action_bar));
	}
	/** 设置交易页面皮肤 
	 * 
	 * javascript:setSkin('skin')
	 * 
	 * */
	private void setSkin() { 
		Logger2.info("JiaoYiSherlockFragment",
				"[初始化交易模块]设置皮肤:[" + SkinManager.getCurSkinType() + "]");
		getKdsWebView().loadJsMethodUrl("javascript:setSkin('"+ SkinManager.getJiaoYiSkin(mActivity) +"')");
	}
	
	private void setTradeUrlOld() {
		// 普通交易交易模块地址 : javascript:setApiUrl('apiUrl')
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		if (serverInfo != null) {
			ServerInfo srvInfo = new ServerInfo(serverInfo.getId(
					), 201, serverInfo.getName(), serverInfo.getUrl(),
					true, serverInfo.getPort());
			if (srvInfo != null) {
				String url = srvInfo.getUrl();
				if (!url.contains("https")) {
					url = url.replaceFirst("^http", "https");
					int lastIndex = url.lastIndexOf(":");
					if (lastIndex > 5) {
						url = url.substring(0, lastIndex) + ":"
								+ serverInfo.getPort();
					}
					srvInfo.setUrl(url);
				}
				srvInfo.setSubFunUrl("/api/trade/");
			}

			Logger2.info("JiaoYiSherlockFragment",
					"[初始化交易模块]设置交易服务器地址:[" + srvInfo.getUrl() + "]");
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('" + srvInfo.getUrl() + "')");
		} else {
			Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址失败，下发的交易地址为空");
		}
	}
	
	private void setTradeUrl() {
		// 普通交易交易模块地址 : javascript:setApiUrl('apiUrl')
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance().getServerInfoList(201);//交易的地址
		// A null list only shows a toast. An empty list still sends the object, with an empty
		// urllist and index 0.
		if(serverInfoList == null){
			ToastUtil.show(mActivity,"[警告]：交易模块没有可用的服务器！");
		}else{
			// 拼成交易地址字符串数组
			String tradeUrlListStr = "";
			int selectIndex = 0;
			ServerInfo cur = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			for(int i=0; i<serverInfoList.size(); i++){
				if(serverInfoList.get(i).getUrl().equals(cur.getUrl())){
					selectIndex = i; 
				}
				ServerInfo newsi = changeUrl(serverInfoList.get(i));
				tradeUrlListStr += "\""+ newsi.getUrl()+"\",";
			}
			//干掉最后多余的,
			if(tradeUrlListStr.length() > 0){
				// Drops the trailing comma. The length check stops substring from failing on an
				// empty list.
				tradeUrlListStr = tradeUrlListStr.substring(0, tradeUrlListStr.length()-1);
			}

			String testUrl = PageRefresher.getTradeTestUrl();
			// 测试地址需要在后面拼接/api/trade/
			if(!StringUtils.isEmpty(testUrl)){
				// /api/trade/ is added only when it is missing, so a test URL that already holds
				// it is not doubled.
				if(!testUrl.contains("/api/trade/")){
					testUrl +="/api/trade/";
				}
			}
			
			String testUrlFromXml = ResourceUtils.getString(R.string.kds_test_serverurl_jiaoyi);
			if(!StringUtils.isEmpty(testUrlFromXml)){//若不为空，只使用配置的测试地址
				// The list now has a single entry, so index is forced to 0 and the selection found
				// in the loop is discarded.
				tradeUrlListStr = "\"" + testUrlFromXml +"/api/trade/"  + "\"";
				selectIndex = 0;
			}
			String tradeUrlStr = "{\"index\":\"" +selectIndex +"\",\"urllist\":["+ tradeUrlListStr +"],\"testurl\":\""+ testUrl+"\"}";
			Logger2.info("JiaoYiSherlockFragment",
			"[初始化交易模块]设置交易服务器地址:[" + tradeUrlStr + "]");
			// After sending, the test URL is cleared in PageRefresher, so a test URL is sent only
			// once for each time it is set.
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('" + tradeUrlStr + "')");
			//置空
			PageRefresher.setTradeTestUrl("");
		}
	}
	
	/**
	 * Sends only the default type 204 server's URL to setApiUrlSystem. The list is checked for
	 * null only to choose between the toast and the call.
	 */
	private void setSystemIp() {
		List<ServerInfo> serverList = ServerInfoMgr.getInstance().getServerInfoList(204); 
		if(serverList == null){
			ToastUtil.show(mActivity,"[警告]：认证模块没有可用的服务器！");
		}else{
			ServerInfo cur = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
			String authUrl = cur.getUrl();
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrlSystem('" + authUrl + "')");
		}
	}
	
	/**
	 * Builds a JSON array of ad entries and passes it to setAds through loadUrl. Each entry has
	 * imgAddress (the default type 204 server URL followed by a picture path) and linkAddress. The
	 * loop runs over advtPicUrl_trade's length and uses the same index i in the position, start,
	 * end, picture and link arrays, so those arrays must be at least that long.
	 */
	private void setAds() {
		// 设置广告地址
		List<ServerInfo> serverInfoList = ServerInfoMgr.getInstance().getServerInfoList(
				204);
		if (serverInfoList == null) {
			ToastUtil.show(mActivity, "[警告]：交易模块没有可用的服务器！");
		} else {
			ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
			String adsUrl = serverInfo.getUrl();//根地址后，图片全名
			Logger2.debug("JiaoYiSherlockFragment","[初始化交易模块]设置广告图片地址:" + adsUrl);

			JSONArray jsonAry  = new JSONArray();
			int advSize = AppConfig.advtPicUrl_trade.length;
			
			// Today is parsed back from its own yyyy-MM-dd string so it has no time part, like the
			// start and end dates. Comparisons are therefore by day, and both ends are inclusive:
			// an ad whose end date is today still shows.
			Date cTime = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD ,
					DateUtil.getCurrentDate("yyyy-MM-dd"));
					
			for (int i = 0; i < advSize; i++) {
				String position = AppConfig.advtPosition[i];
				if (position.equals("trade_adv")) {
					Date sTime = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD,
							AppConfig.advStartTime[i]);
					Date eTime = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD,
							AppConfig.advEndTime[i]);
					// If any of the three dates fails to parse, the range check is skipped and the
					// ad is included.
					if (cTime != null && sTime != null && eTime != null) {
						if ((cTime.compareTo(sTime) < 0) || (cTime.compareTo(eTime) > 0)) {
							Logger2.debug("JiaoYiSherlockFragment", "此广告图不显示, 有效时间范围: "
									+ AppConfig.advStartTime[i] + " -- "
									+ AppConfig.advEndTime[i]);
							continue;
						}
					}
					AdJsonObject adsjObject = new AdJsonObject();
					adsjObject.put("imgAddress",
							adsUrl + AppConfig.advtPicUrl_home[i]);//图片地址
					adsjObject.put("linkAddress", AppConfig.advtLinked[i]);//跳转地址
					jsonAry.put(adsjObject);
				}
			}
			Logger2.debug("JiaoYiSherlockFragment",
					"[初始化交易模块]设置广告图片地址:" + jsonAry.toString());
			// 格式：[{"imgAddress":"...","linkAddress":"..."}, ...]
			getKdsWebView().loadUrl(
					"javascript:setAds('" + jsonAry.toString() + "')");
		}
	}
	private String getAuthUrl() { 
		//动态设置替换认证地址,拼成字符串数组："["+str+"]"
		String authUrlListStr = "";
		String url = null;
		List<ServerInfo> serverList = ServerInfoMgr.getInstance().getServerInfoList(204); 
		if(serverList == null){
			ToastUtil.show(mActivity,"[警告]：认证模块没有可用的服务器！");
		}else{
			ServerInfo cur = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
			ServerInfo curJy = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
			sysIndex = 0;
			for(int i=0; i<serverList.size(); i++){
				if(serverList.get(i).getUrl().equals(cur.getUrl())){
					sysIndex = i; 
				}
				
				//作替换的动作
				ServerInfo si = serverList.get(i);
				si.setSubFunUrl("/api/system/");
				String curUrl = si.getUrl();
				
				if(!curUrl.contains("https")){
					curUrl = curUrl.replaceFirst("^http", "https");
				}
				//需要修改端口
				curUrl = curUrl.replace("21800", ""+curJy.getPort());
				authUrlListStr += "\""+curUrl +"\",";
			}
			//干掉最后多余的,
			url = authUrlListStr.substring(0, authUrlListStr.length()-1);
		}
		return url;
	}
	
	/**
	 * Returns a copy of obj as a type 201 server with sub path /api/trade/, or null for a null
	 * input. An http URL is converted as in setTradeUrlOld, using obj's port, and stored cookies
	 * are synced for the new URL. A URL that already contains https is kept as it is and gets no
	 * cookie sync.
	 */
	private ServerInfo changeUrl(ServerInfo obj){
		ServerInfo newSrvInfo = null;
		
		if(obj != null){
			newSrvInfo =  new ServerInfo(
				obj.getId(), 201, obj.getName(),
				obj.getUrl(), true, obj.getPort());
			
			if(newSrvInfo!=null){
				String url = newSrvInfo.getUrl();
				if(!url.contains("https")){
					url = url.replaceFirst("^http", "https");
					int lastIndex = url.lastIndexOf(":");
					if(lastIndex>5){
						url = url.substring(0, lastIndex) + ":"+obj.getPort();
					}
					
					newSrvInfo.setUrl(url);
					synCookies(mActivity, url);
				}
				newSrvInfo.setSubFunUrl("/api/trade/");
			}
		}
		return newSrvInfo;
	}

	/**
	 * Copies the default type 203 server, sets /api/news/ as its sub path, and sends its getUrl()
	 * to setApiUrlNews. When there is no default server, it only logs.
	 */
	private void setZiXunUrl() {
		// 设置资讯服务器地址
		ServerInfo newsServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
		if (newsServerInfo != null) {
			ServerInfo srvInfo = new ServerInfo(newsServerInfo.getId(),
					203, newsServerInfo.getName(), newsServerInfo.getUrl(),
					true, newsServerInfo.getPort());
			if (srvInfo != null) {
				srvInfo.setSubFunUrl("/api/news/");
			}

			Logger2.info("JiaoYiSherlockFragment",
					"[初始化交易模块]设置资讯服务器地址:[" + srvInfo.getUrl() + "]");
			getKdsWebView().loadJsMethodUrl("javascript:setApiUrlNews('" + srvInfo.getUrl() + "')");
		} else {
			Logger2.info("JiaoYiSherlockFragment",
					"[初始化交易模块]设置资讯服务器地址失败，下发的资讯地址为空");
		}
	}

	/**
	 * funKey, stockCode and marketId form the pending jump target, written by setInputContentKey
	 * and used in onPageFinished. A null funKey means no jump is pending; stockCode and marketId
	 * keep their last values.
	 */
	private String funKey = null;
	private String stockCode = "";
	private String marketId = "";

	/**
	 * Only stores the target. The jump runs on the next finished page load while
	 * getToJavascriptEnable() is true.
	 */
	public void setInputContentKey(String funKey, String stockCode, String marketId) {
		this.funKey = funKey;	
		this.stockCode = stockCode;
		this.marketId = marketId;
	}
	
	public String getInputContentKey() {
		return funKey;
	}
	
	/** 设置个人IP地址和端口 */
	private void setDgPersonalIpAndPort() {
		// Builds {"dgWxdl":"...","dgScdl":"..."} from two config values, leaving a field empty
		// when its value is empty. For example, if only the first is h:1, the result is
		// {"dgWxdl":"h:1","dgScdl":""}.
		String ipandportWxdl = AppConfig.getConfigValue("dgPersonalWxdlIpAndPort");
		String ipandportScdl = AppConfig.getConfigValue("dgPersonalScdlIpAndPort");
		
		StringBuilder ipAndPort = new StringBuilder();
		ipAndPort.append("{\"dgWxdl\":\"");
		if(!StringUtils.isEmpty(ipandportWxdl)){
			ipAndPort.append(ipandportWxdl);
		}
		ipAndPort.append("\",\"dgScdl\":\"");
		if(!StringUtils.isEmpty(ipandportScdl)){
			ipAndPort.append(ipandportScdl);
		}
		ipAndPort.append("\"}");
		Logger2.debug("tag", "setDgPersonalIpAndPort: "+ ipAndPort.toString());
		//javascript:setDgPersonalIpAndPort(info)
		getKdsWebView().loadJsMethodUrl("javascript:setDgPersonalIpAndPort('" + ipAndPort.toString() + "')");		
	}
	
	/**
	 * Static, so it is shared by all instances. onResume sets it to true when this fragment is
	 * current, onPause sets it to false, and the layout listener acts only while it is true.
	 */
	public static boolean isObserverKeyBoard = false; 
	
	/**
	 * Registered on the web view's parent in onViewCreated and runs on every layout pass. When the
	 * YouWen entry is enabled, it hides the float window while the keyboard is up and shows it
	 * when the keyboard goes away.
	 */
	ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

	    @Override
	    public void onGlobalLayout() {
	    	boolean isKeyboardShow = isKeyboardShown(((View)getKdsWebView().getParent()));
	        Logger2.info("GlobalLayoutListener",isKeyboardShow ? "------键盘显示------" : "------键盘隐藏------");
	        if(ResourceUtils.getBoolean(R.bool.kconfigs_isShow_YouWen_Entry)){
	        	//防止显示：融资融券模块的键盘也能显示隐藏游问
	        	if(!isObserverKeyBoard)
	        		return;
	        	if(isKeyboardShow){
	        		if(mActivity instanceof BaseSherlockFragmentActivity){
	        			((BaseSherlockFragmentActivity) mActivity).hideFloatWindow();
	        		}
	        	}else{
	        		// showFloatWindow is called every time the keyboard is hidden. Before that,
	        		// isShowFloatWindow is set to true only when the current primary fragment is
	        		// this class or RzrqSherlockFragment.
	        		if(mActivity instanceof BaseSherlockFragmentActivity){
	        			BaseSherlockFragmentActivity baseFragmentActivity = (BaseSherlockFragmentActivity)mActivity;
	        			//若在普通交易或融资融券界面，允许显示悬浮窗
	        			if(baseFragmentActivity.mFragmentSwitchUtil.mCurrentPrimaryItem instanceof JiaoYiSherlockFragment
	        					|| baseFragmentActivity.mFragmentSwitchUtil.mCurrentPrimaryItem instanceof RzrqSherlockFragment){
	        				//软键盘隐藏，显示悬浮窗
	        				BaseSherlockFragmentActivity.isShowFloatWindow = true;
	        			}
	        			baseFragmentActivity.showFloatWindow();
	        		}
	        	}
	        }
	    }
	};

	@Override
	public boolean onShowMode() {
		return true;
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
	}
	
	/**
	 * Stores this instance in static fields of AccountLoginHelper and TimerManager. Before
	 * super.onResume, it sets resume loading on only when the activity's current fragment is this
	 * one. Only that branch sets isActionJiaoYiMode and isObserverKeyBoard.
	 */
	@Override
	public void onResume() { 
		AccountLoginHelper.ptjyHomePageFragment = this;
		TimerManager.currentJyFragment = this;
		Logger2.debug("JiaoYiSherlockFragment", "isSetOnFirst = " + isSetOnFirst);
		KingDomFragmentActivity dActivity= (KingDomFragmentActivity) getSherlockActivity();
		//若是切换左侧菜单，那么返回的就是上一个页面,否则是主界面交易页面
		if(!(dActivity.getCurrentFragmentClassName() instanceof JiaoYiSherlockFragment)){//若是切换左侧菜单栏界面（如：自选股界面），就不让普通交易加载url
			setIsResumeLoad(false);
			super.onResume();
		}else{
			setIsResumeLoad(true);//切换左侧菜单前的页面是普通交易页面，就让普通交易加载url
			super.onResume();
			Logger2.trace("-------TAG-------", "交易模块首页 loadUrl: "+ getKdsWebView().getUrl());
			KActivityMgr.isActionJiaoYiMode = true;
			Logger2.debug("tag","首页 onResume isActionJiaoYiMode = ?"+ KActivityMgr.isActionJiaoYiMode);
			isObserverKeyBoard = true;
		}
	}
 	
	/**
	 * Treats the gap between the view's bottom and the bottom of the visible window frame as the
	 * keyboard height, and reports a keyboard when the gap exceeds 100 dp in pixels. At density 3
	 * the threshold is 300 px, so a 900 px gap counts and a 120 px gap does not.
	 */
	private boolean isKeyboardShown(View rootView){
	    /* 可见区域底部与视图底部相差超过100dp即认为软键盘弹出 */   
	    final int SOFT_KEYBOARD_MIN_HEIGHT = 100;

	    Rect r = new Rect();
	    rootView.getWindowVisibleDisplayFrame(r);
	    DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
	    /** heightDiff = 软键盘的高度 */
	    int heightDiff = rootView.getBottom() - r.bottom;

	    return heightDiff > SOFT_KEYBOARD_MIN_HEIGHT * metrics.density;
	}
	
	private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
	@Override
	public void onPause(){
		super.onPause();
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("普通交易页面");
			mPageStarted = false;
		}
		// Clearing the static flag stops the layout listener from changing the float window while
		// this fragment is paused.
		isObserverKeyBoard = false;
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Any exception here is ignored.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);//注销广播
		} catch (Exception e) { }
	}

	@Override
	public void onSwitchWebView(String url, int hasRefresh) {
		super.onSwitchWebView(url, hasRefresh);
	}
	
	
	/** 同步cookies到客户端 */
	private void synCookies(Context context, String url) {
		// Copies every cookie from PersistentCookieStore into the WebView CookieManager under the
		// given url, as name=value, and then syncs. CookieSyncManager.createInstance has to run
		// before getInstance().sync() is called.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		final PersistentCookieStore mCookieStore = new PersistentCookieStore(
				context);

		List<Cookie> cookieList = mCookieStore.getCookies();
		if (cookieList != null && cookieList.size() > 0) {
			for (Cookie cookie : cookieList) {
				String cookieString = cookie.getName() + "="
						+ cookie.getValue();
				Logger2.info("JiaoYiSherlockFragment",
						"[初始化交易模块]设置交易站点cookie, url:["
								+ url + "][cookie:" + cookieString + "]");
				cookieManager.setCookie(url, cookieString);
			}
		}
		CookieSyncManager.getInstance().sync();
	}
 
	private class JYHomeJavascriptInterface extends JavascriptInterface {
		WebkitSherlockFragment baseFragment;
		
		/** 设置默认交易地址
		 * @param tradeUrl 地址
		 * */
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String tradeUrl) { 
			Logger2.debug("JYHomeJavascriptInterface", "setTradeUrl = "+ tradeUrl);
			// The given URL is used as the id, the name and the URL, with the flag false and the
			// port of the current default type 201 server. The default changes only if
			// ServerInfoMgr recognises the host; otherwise the method returns and nothing changes.
			ServerInfo info = new ServerInfo(tradeUrl,201, tradeUrl, tradeUrl, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getPort());
			if (!ServerInfoMgr.getInstance().isServerHost(info)) {
				return;
			}
			//动态设置ServerInfoMgr的交易地址
			ServerInfoMgr.getInstance().setDefaultServerInfo(info);
		};
		
		/** 只适用于普通交易的融资融券等同时登录功能 */
		@android.webkit.JavascriptInterface
		public void onCallbackLoginState(String isJyLogin) {
			if(ResourceUtils.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)){
				Logger2.debug("普通交易-融资融券同时登录", "onCallbackLoginState 普通交易 flag = " + isJyLogin);
				// Empty, undefined or normal leave everything as it is. login opens the login page
				// in JiaoYiModeActivity with hasRefresh 1 after turning resume loading off. exit
				// rebuilds the home page URL and reloads it. Any other value is ignored.
				if(StringUtils.isEmpty(isJyLogin) || isJyLogin.equals("undefined") || isJyLogin.equals("normal")){
					
				}else if(isJyLogin.equals("login")){// 跳转到交易登录界面
					Bundle bundle = new Bundle();
					bundle.putString("url", ResourceUtils.getString(R.string.mode_jy_ptjy_login));
					bundle.putInt("hasRefresh", 1);
					setIsResumeLoad(false);
					KActivityMgr.startActivity((ActivityHost) baseFragment.mActivity, 
							JiaoYiModeActivity.class, 
							bundle, 
							0,	
							false);
				}else if(isJyLogin.equals("exit")){// 退出后重新加载首页
					baseFragment.setUrl(PageRefresher.getPageUrl(baseFragment.mActivity, "/kds519/view/"+ ResourceUtils.getString(R.string.mode_jy_homepage)));
					getKdsWebView().loadUrl(baseFragment.getUrl());
				}
			}
		}
		
		public JYHomeJavascriptInterface(WebkitSherlockFragment baseActivity) {
			super(baseActivity); 
			this.baseFragment = baseActivity;
		}
		
		@Override
		@android.webkit.JavascriptInterface
		public void switchWebView(String url, int hasRefresh, int direction) {
			// fullUrl uses the same /kds519/view/ prefix as the home page and is used only in the
			// -100 case.
			String fullUrl = PageRefresher.getPageUrl(baseFragment.mActivity, "/kds519/view/"+ url);
			Logger2.info("JYHomeJavascriptInterface", "switchWebView url = "+ url +",hasRefresh=" + hasRefresh+",direction=" + direction);
			baseFragment.hideKdsKeyboard();
			
			// direction picks the action. -100 broadcasts the full URL with resetLoadFlag true, so
			// mBroadcastReceiver reloads it. -1 does nothing except hide the keyboard. Any other
			// value opens JiaoYiModeActivity with the short url and hasRefresh.
			if(direction ==  -100){
				// Uses the package-scoped action that onViewCreated registers.
				Intent intent = new Intent("action." + JiaoYiSherlockFragment.this.mActivity.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
				intent.putExtra("resultUrl", fullUrl);
				intent.putExtra("resetLoadFlag", true);
				baseFragment.mActivity.sendBroadcast(intent); // 通过广播通知首页重新加载地址
			}
			
			else if(direction != -1){
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("hasRefresh", hasRefresh);
				KActivityMgr.startActivity((ActivityHost) baseFragment.mActivity, JiaoYiModeActivity.class, bundle, 0, false);
			}
		}
		
		@android.webkit.JavascriptInterface
		public void ShowRegisterView() {
			// 打开登录/注册界面
			Bundle args = new Bundle();
			args.putString("from", "jy_home");
			// Opens the login activity by its class name through KActivityMgr and passes
			// from=jy_home so the target can tell where the call came from.
			KActivityMgr.switchActivity((ActivityHost) baseFragment.getActivity(), "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", args, false);
		}
	} 
}
