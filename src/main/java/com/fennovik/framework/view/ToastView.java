package com.fennovik.framework.view;

import android.content.Context;

/**
 * Short messages to the user, one at a time (a new one replaces the one showing); shown through ToastUtil.
 */
public class ToastView {

	public static void show(Context context, CharSequence text) {
		com.fennovik.android.phone.widget.ToastUtil.show(context, text);
	}

	public static void cancel() {
		com.fennovik.android.phone.widget.ToastUtil.cancel();
	}
}
