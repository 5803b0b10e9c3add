package com.fennovik.android.phone.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** Empties a table kept in the database of the same name (as the shortcut menu's shortcut_menu_table). */
public class TableUtils {
	public static void clearTable(Context context, String table) {
		File f = context.getDatabasePath(table);
		if (!f.exists()) return;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.delete(table, null, null);
		} catch (RuntimeException e) {
			// no such table: nothing to empty
		} finally {
			db.close();
		}
	}
}
