package com.fennovik.common.android.resources;

import android.content.Context;

/**
 * Holds the application context for the static helpers (ResourceUtils, SharedPrefs ...). The Application sets it
 * first; before that the running process's Application is used.
 */
public class AppContextHolder {
	private static Context context;

	public static void setContext(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	public static void init(Context ctx) {
		setContext(ctx);
	}

	public static Context getContext() {
		if (context == null) {
			try {
				Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app != null) {
					context = (Context) app;
				}
			} catch (Exception e) {
				// no running process: stays null
			}
		}
		return context;
	}

	public static Context get() {
		return getContext();
	}
}
