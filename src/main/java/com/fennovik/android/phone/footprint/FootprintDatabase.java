/*
 * Runs the SQL for the myfootprint table of stock records, each row holding a stock code, a stock
 * name and a jyType in that column order. A FootprintOpenHelper at schema version 1 supplies the
 * writable database. queryAll, count and deleteFirst close both their cursor and the passed
 * database, so that handle can't be used after them, while insertRecord and delete leave it open.
 */
package com.fennovik.android.phone.footprint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class FootprintDatabase {
	private FootprintOpenHelper helper;

	public FootprintDatabase(Context c) {
		helper = new FootprintOpenHelper(c, 1);
	}

	/**
	 * The returned handle is the db that every other method here expects.
	 */
	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public void insertRecord(SQLiteDatabase db, String stockCode,
			String stockName, String jyType) {
		// The three values bind to the table's columns by position, so the argument order must
		// match the table layout; on a constraint conflict SQLite's replace drops the old row
		// before inserting.
		db.execSQL("insert or replace into myfootprint values (?, ?, ?)",
				new Object[] { stockCode, stockName, jyType });
	}

	public void delete(SQLiteDatabase db) {
		// For any non-null db this instanceof check is true, so the delete runs through
		// NBSSQLiteInstrumentation.execSQL.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("delete from myfootprint");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"delete from myfootprint");
		}

	}

	public String[][] queryAll(SQLiteDatabase db) {
		String[][] stockCodes = null;
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery("select * from myfootprint",
					(String[]) null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(
					db, "select * from myfootprint",
					(String[]) null);
		}

		try {
			// On an empty table this returns null, not an empty array; the finally block still
			// closes the cursor and the database.
			if (cursor.getCount() > 0) {
				stockCodes = new String[cursor.getCount()][3];
			} else {
				return null;
			}
			// i is the output row, and the array was sized from getCount, so a table with 2 rows
			// fills indexes 0 and 1.
			int i = 0;
			while (cursor.moveToNext() != false) {
				stockCodes[i][0] = cursor.getString(0);
				stockCodes[i][1] = cursor.getString(1);
				stockCodes[i][2] = cursor.getString(2);
				i++;
			}
		} finally {
			cursor.close();
			db.close();
		}
		return stockCodes;
	}

	public int count(SQLiteDatabase db) {
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery("select * from myfootprint",
					(String[]) null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(
					db, "select * from myfootprint",
					(String[]) null);
		}
		try {
			// The count comes from loading every row and reading the cursor size rather than from
			// COUNT(*).
			return cursor.getCount();
		} finally {
			cursor.close();
			db.close();
		}
	}

	// 删除查询结果中的第一条记录
	public void deleteFirst(SQLiteDatabase db) {
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery("select * from myfootprint",
					(String[]) null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(
					db, "select * from myfootprint",
					(String[]) null);
		}
		try {
			// The query has no ORDER BY, so the first row is whichever one SQLite returns first,
			// and every row sharing that stockCode is then deleted, not just one.
			cursor.moveToFirst();
			db.execSQL("delete from myfootprint where stockCode = ?",
					new Object[] { cursor.getString(0) });
		} finally {
			cursor.close();
			db.close();
		}
	}
}
