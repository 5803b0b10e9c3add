/*
 * Builds one horizontal row in code: a RadioButton, then a left label, then a right label sized to
 * its text. Width 0 with weight 1 gives the left label all the remaining width. The checked state
 * lives in the inner RadioButton. isChecked and setChecked pass straight through to it, and
 * getRadioButton exposes it so a group can attach click handling.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * A row of a KdsRadioGroup: a radio button, a text on the left and a text on the right.
 */
public class KdsRadioButton extends LinearLayout {
	private final RadioButton mRadioButton;
	private final TextView mLeftText;
	private final TextView mRightText;

	public KdsRadioButton(Context context) {
		this(context, null);
	}

	public KdsRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Converts 10 dp to pixels for the screen density, for example 20 px at density 2. That
		// value is used as padding on all four sides.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		mRadioButton = new RadioButton(context);
		addView(mRadioButton);
		mLeftText = new TextView(context);
		mLeftText.setTextColor(0xFF333333); // the site's name, readable on the list's light background
		addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mRightText = new TextView(context);
		addView(mRightText);
	}

	public RadioButton getRadioButton() {
		return mRadioButton;
	}

	public boolean isChecked() {
		return mRadioButton.isChecked();
	}

	public void setChecked(boolean checked) {
		mRadioButton.setChecked(checked);
	}

	public void setLeftText(CharSequence text) {
		mLeftText.setText(text);
	}

	public void setRightText(CharSequence text) {
		mRightText.setText(text);
	}
}
