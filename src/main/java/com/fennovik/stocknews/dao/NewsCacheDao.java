package com.fennovik.stocknews.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows kept on the device, one table per name ("news2_0" list cache with read flags,
 * "news_2_0_topic", "news2_0_favorite_&lt;user&gt;" favourites). A row holds the item's JSON (data)
 * and an extra text, keyed by funType and newsId.
 */
public class NewsCacheDao {
	private static final String DB_NAME = "kds_news_cache.db";
	private static DbHelper helper;
	private static Context helperContext;

	private final String table;
	private final DbHelper dbHelper;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public NewsCacheDao(Context context, String tableName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		synchronized (NewsCacheDao.class) {
			// one database per application
			if (helper == null || helperContext != app) {
				helper = new DbHelper(app);
				helperContext = app;
			}
			dbHelper = helper;
		}
		this.table = "\"" + tableName.replace("\"", "") + "\"";
		dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table
				+ " (funType TEXT, newsId TEXT, userId TEXT, data TEXT, extra TEXT, time TEXT, readFlag TEXT,"
				+ " PRIMARY KEY (funType, newsId))");
	}

	private SQLiteDatabase db() {
		return dbHelper.getWritableDatabase();
	}

	public boolean isExist(String funType, String newsId) {
		Cursor c = db().rawQuery("SELECT 1 FROM " + table + " WHERE funType=? AND newsId=?", new String[] { s(funType), s(newsId) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** {data, readFlag, extra} of a row; all null when there is none. */
	public String[] queryNews(String funType, String newsId) {
		Cursor c = db().rawQuery("SELECT data, readFlag, extra FROM " + table + " WHERE funType=? AND newsId=?",
				new String[] { s(funType), s(newsId) });
		try {
			String[] row = new String[3];
			if (c.moveToFirst()) {
				row[0] = c.getString(0);
				row[1] = c.getString(1);
				row[2] = c.getString(2);
			}
			return row;
		} finally {
			c.close();
		}
	}

	/** Adds or replaces a row; a replaced row keeps its read flag. */
	public void insert(String userId, String funType, String newsId, String data, String extra, String time) {
		String[] old = queryNews(funType, newsId);
		ContentValues v = new ContentValues();
		v.put("userId", userId);
		v.put("funType", s(funType));
		v.put("newsId", s(newsId));
		v.put("data", data);
		v.put("extra", extra);
		v.put("time", time);
		v.put("readFlag", old[1]);
		db().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String userId, String funType, String newsId) {
		db().delete(table, "funType=? AND newsId=?", new String[] { s(funType), s(newsId) });
	}

	/** Rows {funType, data, newsId, time}, newest first, from start on; null when there are none. */
	public String[][] queryPage(int start, int count) {
		Cursor c = db().rawQuery("SELECT funType, data, newsId, time FROM " + table + " WHERE data IS NOT NULL ORDER BY CAST(time AS INTEGER) DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(start) });
		try {
			List<String[]> rows = new ArrayList<String[]>();
			while (c.moveToNext()) {
				rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
			}
			return rows.isEmpty() ? null : rows.toArray(new String[rows.size()][]);
		} finally {
			c.close();
		}
	}

	/** Marks every row of the news item; a row is added when the item is not kept yet. */
	public void saveReadFlag(String newsId, String readFlag) {
		ContentValues v = new ContentValues();
		v.put("readFlag", readFlag);
		int n = db().update(table, v, "newsId=?", new String[] { s(newsId) });
		if (n == 0) {
			v.put("funType", "");
			v.put("newsId", s(newsId));
			db().insert(table, null, v);
		}
	}

	/** The read flag kept for the news item, or null. */
	public String getReadFlag(String newsId) {
		Cursor c = db().rawQuery("SELECT readFlag FROM " + table + " WHERE newsId=? AND readFlag IS NOT NULL", new String[] { s(newsId) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}
}
