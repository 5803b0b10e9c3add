/*
 * Placeholder fragment: onCreateView returns null, and every other lifecycle and refresh override
 * only delegates to BaseSherlockFragment.
 */
package com.fennovik.tougu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;

public class TouguTransferRecordSherlockFragment extends BaseSherlockFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null leaves the fragment with no view hierarchy of its own.
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void refresh() {
		super.refresh();
	}
}
