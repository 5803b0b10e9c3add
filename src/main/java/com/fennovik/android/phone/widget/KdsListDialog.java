/*
 * Builds a choice dialog on KdsDialog's base constructor: an optional icon, an optional grey
 * subtitle, then one centred, tappable text per item stacked in the centre frame, with the buttons
 * last. A tap reports the item's index to the listener, passing this dialog as the
 * DialogInterface, and does not close the dialog itself.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A KdsDialog listing choices (each text in its colour) under a title, a subtitle and an icon; a tap on a choice
 * tells the listener its index.
 */
public class KdsListDialog extends KdsDialog {

	public interface OnItemClickListener {
		void onItemClick(DialogInterface dialog, int which);
	}

	public KdsListDialog(Context context, String title, String subtitle, String[] items, int[] colors, final OnItemClickListener listener,
			String leftText, OnClickButtonListener left, String rightText, OnClickButtonListener right, int iconRes) {
		super(context, title);
		if (iconRes != 0) {
			mIcon.setImageResource(iconRes);
			mIcon.setVisibility(View.VISIBLE);
		}
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		if (subtitle != null) {
			TextView sub = new TextView(context);
			sub.setText(subtitle);
			sub.setGravity(Gravity.CENTER);
			sub.setTextColor(Color.GRAY);
			list.addView(sub);
		}
		for (int i = 0; items != null && i < items.length; i++) {
			// The click listener needs a final copy of the loop index, so each item reports its
			// own position: the third item reports 2.
			final int which = i;
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Colours pair with items by index, and a null or shorter array leaves the rest black:
			// with 3 items and 2 colours, the third item is black.
			item.setTextColor(colors != null && i < colors.length ? colors[i] : Color.BLACK);
			int pad = dp(context, 10);
			item.setPadding(0, pad, 0, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(KdsListDialog.this, which);
					}
				}
			});
			list.addView(item);
		}
		mCenter.addView(list);
		if (leftText != null || left != null) {
			setOnClickLeftButtonListener(leftText, left);
		}
		if (rightText != null || right != null) {
			setOnClickRightButtonListener(rightText, right);
		}
	}
}
