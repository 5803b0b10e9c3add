package com.kdslibs.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A screen part hosted by a fragment or activity, which forwards its lifecycle. */
public interface KDS_BaseView {
	View onCreateView(LayoutInflater inflater, ViewGroup container);

	void onViewCreated(View view, Bundle savedInstanceState);

	void onResume();

	void onPause();

	void onDestroy();
}
