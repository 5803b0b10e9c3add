package com.fennovik.stocknews;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kds.fennovik.modeinit.android.phone.AppRun;

/** A finger on the drawn frame: touches go through the window's root view, as the screen sends them. */
final class Touch {
	private Touch() {
	}

	/** Draws the activity and taps the middle of the text shown (a list row takes it as an item click). */
	static void tap(Activity a, String text) {
		AppRun.draw(a);
		View v = AppRun.find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("not shown: " + text + " in " + AppRun.shown(a));
		swipe(v, 0);
	}

	/** The first view on screen under root whose content description is desc (an icon's word). */
	static View described(View root, String desc) {
		AppRun.draw(root);
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, desc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		for (View v : found) {
			if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
		}
		throw new AssertionError("no icon " + desc + " on screen");
	}

	/** Puts a finger on the middle of v and moves it dy pixels down (a pull) before lifting it. */
	static void swipe(View v, int dy) {
		AppRun.assertOnScreen(v);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10 && dy != 0; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		AppRun.idle();
	}

	/** Waits until the activity shows the text (the main looper runs meanwhile). */
	static void await(Activity a, String text) {
		AppRun.await(() -> AppRun.shown(a).contains(text + "|"));
	}
}
