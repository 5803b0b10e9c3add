/*
 * Shows margin trading pages in a web view and lets those pages drive navigation through
 * RzrqNextJavascriptInterface. That interface can replace the page, push a new fragment, go back,
 * refresh, or return to the trading home by broadcasts. When launched with InputContentKey
 * "KDS_SM_RZRQ", the fragment also calls the page's jumpToView once the page finishes loading. On
 * resume it registers itself in CurrentFragmentHolder. If AccountLoginHelper.isChangeRZRQUrl is
 * set, it passes the trade server list to the page through setApiUrl.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfFactory;
import com.fennovik.android.phone.timer.CurrentFragmentHolder;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.modejy.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class RzrqModeFragment extends WebkitSherlockFragment {

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The static holder always points at the most recently resumed instance.
		CurrentFragmentHolder.currentRzrqFragment = this;
		if(AccountLoginHelper.isChangeRZRQUrl){
			setTradeUrl();
			// The flag is cleared right after use, so the server list is sent once per change and
			// not on each later resume.
			AccountLoginHelper.isChangeRZRQUrl = false;
		}
	}

	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The page-finished hook is installed only for this key; the default "" keeps
		// equalsIgnoreCase from meeting a missing extra.
		if(getIntent() != null && getIntent().getExtras() != null && "KDS_SM_RZRQ".equalsIgnoreCase(getIntent().getExtras().getString("InputContentKey", ""))){
			getKdsWebView().setWebViewClient(new KdsWebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(getIntent() != null && getIntent().getExtras() != null){
						String inputContentKey = getIntent().getExtras().getString("InputContentKey", "");
						String stockCode = getIntent().getExtras().getString("stockCode", "");
						String marketId = getIntent().getExtras().getString("marketId", "");
						if (getToJavascriptEnable() && inputContentKey != null) {
							// With a market id, the slave id from KeyboardElfFactory goes in as a
							// third argument. Without one, only two are passed, e.g.
							// jumpToView('KDS_SM_RZRQ','600000').
							if (!marketId.equals("")) {
								String KdsSlaveId = KeyboardElfFactory.getInstance(AppContextHolder.getContext()).getKdsSlaveId(stockCode, marketId, "0");
								getKdsWebView().loadJsMethodUrl("javascript:jumpToView('" + inputContentKey + "','" + stockCode + "','" + KdsSlaveId + "')");
							} else {
								getKdsWebView().loadJsMethodUrl("javascript:jumpToView('" + inputContentKey + "','" + stockCode + "')");
							}
						}
					}
					
				}
			});
		}
		// The interface is registered before the url is loaded, so the page's scripts can reach
		// it.
		addJavascriptInterface(new RzrqNextJavascriptInterface(this));
		resetLoadUrl(getUrl());
	}

	@Override
	public void backHomeCallBack() {
		finishWebView();
	}

	private class RzrqNextJavascriptInterface extends JavascriptInterface{
		private RzrqModeFragment newFragment;
		private WebkitSherlockFragment mBaseFragment;
		public RzrqNextJavascriptInterface(WebkitSherlockFragment baseFragment) {
			super(baseFragment);
			this.mBaseFragment = baseFragment;
		}
		
		@android.webkit.JavascriptInterface
		@Override
		public void switchWebView(String urls, int hasPageRefresh, int direction) {
			Logger2.info("RzrqNextJavascriptInterface", "switchWebView url = " + urls + ",hasRefresh="+hasPageRefresh+",direction="+direction);
	    	// urls holds comma-separated page names, each resolved under "/kds519/view/". Every
	    	// branch uses only resultUrlArr[0], so for "a.html,b.html" the second resolved url is
	    	// built but not used.
	    	String[] splitUrl = urls.split(",");
	    	// The else branch is reached only when split yields no elements, as for urls made only
	    	// of commas. An empty string still yields one element.
	    	if(splitUrl != null && splitUrl.length > 0){
	    		String[] resultUrlArr = new String[splitUrl.length];
	    		for(int i = 0;i<resultUrlArr.length;i++){
	    			String url = PageRefresher.resolveUrl(mBaseFragment.mActivity,"/kds519/view/"+splitUrl[i]);
	    			resultUrlArr[i] = url;
	    		}
	    		mBaseFragment.hideKdsKeyboard();
		    	// Any direction other than -100, -1, 0, 1 or 2 does nothing beyond hiding the
		    	// keyboard.
		    	if(direction == -100){//直接回到交易首页
					Intent targetIntent = mBaseFragment.getIntent();
					if(targetIntent!=null && targetIntent.getExtras()!=null){
						String string = targetIntent.getExtras().getString("InputContentKey", "");
						// For "KDS_SM_RZRQ", a switch broadcast first selects KDS_Trade with
						// KDS_RZRQ_HOME. After 300 ms the reset broadcast goes out and the web
						// view finishes; the two runnables are queued in that order.
						if(string.equals("KDS_SM_RZRQ")){
							Intent intent = new Intent("action.fragment.switch");
			    			intent.putExtra("FUN_KRY", "KDS_Trade");
			    			intent.putExtra("groupFunKey", "KDS_RZRQ_HOME");
			    			mBaseFragment.mActivity.sendBroadcast(intent);
			    			
			    			// A final local is needed to capture the url in the anonymous
			    			// Runnable.
			    			final String resultUrl = resultUrlArr[0];
			    			RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
									intent.putExtra("resultUrl", resultUrl);
									intent.putExtra("resetLoadFlag", true);
									mBaseFragment.mActivity.sendBroadcast(intent);
								}
							}, 300);
			    			
			    			RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
								@Override
								public void run() {
									mBaseFragment.finishWebView();
								}
							}, 300);
			    			
						}else{
							//通过广播重新加载融资融券首页的H5，url为resultUrl，然后关闭当前界面
			    			Intent intent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
			    			intent.putExtra("resultUrl", resultUrlArr[0]);
			    			intent.putExtra("resetLoadFlag", true);
			    			mBaseFragment.mActivity.sendBroadcast(intent);
			    			
			    			RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
								@Override
								public void run() {
									mBaseFragment.finishWebView();
								}
							}, 500);
						}
					}else{
						//当EXTRA为空时，发送广播
						Intent intent = new Intent("action." + RzrqModeFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
		    			intent.putExtra("resultUrl", resultUrlArr[0]);
		    			intent.putExtra("resetLoadFlag", true);
		    			mBaseFragment.mActivity.sendBroadcast(intent);
		    			
		    			RzrqModeFragment.this.getKdsWebView().postDelayed(new Runnable() {
							@Override
							public void run() {
								mBaseFragment.finishActivity();
							}
						}, 500);
					}

				}
				else if(direction == -1){
					RzrqModeFragment.this.backHomeCallBack();
				}
		    	else if(direction == 0){//替换
					// Direction 0 replaces the page inside this fragment; no new fragment is
					// pushed.
					mBaseFragment.setUrl(resultUrlArr[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(),true);
		    	}else if(direction == 1){//压入新页面
		    		this.newFragment = new RzrqModeFragment();
		    		newFragment.setUrl(resultUrlArr[0]);
		    		newFragment.setHasRefresh(hasPageRefresh);
		    		newFragment.setKdsTag(resultUrlArr[0]);
		    		// The new fragment loads on resume unless the h5_handlePageRefresh resource is
		    		// false.
		    		if(!ResourceUtils.getBool(R.bool.h5_handlePageRefresh)){
		    			newFragment.setIsResumeLoad(false);
		    		}
		    		mBaseFragment.switchWebViewForStack(newFragment);
		    	}
		    	
		    	else if(direction == 2){
		    		mBaseFragment.setUrl(resultUrlArr[0]);
					mBaseFragment.resetLoadUrl(mBaseFragment.getUrl(),true);
					// Direction 2 is a replace followed by a synchronous refresh of the "rzrq"
					// trading home page.
					new AccountLoginHelper(RzrqModeFragment.this.mActivity, true).syncRefreshJYHomePage("rzrq");//同步刷新
		    	}
	    	}else{
	    		if (Logger2.isDebug()) {
					// The toast appears only when debug logging is on; otherwise the call is
					// silently ignored.
					Toast.makeText(RzrqModeFragment.this.mActivity, "【交易bug】交易页面跳转没有可用的url", Toast.LENGTH_LONG).show();
				}
	    	}
		}
		
		@android.webkit.JavascriptInterface
		public void ShowRegisterView(){
    		//弹出登录页面
    		Logger2.debug("NextJavascriptInterface", "ShowRegisterView ShowRegisterView");
			Bundle bundle = new Bundle();
            bundle.putString("from", "jymode_rzrq");
            // Starts the login activity by class name, tagging the request with
            // from="jymode_rzrq".
            KActivityMgr.startActivity((ActivityHost)mBaseFragment.getActivity(),"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",bundle,true);
		}
		
		@android.webkit.JavascriptInterface
		public void setTradeUrl(String url){
			Logger2.debug("RzrqModeFragment", "setTradeUrl = " + url);
			// The page's url serves as name, address and url, with type 201 and the port of the
			// current default 201 server. It becomes the default only if isServerHost accepts it.
			ServerInfo serverInfo = new ServerInfo(url, 201, url ,url, false, ServerInfoMgr.getInstance().getDefaultServerInfo(201).getPort());
			if (!ServerInfoMgr.getInstance().isServerHost(serverInfo)) {
				return;
			}
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfo);
		}
	}
	/**
	 * 设置交易模块服务地址
	 */
	private void setTradeUrl() {
		List<String> mTradeStrList = new ArrayList<String>();
		List<ServerInfo> mTradeList = ServerInfoMgr.getInstance().getServerInfoList(201);
		ServerInfo mDefaultTradeServerInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(201);
		int urlindex = 0;
		for (int i = 0; i < mTradeList.size(); i++) {
			if(mTradeList.get(i).getUrl().equals(mDefaultTradeServerInfo.getUrl())){
				urlindex = i;
			}
			mTradeStrList.add(changeUrl(mTradeList.get(i)).getUrl());
		}
		
		String urlstr = "";
		for (int i = 0; i < mTradeStrList.size(); i++) {
			urlstr += "\""+mTradeStrList.get(i)+"\",";
		}
		// Drops the trailing comma; an empty server list leaves urlstr as "".
		if(urlstr.length() > 0){
			urlstr = urlstr.substring(0, urlstr.length()-1);
		}
		String oneurl = PageRefresher.getBaseUrl();
		// "/api/trade/" is appended only to a non-empty base url that does not already contain it.
		if(!StringUtils.isEmpty(oneurl) && !oneurl.contains("/api/trade/")){
			oneurl = oneurl+"/api/trade/";
		}
		String urlJson = "{\"index\":\""+urlindex+"\",\"urllist\":["+urlstr+"],\"testurl\":\""+oneurl+"\"}";
		Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:["+urlJson+"]");
		// The JSON is passed as a single-quoted JavaScript string, which the page's setApiUrl
		// receives.
		getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('"+urlJson+"')");
	}
	
	private ServerInfo changeUrl(ServerInfo serverInfo){
		ServerInfo ret = null;
		if(serverInfo!=null){
			ret = new ServerInfo(serverInfo.getServerName(), 201, serverInfo.getServerAddress(), serverInfo.getUrl(), true, serverInfo.getPort());
			if(ret!=null){
				String url = ret.getUrl();
				if (!url.contains("https")) {
					url = url.replaceFirst("^http", "https");
					int index = url.lastIndexOf(":");
					if(index>5){
						String leftUrl = url.substring(0, index);
						url = leftUrl+":"+serverInfo.getPort();
					}
					ret.setUrl(url);
				}
				ret.setSubFunUrl("/api/trade/");
			}
		}
		return ret;
	}
	
}
