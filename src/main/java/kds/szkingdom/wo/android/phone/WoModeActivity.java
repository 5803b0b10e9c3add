/*
 * Reads the string extra "KEY" from the launching intent and passes it to switchFragmentForStack
 * to choose the fragment shown.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class WoModeActivity extends BaseSherlockFragmentActivity {

	private String mFragmentKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFragmentKey = getIntent().getExtras().getString("KEY");

		switchFragmentForStack(mFragmentKey);

	}

}
