/*
 * Hosts one news fragment chosen by a boolean resource: the web-based hot-spot page when web
 * information is supported, otherwise the native list fragment. The list fragment receives the
 * launching intent's extras as its arguments, so the caller decides its request type.
 */
package kds.szkingdom.homepage.android.phone;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.homepage.android.phone.R;

/**
 * @ClassName: HomeModeActivity
 * @Description: 模式选择
 */
public class HomeModeActivity extends BaseSherlockFragmentActivity {
	private HomeHotZXSherlockFragment 		mHomeHotZXSherlockFragment;
	private HomeHotPotZXSherlockFragment 	mHomeHotPotZXSherlockFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ResourceUtils.getBoolean(R.bool.is_support_web_information)) {
			// The fields start null in each new activity instance, so a new fragment is created
			// every time onCreate runs.
			if (mHomeHotPotZXSherlockFragment == null) {
				mHomeHotPotZXSherlockFragment = new HomeHotPotZXSherlockFragment();
			}
			this.switchFragmentForStack(mHomeHotPotZXSherlockFragment);

		} else {
			if (mHomeHotZXSherlockFragment == null) {
				mHomeHotZXSherlockFragment = new HomeHotZXSherlockFragment();
			}
			Intent intent = this.getIntent();
			if (intent != null && intent.getExtras() != null) {
				// These extras are where the list fragment looks for REQ_ZX_TYPE in its onResume.
				mHomeHotZXSherlockFragment.setArguments(intent.getExtras());	// 证券要闻..
			}
			this.switchFragmentForStack(mHomeHotZXSherlockFragment);
		}
	}

}
