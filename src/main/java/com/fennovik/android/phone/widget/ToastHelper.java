package com.fennovik.android.phone.widget;

import android.content.Context;

/**
 * Short messages to the user, one at a time (a new one replaces the one showing); shown through ToastUtil.
 */
public class ToastHelper {

	public static void showToast(Context context, CharSequence text) {
		ToastUtil.show(context, text);
	}

	public static void cancel() {
		ToastUtil.cancel();
	}
}
