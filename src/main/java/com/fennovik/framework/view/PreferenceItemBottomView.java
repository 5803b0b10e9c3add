/*
 * A PreferenceItemView that adds a one-pixel divider below its row. The two setters change only
 * that divider's colour and visibility.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A settings row (PreferenceItemView) with a divider line under it.
 */
public class PreferenceItemBottomView extends PreferenceItemView {
	private final View mDivider;

	public PreferenceItemBottomView(Context context) {
		this(context, null);
	}

	public PreferenceItemBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The superclass constructor has already added the row to the vertical layout, so this
		// divider lands under it. Its height is 1 pixel, not dp.
		mDivider = new View(context);
		mDivider.setBackgroundColor(0xFFDDDDDD);
		addView(mDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	public void setColorDividerBottom(int color) {
		mDivider.setBackgroundColor(color);
	}

	public void setVisibilityDividerBottom(int visibility) {
		mDivider.setVisibility(visibility);
	}
}
