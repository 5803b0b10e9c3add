/*
 * Hosts a WarningSearchFragment as the first fragment on this activity's stack and does nothing
 * else.
 */
package kds.fennovik.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class WarningSearchToActivity extends
		BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentForStack(new WarningSearchFragment());
	}
}
