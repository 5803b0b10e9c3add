/*
 * Activity whose only content is a ZXJTZiXunSherlockFragment, pushed with switchFragmentForStack
 * after the parent's onCreate.
 */
package com.fennovik.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class ZXJTZiXunSherlockActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchFragmentForStack(new ZXJTZiXunSherlockFragment());
	}
}
