/*
 * Activity that only pushes the Hong Kong stock category fragment onto its stack.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class HQGangGuFLViewActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.initFragmentForStack(new HQGangGuFLViewFragment());
	}

}
