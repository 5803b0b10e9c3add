/*
 * Holds the stock code, title and host activity for a web page's script bridge, and on
 * switchWebView opens HQGeGuZiXunActivity on a page from the app's bundled assets.
 * setBaseSherlockFragmentActivity must be called first, because switchWebView hands that activity
 * to KActivityMgr.
 */
package kds.szkingdom.android.phone.util;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;

import kds.szkingdom.android.phone.activity.hq.HQGeGuZiXunActivity;

public class JavascriptObject {

	/**
	 * Bridge name returned by getInterfaceName; nothing here changes it.
	 */
	String interfaceName = "KDS_Native";
	
	private BaseSherlockFragmentActivity mBaseSherlockFragmentActivity;
	private String stockCode;
	private String title;
	private String currentUrl;
	public BaseSherlockFragmentActivity getBaseSherlockFragmentActivity() {
		return mBaseSherlockFragmentActivity;
	}

	public void setBaseSherlockFragmentActivity(
			BaseSherlockFragmentActivity baseSherlockFragmentActivity) {
		mBaseSherlockFragmentActivity = baseSherlockFragmentActivity;
	}

	
	
	public void switchWebView(String url, int hasRefresh, int titleId){
		String localUrl = "file:///android_asset/QuanShang/ZiXun/dongguan/"+ url;
		Bundle bundle = new Bundle();
		bundle.putString("url", localUrl);
		// The bundle carries whatever stock code and title were last set; unset values go in as
		// null.
		bundle.putString("stockCode", getStockCode());
		bundle.putString("title", title);
		bundle.putInt("hasRefresh", hasRefresh);
		KActivityMgr.switchActivity(mBaseSherlockFragmentActivity,
				HQGeGuZiXunActivity.class, bundle, false);
	}
	
	public String getInterfaceName() {
		return interfaceName;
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
	
	public String getCurrentUrl(){
		return currentUrl;
	}
}
