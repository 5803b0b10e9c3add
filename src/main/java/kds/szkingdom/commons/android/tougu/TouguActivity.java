/*
 * Entry activity for this feature: on creation it reads the launching intent's extras, picks one
 * of two fragments and pushes it with initFragmentForStack. While it is alive it also publishes
 * itself through a static field.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.commons.log.Logger2;

public class TouguActivity extends BaseSherlockFragmentActivity{
	private ActionBar mActionBar;
	private IntentFilter myIntentFilter;

	/**
	 * Set in onCreate and reset to null in onDestroy, so any reader must expect null once this
	 * activity is gone.
	 */
	public static Activity activity;
	public static final String TOUGU_ZUHE_PAGE = "TOUGU_ZUHE_PAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		Bundle bundle = getIntent().getExtras();
		Logger2.debug("TouguActivity", "onCreate");
		// A null extras bundle falls to the else branch, so launching with no extras at all shows
		// the Zuhe fragment.
		if (bundle != null && TextUtils.isEmpty(bundle.getString("SwitchFragmentPage"))) {
			// 未指定切换页面时显示我的页面，否则显示组合页面
			Logger2.debug("TouguActivity", "onCreate");
			Logger2.debug("TouguActivity", "bundle:  " + bundle.getInt("item"));
			Logger2.debug("TouguActivity", "bundle:  " + bundle.getInt("item"));

			TouguMyFragment fragment = new TouguMyFragment();
			mActionBar = getSupportActionBar();
			Bundle _bundle = new Bundle();
			_bundle.putInt("TopIndex", 0);
			Intent _intent = new Intent();
			_intent.putExtras(_bundle);
			fragment.setIntent(_intent);
			initFragmentForStack(fragment);
		} else {
			TouguZuheFragment fragment2 = new TouguZuheFragment();
			mActionBar = getSupportActionBar();
			initFragmentForStack(fragment2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity=null;
	}
	
}
