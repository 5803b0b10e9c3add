/*
 * Keeps at most one floating view in the system window manager, tracked in smallWindow of one
 * shared instance; creating a window first removes the one shown.
 */
package kds.szkingdom.commons.android.FloatWindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The app's small floating window (shown over other screens while a function runs in the background).
 */
public class FloatWindowManager {
	private static FloatWindowManager instance;
	private final WindowManager windowManager;
	private View smallWindow;

	private FloatWindowManager(Context context) {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static synchronized FloatWindowManager getInstance(Context context) {
		if (instance == null) instance = new FloatWindowManager(context);
		return instance;
	}

	public void createSmallWindow(View view, WindowManager.LayoutParams params) {
		// Removing first makes a second call replace the shown view instead of stacking another
		// untracked one.
		removeSmallWindow();
		windowManager.addView(view, params);
		smallWindow = view;
	}

	public void removeSmallWindow() {
		if (smallWindow != null) {
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	public boolean isWindowShowing() {
		return smallWindow != null;
	}
}
