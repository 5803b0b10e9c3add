package com.fennovik.android.phone.widget;

import android.content.Context;

/**
 * A short message to the user, one at a time (a new one replaces the one showing); shown through ToastUtil.
 */
public class TipUtils {

	public static void show(Context context, CharSequence text) {
		ToastUtil.show(context, text);
	}
}
