package com.fennovik.commons.util;

import android.graphics.Rect;
import android.view.View;

/** A view is refreshed only while it is shown on the screen. */
public class RefreshCheckUtils {
	public static boolean canRefresh(View view) {
		if (view == null || !view.isShown() || view.getWindowVisibility() != View.VISIBLE) return false;
		return view.getGlobalVisibleRect(new Rect());
	}

	public static boolean isRefreshable(View view) {
		return canRefresh(view);
	}

	public static boolean isViewVisible(View view) {
		return canRefresh(view);
	}
}
