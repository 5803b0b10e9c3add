package com.fennovik.tougu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * A dialog with a number picker (a position in %): the positive button hands the picked value to the
 * listener as a value change from the value shown at opening.
 */
public class NumberPickerDialog extends AlertDialog {
	private final NumberPicker mPicker;
	private final NumberPicker.OnValueChangeListener mListener;
	private int mInitial;

	public NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener listener, int maxValue,
			int minValue, int currentValue, String title, String positive, String negative) {
		super(context);
		mListener = listener;
		mPicker = new NumberPicker(context);
		mPicker.setMaxValue(maxValue);
		mPicker.setMinValue(minValue);
		mPicker.setValue(currentValue);
		mInitial = currentValue;
		setTitle(title);
		setView(mPicker);
		setButton(DialogInterface.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mListener != null) {
					mListener.onValueChange(mPicker, mInitial, mPicker.getValue());
				}
			}
		});
		setButton(DialogInterface.BUTTON_NEGATIVE, negative, (DialogInterface.OnClickListener) null);
	}

	public NumberPickerDialog setMaxValue(int max) {
		mPicker.setMaxValue(max);
		return this;
	}

	public NumberPickerDialog setMinValue(int min) {
		mPicker.setMinValue(min);
		return this;
	}

	public NumberPickerDialog setCurrentValue(int value) {
		mPicker.setValue(value);
		mInitial = mPicker.getValue();
		return this;
	}

	public NumberPicker getNumberPicker() {
		return mPicker;
	}
}
