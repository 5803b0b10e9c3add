/*
 * Bridge object for a web page's JavaScript. switchWebView opens a bundled HTML file from the app
 * assets in the detail activity, using the title stored earlier through setTitle. The current URL
 * is only stored and returned.
 */
package kds.szkingdom.homepage.android.util;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

public class JavascriptObject {
	private BaseSherlockFragment mSherlockFragment;
	private String title;
	private String currentUrl;
	// 定义JS需要调用的方法
	String interfaceName = "KDS_Native";
	
	public JavascriptObject(BaseSherlockFragment mSherlockFragment) {
		super();
		this.mSherlockFragment = mSherlockFragment;
	}

	@android.webkit.JavascriptInterface
	public void switchWebView(String file, int op, int fundabstractId) {
		// The file name from JavaScript is appended to a fixed asset folder path.
		String url = "file:///android_asset/QuanShang/ZiXun/dongguan/" + file;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		// The op argument is passed through as the detail screen's "hasRefresh" value.
		bundle.putInt("hasRefresh", op);
		KActivityMgr.switchActivity((ActivityHost) mSherlockFragment.getActivity(), "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", bundle, false);
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}
	
	public String getCurrentUrl() {
		return currentUrl;
	}
	
}
