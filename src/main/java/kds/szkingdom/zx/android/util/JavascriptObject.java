/*
 * Lets JavaScript in a WebView open a detail screen. switchWebView turns the relative url into a
 * bundled asset path. It packs that path, the title stored earlier by setTitle and the hasRefresh
 * flag into a Bundle, then starts the detail activity from the fragment's host activity.
 */
package kds.szkingdom.zx.android.util;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

import kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity;

/**
 * 描述：与JS的接口
 */
public class JavascriptObject {
	String interfaceName = "KDS_Native";
	private String title;
	private String currentUrl;
	
	private BaseSherlockFragment mSherlockFragment;
	
	public JavascriptObject(BaseSherlockFragment sherlockFragment){
		mSherlockFragment = sherlockFragment;
	}
	
	/**
	 * The annotation makes this method callable from page JavaScript.
	 */
	@android.webkit.JavascriptInterface
	public void switchWebView(final String url, final int hasRefresh, final int isFinishCurWebView) {
		// Example: "a.html" becomes the asset path ending "dongguan/a.html".
		String detail_url = "file:///android_asset/QuanShang/ZiXun/dongguan/" + url;
		Bundle zxBundle = new Bundle();
		zxBundle.putString("url", detail_url);
		// Null unless setTitle ran before the script called in.
		zxBundle.putString("title", title);
		zxBundle.putInt("hasRefresh", hasRefresh);
		// Throws ClassCastException if mActivity does not implement ActivityHost.
		KActivityMgr.switchActivity((ActivityHost) mSherlockFragment.mActivity, ZXDetailSherlockFragmentActivity.class, zxBundle, false);
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	public void setTitle(String title){
        this.title = title;
    }
	
	public void setCurrentUrl(String url){
	    this.currentUrl = url;
	}
	
	public String getCurrentUrl() {
        return currentUrl;
    }
}
