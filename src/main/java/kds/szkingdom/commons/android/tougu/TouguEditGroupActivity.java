/*
 * Hosts the group-editing fragment, forwarding this activity's intent so the fragment receives the
 * launch extras, then pushing it onto the fragment stack with initFragmentForStack.
 */
package kds.szkingdom.commons.android.tougu;

import kds.fennovik.commons.android.tougu.TouguEditGroupFragment;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 编辑组合
 *
 */
public class TouguEditGroupActivity extends BaseSherlockFragmentActivity{
	// -----------------------------actionbar---------------
	private ActionBar mActionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguEditGroupFragment fragment=new TouguEditGroupFragment();
		mActionBar = getSupportActionBar();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
	
}
