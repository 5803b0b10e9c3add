package com.jalvirex.adf.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The framework's one "please wait" dialog: show puts it up, dismiss (from any LoadingDialog)
 * takes down the one that is showing.
 */
public class LoadingDialog {
	private static ProgressDialog showing;
	private final Context context;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void show(String title, String message, boolean cancelable) {
		dismiss();
		showing = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public void dismiss() {
		if (showing != null) {
			if (showing.isShowing()) {
				showing.dismiss();
			}
			showing = null;
		}
	}
}
