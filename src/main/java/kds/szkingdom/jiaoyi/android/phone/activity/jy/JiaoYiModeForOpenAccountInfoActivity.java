/*
 * Each time this activity resumes, it reads the page name, refresh flag, optional stock parameters
 * and InputContentKey from its launch intent. It resolves the page name into a full url under
 * "/kds519/view/", configures the single JiaoYiModeFragment built in onCreate with these values,
 * and pushes it with switchWebViewForStack. It then sets the global
 * KActivityMgr.isActionJiaoYiMode flag.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.os.Bundle;

import com.actionbarsherlock.app.BackPressedInterface;
import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PageRefresher;

public class JiaoYiModeForOpenAccountInfoActivity extends BaseSherlockFragmentActivity{

	private JiaoYiModeFragment mJiaoYiModeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is built once per onCreate and reused, so every onResume reconfigures and
		// pushes this same instance again.
		this.mJiaoYiModeFragment = new JiaoYiModeFragment();
	}


	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		int hasRefresh = extras.getInt("hasRefresh");
		//股票参数，仅在带有股票代码时读取
		String stockCode = "";
		String marketId = "";
		// stockCode and marketId stay "" unless a stockCode extra exists; marketId is then read as
		// given.
		if (extras.getString("stockCode")!=null) {
			stockCode = extras.getString("stockCode");
			marketId = extras.getString("marketId");
		}
		String InputContentKey = extras.getString("InputContentKey");
		String resultUrl = PageRefresher.resolveUrl(this,"/kds519/view/"+url);
		mJiaoYiModeFragment.setUrl(resultUrl);
		mJiaoYiModeFragment.setIntent(getIntent());
		mJiaoYiModeFragment.setHasRefresh(hasRefresh);
		mJiaoYiModeFragment.setKdsTag(resultUrl);
		// The key and stock parameters reach the fragment only when the key is non-null and
		// non-empty.
		if(InputContentKey != null && !InputContentKey.equals("") ){
			mJiaoYiModeFragment.setInputContentKey(InputContentKey,stockCode,marketId);
		}
		mJiaoYiModeFragment.setIsResumeLoad(true);
		switchWebViewForStack(mJiaoYiModeFragment);
		KActivityMgr.isActionJiaoYiMode = true;
	}


	@Override
	public void backKeyCallBack() {
		SherlockFragment currentFragmentClassName = getCurrentFragmentClassName();
		// The current fragment handles the back key first; the base handling runs only when that
		// fragment does not implement BackPressedInterface or returns false.
		if(currentFragmentClassName!=null && currentFragmentClassName instanceof BackPressedInterface){
			boolean pressed = ((BackPressedInterface)currentFragmentClassName).backKeyCallBack();
			if(pressed){
				return ;
			}
		}
		super.backKeyCallBack();
	}
}
