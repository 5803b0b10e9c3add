package com.fennovik.android.phone.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the minute-chart cache database; one row a cached minute time (dwtime) per trading date,
 * stock and market, read back in insertion order by MinuteCacheDao.
 */
public class MinuteCacheOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "minute_cache.db";
	public static final String TABLE = "minute_cache_data";

	public MinuteCacheOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE + " (_id integer primary key autoincrement, "
				+ "date integer, stock_code text, market_id integer, dwtime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE);
		onCreate(db);
	}
}
