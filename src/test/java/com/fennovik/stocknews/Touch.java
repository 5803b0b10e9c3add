package com.fennovik.stocknews;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kds.fennovik.modeinit.android.phone.AppRun;

/** A finger on the drawn frame: touches go through the window's root view, as the screen sends them. */
final class Touch {
	private Touch() {
	}

	/** Taps the middle of the text once it is on the drawn frame (a list row takes it as an item click). */
	static void tap(Activity a, String text) {
		View[] v = new View[1];
		Rect[] last = new Rect[1];
		int[] still = new int[1];
		try {
			// on screen and still for a while (a pager still settling after a tab switch takes the touch as a drag)
			AppRun.await(() -> {
				Rect r = new Rect();
				boolean same = onScreen(v[0] = AppRun.find(drawn(a), text)) && v[0].getGlobalVisibleRect(r) && r.equals(last[0]);
				last[0] = r;
				return (still[0] = same ? still[0] + 1 : 0) > 30;
			});
		} catch (AssertionError e) {
			throw new AssertionError(text + " not on screen: " + AppRun.shown(a) + " " + (v[0] == null ? "" : v[0].toString()));
		}
		swipe(v[0], 0);
	}

	/** The first view on the drawn frame whose content description is desc (an icon's word). */
	static View described(View root, String desc) {
		View[] v = new View[1];
		AppRun.await(() -> {
			AppRun.draw(root);
			ArrayList<View> found = new ArrayList<View>();
			root.findViewsWithText(found, desc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
			for (View f : found) {
				if (onScreen(f)) return (v[0] = f) != null;
			}
			return false;
		});
		return v[0];
	}

	private static View drawn(Activity a) {
		AppRun.draw(a);
		return a.getWindow().getDecorView();
	}

	private static boolean onScreen(View v) {
		Rect r = new Rect();
		return v != null && v.isShown() && v.getGlobalVisibleRect(r) && r.intersect(0, 0, AppRun.W, AppRun.H);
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
		try {
			AppRun.await(() -> AppRun.shown(a).contains(text + "|"));
		} catch (AssertionError e) {
			throw new AssertionError(text + " not shown: " + AppRun.shown(a));
		}
	}
}
