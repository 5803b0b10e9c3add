package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom bar of the main and detail screens: KdsShortcutView buttons side by side, one selected; a click tells
 * the listener its index, and the listener selects the button (setSelectedItem) where the bar is one of tabs.
 */
public class KdsBottomBarWorkspace extends LinearLayout {

	public interface OnSwitchStockListener {
		void onClickSwitchItem(View child, int position);
	}

	private OnSwitchStockListener mListener;
	private int mCurrentItem = -1;

	public KdsBottomBarWorkspace(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public KdsBottomBarWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnSwitchStockListener(OnSwitchStockListener l) {
		mListener = l;
	}

	/** Puts these buttons in the bar, in this order. */
	public void initChildView(View[] children) {
		removeAllViews();
		for (int i = 0; i < children.length; i++) {
			final View child = children[i];
			if (child == null) {
				continue;
			}
			if (child.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) child.getParent()).removeView(child);
			}
			final int index = i;
			addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickSwitchItem(v, index);
					}
				}
			});
		}
		if (mCurrentItem >= 0 && mCurrentItem < getChildCount()) {
			setSelectedItem(mCurrentItem);
		}
	}

	/** Marks the button at this index as selected (the others not). */
	public void setSelectedItem(int index) {
		mCurrentItem = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}
}
