/*
 * Hosts the adjustment-history fragment, forwarding this activity's intent to it before pushing it
 * onto the fragment stack so the fragment can read the GroupID extra.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class TouguAdjustStoreHistoryActivity extends BaseSherlockFragmentActivity{
	// -----------------------------actionbar---------------
	private ActionBar mActionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguAdjustStoreHistoryFragment fragment=new TouguAdjustStoreHistoryFragment();
		mActionBar = getSupportActionBar();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
		
	}
}
