package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;

import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.android.phone.widget.dialog.KdsImageDialog;

/**
 * Makes the app's dialogs (not shown yet: the caller shows them).
 */
public class DialogHelper {

	/**
	 * A dialog of the given kind (100-110) with a title, a message and up to two buttons; a button with neither text
	 * nor listener is left out.
	 */
	public static KdsImageDialog create(Context context, String title, CharSequence message, int type, String leftText,
			DialogButtonListener left, String rightText, DialogButtonListener right) {
		return new KdsImageDialog(context, title, message, type, leftText, left, rightText, right);
	}

	/** The same dialog without a title. */
	public static KdsImageDialog create(Context context, CharSequence message, int type, String leftText,
			DialogButtonListener left, String rightText, DialogButtonListener right) {
		return create(context, "", message, type, leftText, left, rightText, right);
	}

	/** A notice: the content aligned by gravity (Gravity.LEFT ...) and one button. */
	public static Dialog createNoticeDialog(Context context, String title, CharSequence content, String buttonText,
			KdsDialog.OnClickButtonListener listener, int gravity) {
		KdsDialog dialog = new KdsDialog(context, title, content, null, null, buttonText, listener);
		dialog.getMessageView().setGravity(gravity);
		return dialog;
	}

	/** A list of choices, each text in its colour. */
	public static KdsListDialog createListDialog(Context context, String title, String subtitle, String[] items, int[] colors,
			KdsListDialog.OnItemClickListener listener, String leftText, KdsDialog.OnClickButtonListener left, String rightText,
			KdsDialog.OnClickButtonListener right, int iconRes) {
		return new KdsListDialog(context, title, subtitle, items, colors, listener, leftText, left, rightText, right, iconRes);
	}
}
