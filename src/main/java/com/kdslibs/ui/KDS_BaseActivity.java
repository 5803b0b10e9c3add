/*
 * Builds the screen in onCreate as a FrameLayout root holding a UICenterProgressLayout for the
 * content, with a 48dp title bar FrameLayout drawn over it. The setContentView overloads put the
 * screen's views into that content layout instead of replacing the root, so they work only after
 * onCreate has built it. layoutContent sets the content's top margin from the title bar's
 * visibility and overlay flag, and every change to either goes through it. The skin listener hooks
 * run once in onCreate and once in onDestroy; they are empty here for subclasses to fill.
 */
package com.kdslibs.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kdslibs.utils.Res;
import com.kdslibs.widget.UICenterProgressLayout;
import com.zentalix.skin.ColorConfig;

/**
 * Base screen of the library: a title bar (default, or a layout of the screen's own) over the
 * content, which sits in a UICenterProgressLayout for the loading / empty / error states.
 */
public class KDS_BaseActivity extends FragmentActivity implements ColorConfig.SkinChangeListener {
	private FrameLayout rootView;
	private FrameLayout titleParent;
	private TextView titleView;
	private UICenterProgressLayout uiCenter;
	private boolean titleOverContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		rootView = new FrameLayout(this);
		uiCenter = new UICenterProgressLayout(this);
		titleParent = new FrameLayout(this);
		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.WHITE);
		titleParent.setBackgroundColor(0xffd8262c);
		titleParent.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootView.addView(uiCenter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The title bar is added after the content so it is drawn on top of it, which the overlay
		// style relies on.
		rootView.addView(titleParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight()));
		layoutContent();
		// super is called because this class's own setContentView would put the root inside the
		// content layout.
		super.setContentView(rootView);
		onRegisterSkinListener();
	}

	/**
	 * The height is truncated, not rounded: at density 2.0 it is 96 px, at 1.5 it is 72 px.
	 */
	private int titleHeight() {
		return (int) (48 * getResources().getDisplayMetrics().density);
	}

	/**
	 * uiCenter's layout params are the FrameLayout.LayoutParams it was given when added to the
	 * root, so this must run after that add. The margin is 0 when the bar overlays the content or
	 * is gone; otherwise it is the bar's height, so the content starts below the bar.
	 */
	private void layoutContent() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) uiCenter.getLayoutParams();
		lp.topMargin = (titleOverContent || titleParent.getVisibility() == View.GONE) ? 0 : titleHeight();
		uiCenter.setLayoutParams(lp);
	}

	@Override
	public void setContentView(View view) {
		// Any earlier content is removed, so the layout holds one content view at a time.
		uiCenter.removeAllViews();
		uiCenter.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		// The content layout is passed as the parent so the layout's own params are resolved, but
		// it is not attached, because setContentView(View) adds it.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, uiCenter, false));
	}

	/** The screen's own title bar layout replaces the default one. */
	public void setContentView(int titleLayoutResID, int layoutResID) {
		// The default title view is removed, so onTitleChanged still sets text on a view that is
		// no longer shown.
		titleParent.removeAllViews();
		titleParent.addView(LayoutInflater.from(this).inflate(titleLayoutResID, titleParent, false));
		setContentView(layoutResID);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The check covers calls that arrive before onCreate has built the title view. A colour of
		// 0 keeps the current white text.
		if (titleView != null) {
			titleView.setText(title);
			if (color != 0) {
				titleView.setTextColor(color);
			}
		}
	}

	/** With alpha on, the title bar lies over the content and fades in as the list scrolls. */
	public void setTitleBarStyle(boolean supportAlpha) {
		titleOverContent = supportAlpha;
		// Before onCreate the flag is only stored, and onCreate's own layoutContent applies it.
		if (uiCenter != null) {
			layoutContent();
		}
	}

	public void setTitleBackgroundColor(int color) {
		titleParent.setBackgroundColor(color);
	}

	public void hideTitle() {
		titleParent.setVisibility(View.GONE);
		layoutContent();
	}

	public void showTitle() {
		titleParent.setVisibility(View.VISIBLE);
		layoutContent();
	}

	public View getTitleParent() {
		return titleParent;
	}

	public UICenterProgressLayout getUiCenter() {
		return uiCenter;
	}

	@Override
	protected void onDestroy() {
		onUnRegisterSkinListener();
		super.onDestroy();
	}

	public void onRegisterSkinListener() {
	}

	public void onUnRegisterSkinListener() {
	}

	@Override
	public void onSkinChanged(String skinName) {
	}
}
