/*
 * Wraps KdsDialog's message constructor, adds an icon picked from the dialog kind, and keeps the
 * kind for callers through getType.
 */
package com.fennovik.android.phone.widget.dialog;

import android.content.Context;

import com.fennovik.android.phone.widget.KdsDialog;

/**
 * The dialog DialogHelper makes: a KdsDialog whose kind (100-110: note, warning, confirm, upgrade, prompt ...) picks
 * the icon beside the title.
 */
public class KdsImageDialog extends KdsDialog {
	private final int mType;

	public KdsImageDialog(Context context, String title, CharSequence message, int type, String leftText, DialogButtonListener left,
			String rightText, DialogButtonListener right) {
		super(context, title, message, leftText, left, rightText, right);
		mType = type;
		int icon = iconOf(type);
		if (icon != 0) {
			mIcon.setImageResource(icon);
			mIcon.setVisibility(android.view.View.VISIBLE);
		}
	}

	public int getType() {
		return mType;
	}

	/**
	 * Kinds 101 and 102 get the alert icon, and 100, 103 and 110 the info icon; any other kind
	 * returns 0, which leaves the icon hidden.
	 */
	private static int iconOf(int type) {
		switch (type) {
		case 101:
		case 102:
			return android.R.drawable.ic_dialog_alert;
		case 100:
		case 103:
		case 110:
			return android.R.drawable.ic_dialog_info;
		default:
			return 0;
		}
	}
}
