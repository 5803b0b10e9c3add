/*
 * A detail view that inflates a video playback layout. Each time its intent changes, it copies the
 * news id, read flag, function type and topic extras into fields.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.fennovik.stocknews.R;

public class KDS_BasebaseDetailsView extends KdsBaseBaseView {
	private String newsId;
	private String readFlag;
	private String funType;
	private String topic;

	@Override
	public void onIntentChanged(Intent intent) {
		super.onIntentChanged(intent);
		if (intent != null) {
			newsId = getIntent().getStringExtra("newsId");
			readFlag = getIntent().getStringExtra("readFlag");
			funType = getIntent().getStringExtra("funType");
			topic = getIntent().getStringExtra("topic");
		}
	}

	/**
	 * The base view is given a null context and a null intent.
	 */
	protected KDS_BasebaseDetailsView() {
		super(null, null);
	}

	@Override
	public View onCreateView(Context ctx, final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Passing the container with attachToRoot false applies the container's layout parameters
		// while leaving the caller to attach the view.
		View view = inflater.inflate(R.layout.video_palay_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(Context ctx, View view, Bundle savedInstanceState) {
		super.onViewCreated(ctx, view, savedInstanceState);
	}

}
