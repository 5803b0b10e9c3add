package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * Portfolio detail screen: shows TouguDetailFragment with the caller's extras (GroupID, Title, rank,
 * GroupInfoEntity).
 */
public class TouguDetailAvtivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguDetailFragment fragment = new TouguDetailFragment();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
