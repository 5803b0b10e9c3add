/*
 * Launches the trading login page: the JYUrl extra is resolved under /kds519/view/ into a page
 * URL, and a JiaoYiLoginSherlockFragment is configured with that URL, the launching intent,
 * refresh mode and host URL, then shown. The fragment reads the remaining intent extras itself on
 * its first resume.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;
import android.text.TextUtils;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.commons.log.Logger2;

public class JiaoYiLoginSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	private String InputContentKey;
	private String mKeyFunType;//交易方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getIntent().getExtras();
		final String url = bundle.getString("JYUrl");
		final String hostUrl = bundle.getString("hostUrl");
		final int hasRefresh = bundle.getInt("hasRefresh");
		mKeyFunType = bundle.getString("KeyFunType");
		Logger2.debug("JiaoYiLoginSherlockFragmentActivity", "switchWebView onResume url:"+url);
		final String pageurl = PageRefresher.getPageUrl(this, "/kds519/view/" + url);
		
		JiaoYiLoginSherlockFragment jiaoYiLoginSherlockFragment = new JiaoYiLoginSherlockFragment();
		jiaoYiLoginSherlockFragment.setUrl(pageurl);
		jiaoYiLoginSherlockFragment.setIntent(getIntent());
		jiaoYiLoginSherlockFragment.setHasRefresh(hasRefresh);
		jiaoYiLoginSherlockFragment.setKdsTag(pageurl);
		jiaoYiLoginSherlockFragment.setHostUrl(hostUrl);
		// The stack method depends only on whether hostUrl is empty; the same hostUrl is what the
		// fragment later sends to qhbhd.html pages.
		if(TextUtils.isEmpty(hostUrl)) {
			switchWebViewForStack(jiaoYiLoginSherlockFragment);
		}else {
			switchWebViewForStackNull(jiaoYiLoginSherlockFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the flag is true again whenever this screen returns to the
		// front.
		KActivityMgr.isActionJiaoYiMode = true;
		Logger2.debug("tag", "JiaoYiLoginSherlockFragmentActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.debug("JiaoYiLoginSherlockFragmentActivity", "onDestroy()");
	}
	
}
