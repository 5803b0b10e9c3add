package com.fennovik.android.phone.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A KdsDialog for long messages (notices): the message scrolls in a centre of at most 60 % of the screen height.
 */
public class KdsLargeDialog extends KdsDialog {

	public KdsLargeDialog(Context context, String title, CharSequence message, OnClickButtonListener left, OnClickButtonListener right) {
		super(context, title, message, null, left, null, right);
		int max = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
		mCenter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max));
	}
}
