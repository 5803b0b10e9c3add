/*
 * Builds a titleless dialog in code: a white vertical layout holding a horizontal progress bar
 * over a centred grey text. It only builds the views; callers reach the bar and the text through
 * the two getters and update both themselves.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a horizontal progress bar (0-100) and a text under it, for downloads.
 */
public class KdsHorizontalProgressDialog extends Dialog {
	private final ProgressBar mProgressBar;
	private final TextView mCenterTextView;

	public KdsHorizontalProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = KdsDialog.dp(context, 16);
		root.setPadding(pad, pad, pad, pad);
		// The third argument applies the platform's horizontal bar style; a plain ProgressBar
		// would draw a circular spinner instead of a fill.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// With a maximum of 100, a progress value reads as a percentage, so setProgress(40) fills
		// 40 % of the bar.
		mProgressBar.setMax(100);
		root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mCenterTextView = new TextView(context);
		mCenterTextView.setGravity(Gravity.CENTER);
		mCenterTextView.setTextColor(Color.DKGRAY);
		root.addView(mCenterTextView);
		setContentView(root);
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public TextView getCenterTextView() {
		return mCenterTextView;
	}
}
