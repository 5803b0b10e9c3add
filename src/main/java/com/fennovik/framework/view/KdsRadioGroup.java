/*
 * Keeps a single choice among KdsRadioButton rows stacked vertically. Each added row's inner radio
 * button gets a click handler that calls check with the row's id. check then unchecks every other
 * row. Only the checked id is stored, and children that are not rows are left alone.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A vertical group of KdsRadioButton rows of which one is checked (check(id)).
 */
public class KdsRadioGroup extends LinearLayout {
	private int mCheckedId = View.NO_ID;

	public KdsRadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public KdsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (child instanceof KdsRadioButton) {
			final KdsRadioButton rb = (KdsRadioButton) child;
			rb.getRadioButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's id is read at click time, so an id set after adding still counts.
					// Rows with the same id are checked together.
					check(rb.getId());
				}
			});
		}
	}

	/** Checks the row with this id (and no other). */
	public void check(int id) {
		// The id is stored even when no row has it, and in that case every row ends unchecked.
		mCheckedId = id;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c instanceof KdsRadioButton) {
				RadioButton rb = ((KdsRadioButton) c).getRadioButton();
				rb.setChecked(c.getId() == id);
			}
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}
}
