/*
 * Shows one fragment chosen by a type string in the launching intent's extras. createIntentBundle
 * builds that bundle from a fragment class. onCreate reads it back, caches the fragment in a map
 * and displays it with switchFragmentForStack. Only the privacy-policy type is recognised.
 */
package com.fennovik.android.phone.activity;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.fragment.PrivacyPolicySherlockFragment;

import java.util.HashMap;
import java.util.Map;

public class KdsSimpleFragmentActivity extends BaseSherlockFragmentActivity {
	
	/**
	 * Fragments keyed by type string, filled lazily in onCreate.
	 */
	private Map<String, BaseSherlockFragment> mSherlockFragmentMap;
	
	public static final String START_FRAGMENT_TYPE = "START_FRAGMENT_TYPE";
	//隐私政策
	private static final String FRAGMENT_PRIVACY_POLICY = "FRAGMENT_PRIVACY_POLICY";

	public KdsSimpleFragmentActivity() {
		mSherlockFragmentMap = new HashMap<String, BaseSherlockFragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				String fragType = bundle.getString(START_FRAGMENT_TYPE);
				// A type that is not already cached and is not the privacy-policy key ends
				// onCreate with no fragment shown.
				if (!mSherlockFragmentMap.containsKey(fragType)) {
					// Matching ignores case, but the entry is always stored under the constant
					// key.
					if (FRAGMENT_PRIVACY_POLICY.equalsIgnoreCase(fragType)) {
						mSherlockFragmentMap.put(FRAGMENT_PRIVACY_POLICY, new PrivacyPolicySherlockFragment());
					} else {
						return;
					}
				}
				switchFragmentForStack(mSherlockFragmentMap.get(FRAGMENT_PRIVACY_POLICY));
				
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for any class other than PrivacyPolicySherlockFragment, and onCreate then shows
	 * nothing.
	 */
	public static Bundle createIntentBundle(Class<?> cls){
		Bundle bundle = null;
		if (PrivacyPolicySherlockFragment.class.equals(cls)) {
			bundle = new Bundle();
			bundle.putString(START_FRAGMENT_TYPE, FRAGMENT_PRIVACY_POLICY);
		}

		return bundle;
	}
}
