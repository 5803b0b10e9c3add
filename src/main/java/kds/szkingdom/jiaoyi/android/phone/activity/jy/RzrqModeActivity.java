/*
 * Opens a margin trading page as an RzrqModeFragment, built once in onCreate from the intent's url
 * and hasRefresh extras. The url is resolved under "/kds519/view/". A login page url goes through
 * switchWebViewForStackNull and any other url through switchWebViewForStack. Every resume sets the
 * global isActionJiaoYiMode flag.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.commons.log.Logger2;

/**
 * 融资融券交易的入口页
 */
public class RzrqModeActivity extends BaseSherlockFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		int hasRefresh = extras.getInt("hasRefresh");
		Logger2.debug("RzrqModeActivity","switchWebView onResume url:" + url);
    	String resultUrl = PageRefresher.resolveUrl(this,"/kds519/view/"+url);
    	RzrqModeFragment fragment = new RzrqModeFragment();
		fragment.setUrl(resultUrl);
		fragment.setIntent(getIntent());
		fragment.setHasRefresh(hasRefresh);
		fragment.setKdsTag(resultUrl);
		fragment.setIsResumeLoad(true);
    	
    	// A null url takes the else branch, as does any url without "/ptjy_login.html".
    	if(url != null && url.contains("/ptjy_login.html")){//登录页
            switchWebViewForStackNull(fragment);
    	}else{
    		switchWebViewForStack(fragment);
    	}
    }

    protected void onResume() {
    	super.onResume();
		// The flag is set on every resume, not only on creation, so it holds again whenever this
		// activity returns to the foreground.
		KActivityMgr.isActionJiaoYiMode = true;
    	Logger2.debug("tag", "RzrqModeActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.debug("JiaoYiModeActivity", "onDestroy()");
	}

	
}
