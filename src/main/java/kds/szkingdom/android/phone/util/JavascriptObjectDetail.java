/*
 * Handles page-switch requests from a web fragment's script bridge. Depending on an integer code
 * it ignores the request, returns to the previous web fragment with a new asset URL, or opens a
 * detail activity named by a class string and notifies the owning fragment. The fragment sets the
 * title, stock code and current URL, and the title string is what the launched activity receives.
 */
package kds.szkingdom.android.phone.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

import java.util.List;

import kds.szkingdom.android.phone.activity.hq.HQZXDetailFragment;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class JavascriptObjectDetail {

	private String interfaceName = "KDS_Native";
	
	private WebkitSherlockFragment mBaseFragment;
	private String stockCode;
	private String title;
	private HQZXDetailFragment newFragment;
	/**
	 * Message code that mHandler turns into a fragment switch.
	 */
	private final int SWITCH_WEBVIEW = 0;
	public JavascriptObjectDetail(WebkitSherlockFragment baseSherlockFragment) {
		mBaseFragment = baseSherlockFragment;
	}

	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates this
	 * object; that thread must have one.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case SWITCH_WEBVIEW:
					mBaseFragment.switchFragmentForStack(newFragment);
					break;
			}
		}
		
	};

	
	
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	
	private String currentUrl;

	
	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * title 为 -100 时不处理，为 -1 时返回上一页并加载该地址
	 */
	public void switchWebView(String url, int hasRefresh, int title){
		// Every path receives this asset-prefixed URL except the fragment callback below, which
		// gets the raw relative url.
		String localUrl = "file:///android_asset/QuanShang/ZiXun/dongguan/"+ url;
		if(title != -100){
			if(title == -1){
				UIBack(localUrl);
			}else{
				onSwitchWebView(localUrl, hasRefresh , title);
				mBaseFragment.onSwitchWebView(url, hasRefresh);	
			}
		}
	}

	/**
	 * The int title argument is not read; the bundle takes its title from setTitle. The activity
	 * is found by its class name, so renaming that class fails only at run time.
	 */
	public void onSwitchWebView(String url,int hasRefresh, int title){
		String title_s = getTitle();

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title_s);
		bundle.putInt("hasRefresh", hasRefresh);
		KActivityMgr.switchActivityByName((ActivityHost) mBaseFragment.getActivity(),"kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", bundle, false);
	}
	
	public void UIBack(String url){
		// Needs at least two back-stack entries, and does nothing with fewer. The next-to-last
		// fragment in the host's list is taken as the previous page; it must be a
		// WebkitSherlockFragment, or the cast throws.
		if(((BaseSherlockFragmentActivity)mBaseFragment.mActivity).getBackStackEntryCount() >= 2){
			List<SherlockFragment> tmpList = ((BaseSherlockFragmentActivity)mBaseFragment.mActivity).getFragmentList();
			WebkitSherlockFragment preFragment = (WebkitSherlockFragment) tmpList.get(tmpList.size() - 2);
			preFragment.setUrl(url);
			// The previous page reloads with the URL just stored before the current web view
			// closes and the stack switches back to it.
			preFragment.resetLoadUrl(preFragment.getUrl());
			mBaseFragment.finishWebView();
			mBaseFragment.switchWebViewForStack(preFragment);
		}
	}
	
	/**
	 * Returns a new bridge bound to the given fragment and leaves this object unchanged.
	 */
	public JavascriptInterface onChangeJavascriptInterface(WebkitSherlockFragment baseSherlockFragment){
		JavascriptInterface newJavascriptObject = new JavascriptInterface(baseSherlockFragment);
		return newJavascriptObject;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	public void setCurrentUrl(String currentUrl){
		this.currentUrl = currentUrl;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getCurrentUrl(){
		return currentUrl;
	}
}
