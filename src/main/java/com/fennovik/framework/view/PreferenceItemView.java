/*
 * Builds a settings row in code: an outer vertical LinearLayout holding one horizontal row of
 * icon, title, right text and right image, which subclasses can extend with more children below.
 * The setters write straight into those four child views, which are kept as protected fields.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a settings list: an icon on the left, a title, a text and an arrow on the right.
 */
public class PreferenceItemView extends LinearLayout {
	protected final ImageView mLeftIcon;
	protected final TextView mTitle;
	protected final TextView mRightText;
	protected final ImageView mRightImage;

	public PreferenceItemView(Context context) {
		this(context, null);
	}

	public PreferenceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// One 12dp value, converted to pixels, sets both the row padding and the icon sizes. On a
		// density-2 screen it is 24px, so both images are 48px squares.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		row.setPadding(pad, pad, pad, pad);
		mLeftIcon = new ImageView(context);
		// Hidden until a drawable is given, so a row without an icon leaves no space for one.
		mLeftIcon.setVisibility(GONE);
		row.addView(mLeftIcon, new LayoutParams(pad * 2, pad * 2));
		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTitle.setPadding(pad / 2, 0, 0, 0);
		// Width 0 with weight 1 lets the title take all the width left over, which pushes the
		// right text and image to the row's end.
		row.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mRightText = new TextView(context);
		mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		row.addView(mRightText);
		mRightImage = new ImageView(context);
		row.addView(mRightImage, new LayoutParams(pad * 2, pad * 2));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(CharSequence text) {
		mTitle.setText(text);
	}

	public void setTitleTextColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setRightText(CharSequence text) {
		mRightText.setText(text);
	}

	public void setRightTextColor(int color) {
		mRightText.setTextColor(color);
	}

	public TextView getRightTextView() {
		return mRightText;
	}

	public void setRightImageBitmap(Bitmap bitmap) {
		mRightImage.setImageBitmap(bitmap);
	}

	public void setLeftIconImageDrawable(Drawable d) {
		mLeftIcon.setImageDrawable(d);
		// A null drawable hides the icon again. setVisibilityLeftIcon can still override this
		// afterwards.
		mLeftIcon.setVisibility(d == null ? GONE : VISIBLE);
	}

	public void setVisibilityLeftIcon(int visibility) {
		mLeftIcon.setVisibility(visibility);
	}
}
