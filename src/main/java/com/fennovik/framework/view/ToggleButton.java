package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An on/off toggle (a KdsSlipButton) that also tells its state through OnToggleChangedListener.
 */
public class ToggleButton extends KdsSlipButton {

	public interface OnToggleChangedListener {
		void onToggle(boolean on);
	}

	private OnToggleChangedListener mToggleListener;

	public ToggleButton(Context context) {
		super(context);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void toggle() {
		super.toggle();
		if (mToggleListener != null) {
			mToggleListener.onToggle(isChecked());
		}
	}

	public void setOnToggleChanged(OnToggleChangedListener l) {
		mToggleListener = l;
	}

	/** Switches on; animate is not used (the switch is redrawn at once). */
	public void setToggleOn(boolean animate) {
		setChecked(true);
	}

	public void setToggleOff(boolean animate) {
		setChecked(false);
	}
}
