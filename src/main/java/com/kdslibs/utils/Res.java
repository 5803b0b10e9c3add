package com.kdslibs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Static access to the app's resources, from the application context set by KdsLibsInit (or by the
 * first screen of the library that starts; until then the app's own context holder).
 */
public class Res {
	private static Context context;

	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	/** The context set by init, else the application context the app holds (AppContextHolder). */
	public static Context getContext() {
		return context != null ? context : com.fennovik.common.android.resources.AppContextHolder.getContext();
	}

	public static String getString(int id) {
		return getContext().getResources().getString(id);
	}

	public static int getColor(int id) {
		return getContext().getResources().getColor(id);
	}

	public static boolean getBoolean(int id) {
		return getContext().getResources().getBoolean(id);
	}

	public static int getInteger(int id) {
		return getContext().getResources().getInteger(id);
	}

	public static String[] getStringArray(int id) {
		return getContext().getResources().getStringArray(id);
	}

	public static Drawable getDrawable(int id) {
		return getContext().getResources().getDrawable(id);
	}
}
