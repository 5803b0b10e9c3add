/*
 * Hosts AvgLineSherlockFragment, first passing the intent's "FQType" extra into it, then showing
 * it through switchFragmentForStack.
 */
package kds.fennovik.android.phone.view;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class AvgLineCusTomActivity extends  BaseSherlockFragmentActivity {

	private AvgLineSherlockFragment mAvgLineSherlockFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mAvgLineSherlockFragment == null) {
			mAvgLineSherlockFragment = new AvgLineSherlockFragment();
			if(getIntent() != null) {
				Bundle bundle  = getIntent().getExtras();
				// With no extras the fragment keeps its default true; with extras lacking
				// "FQType", getBoolean gives false and the fuquan section is hidden.
				if(bundle != null) {
					boolean FQType = bundle.getBoolean("FQType");
					mAvgLineSherlockFragment.setFQType(FQType);
				}
			}
		}
		
		switchFragmentForStack(mAvgLineSherlockFragment);
	}

}
