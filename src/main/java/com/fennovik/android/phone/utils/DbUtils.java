package com.fennovik.android.phone.utils;

import android.content.Context;

/** Removes one of the app's SQLite databases. */
public class DbUtils {
	public static boolean deleteDatabase(Context context, String name) {
		return context.deleteDatabase(name);
	}
}
