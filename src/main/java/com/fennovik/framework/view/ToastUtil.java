package com.fennovik.framework.view;

/**
 * The framework's toast helper as the advisory lists call it; the toast itself is ToastUtil's of the widgets.
 */
public class ToastUtil {

	public static void clear() {
		com.fennovik.android.phone.widget.ToastUtil.cancel();
	}
}
