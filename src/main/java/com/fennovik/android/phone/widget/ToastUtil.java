package com.fennovik.android.phone.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user; one toast at a time (a new one replaces the one showing).
 */
public class ToastUtil {

	private static Toast current;

	public static void show(Context context, CharSequence text) {
		if (context == null) {
			return;
		}
		cancel();
		current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		current.show();
	}

	public static void cancel() {
		if (current != null) {
			current.cancel();
			current = null;
		}
	}
}
