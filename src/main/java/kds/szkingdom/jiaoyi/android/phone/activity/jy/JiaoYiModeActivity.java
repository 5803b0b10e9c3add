/*
 * Opens the trading home page: the url extra is resolved under /kds519/view/, and a
 * JiaoYiModeFragment is configured with it, the launching intent and any preset stock input, then
 * pushed onto the stack. Back key presses are offered to the current fragment first.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.commons.log.Logger2;

 /**
 *
 * 交易首页
 */
public class JiaoYiModeActivity extends BaseSherlockFragmentActivity {
	private JiaoYiModeFragment mJiaoYiModeFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getIntent().getExtras();
		final String url = bundle.getString("url");
		final int hasRefresh = bundle.getInt("hasRefresh");
		// A missing stock code or market id becomes an empty string before it reaches the
		// fragment.
		final String stockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
		final String marketId = bundle.getString("marketId") == null ? "" : bundle.getString("marketId");
		final String InputContentKey = bundle.getString("InputContentKey");
		Logger2.debug("JiaoYiModeActivity", "switchWebView onResume url:"+url);
		final String pageurl = PageRefresher.getPageUrl(this, "/kds519/view/" + url);
		
		mJiaoYiModeFragment = new JiaoYiModeFragment();
		mJiaoYiModeFragment.setUrl(pageurl);
		mJiaoYiModeFragment.setIntent(getIntent());
		mJiaoYiModeFragment.setHasRefresh(hasRefresh);
		mJiaoYiModeFragment.setKdsTag(pageurl);
		// The input key with its stock code and market id is applied only for a non-empty key.
		if (InputContentKey != null && !InputContentKey.equals("")) {
			mJiaoYiModeFragment.setInputContentKey(InputContentKey,stockCode,marketId);
	    }
		mJiaoYiModeFragment.setIsResumeLoad(true);
		switchWebViewForStack(mJiaoYiModeFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KActivityMgr.isActionJiaoYiMode = true;
		Logger2.debug("tag", "JiaoYiModeActivity onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void backKeyCallBack() {
		// The fragment's result decides: true means it handled the key; false, or a fragment
		// without BackPressedInterface, falls back to the activity's default handling.
		boolean backKeyCallBack = false;
		SherlockFragment sfcn = getCurrentFragmentClassName();
		if (sfcn != null && sfcn instanceof BackPressedInterface) {
			backKeyCallBack = ((BackPressedInterface) sfcn).backKeyCallBack();
		}
		if (!backKeyCallBack) {
			super.backKeyCallBack();
		}
	}
}
