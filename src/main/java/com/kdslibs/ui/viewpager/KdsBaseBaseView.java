package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kdslibs.utils.Res;
import com.zentalix.skin.ColorConfig;

/**
 * A page that works like a fragment without a fragment manager: it builds its content once
 * (init(), or on first attach or resume) through onCreateView/onViewCreated, then takes the current skin
 * (onSkinChanged), and its host forwards
 * onResume, onPause and onDestroy.
 */
public class KdsBaseBaseView extends FrameLayout implements ColorConfig.SkinChangeListener {
	private Intent intent;
	private boolean created;

	public KdsBaseBaseView(Context context) {
		this(context, null);
	}

	public KdsBaseBaseView(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		if (Res.getContext() == null) {
			Res.init(context);
		}
	}

	public Intent getIntent() {
		return intent;
	}

	public void onIntentChanged(Intent intent) {
		this.intent = intent;
	}

	/** Builds the content once. */
	public void init() {
		if (created) {
			return;
		}
		created = true;
		Context context = getContext();
		View view = onCreateView(context, LayoutInflater.from(context), this, null);
		if (view != null && view != this && view.getParent() == null) {
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		onViewCreated(context, view, null);
		onRegisterSkinListener();
		onSkinChanged(null); // the page takes the current skin's colours as it is built
	}

	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		init();
	}

	public void onResume() {
		init();
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (created) {
			onUnRegisterSkinListener();
		}
	}

	public void onRegisterSkinListener() {
	}

	public void onUnRegisterSkinListener() {
	}

	@Override
	public void onSkinChanged(String skinName) {
	}
}
