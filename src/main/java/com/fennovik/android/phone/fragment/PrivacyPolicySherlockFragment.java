/*
 * Builds the privacy policy page in code rather than from a layout: one ScrollView holding one
 * padded TextView with the policy string. The action bar title is set again each time the page
 * resumes.
 */
package com.fennovik.android.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The privacy policy page of the login screen: title and the policy text, scrollable. */
public class PrivacyPolicySherlockFragment extends BaseSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(mActivity);
		TextView text = new TextView(mActivity);
		// 16 dp converted to pixels by the screen density, e.g. 32 px on a density-2.0 screen.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText(R.string.login_privacy_policy_text);
		scroll.addView(text);
		return scroll;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (mActionBar != null) mActionBar.setTitle(getString(R.string.login_privacy_policy_title));
	}
}
