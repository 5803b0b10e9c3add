package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (two, e.g. watch list / quotes) drawn as one bordered switch: the selected tab has the selected
 * background and text colours. A tap on another tab selects it and tells the listener its index.
 */
public class KdsSwitchTowView extends LinearLayout {

	public interface OnSwitchListener {
		void onClickItem(int position);
	}

	private OnSwitchListener mListener;
	private int[] mBgColors = { 0xFFFFFFFF, 0x00000000 };
	private int[] mTextColors = { 0xFFD32F2F, 0xFFFFFFFF };
	private int mSelected = -1;

	public KdsSwitchTowView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public KdsSwitchTowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * The tabs: their titles, the background colours {selected, not selected}, the text colours {selected, not
	 * selected} and the border colour.
	 */
	public void setup(OnSwitchListener listener, String[] items, int[] bgColors, int[] textColors, int borderColor) {
		mListener = listener;
		if (bgColors != null && bgColors.length >= 2) {
			mBgColors = bgColors;
		}
		if (textColors != null && textColors.length >= 2) {
			mTextColors = textColors;
		}
		removeAllViews();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		GradientDrawable border = new GradientDrawable();
		border.setStroke(2, borderColor);
		border.setCornerRadius(pad / 2f);
		setBackgroundDrawable(border);
		setPadding(2, 2, 2, 2);
		for (int i = 0; items != null && i < items.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(items[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(pad, pad / 3, pad, pad / 3);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index != mSelected) {
						setSelectedIndex(index, true);
					}
				}
			});
			addView(tab);
		}
		mSelected = -1;
		updateTabs();
	}

	/** Selects the tab; notify says whether the listener is told. */
	public void setSelectedIndex(int index, boolean notify) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		mSelected = index;
		updateTabs();
		if (notify && mListener != null) {
			mListener.onClickItem(index);
		}
	}

	public int getSelectedIndex() {
		return mSelected;
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean sel = i == mSelected;
			tab.setBackgroundColor(sel ? mBgColors[0] : mBgColors[1]);
			tab.setTextColor(sel ? mTextColors[0] : mTextColors[1]);
		}
	}
}
