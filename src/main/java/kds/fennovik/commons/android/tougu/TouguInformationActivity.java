/*
 * Activity that hosts a TouguInformationFragment. It hands the fragment its own launching Intent,
 * so the fragment can read the StockCode extra, then pushes it with initFragmentForStack.
 */
package kds.fennovik.commons.android.tougu;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 投顾发布资讯页面Activity
 */
public class TouguInformationActivity extends BaseSherlockFragmentActivity{
	
	private ActionBar mActionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguInformationFragment mFragment = new TouguInformationFragment();
		mActionBar = getSupportActionBar();
		mFragment.setIntent(getIntent());
		initFragmentForStack(mFragment);
	}
	
}
