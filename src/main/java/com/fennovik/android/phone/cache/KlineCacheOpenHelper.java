package com.fennovik.android.phone.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the K-line cache database; one row a cached bar time (dwtime) per stock, market and
 * K-line type, read back in insertion order by KlineCacheDao.
 */
public class KlineCacheOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "kline_cache.db";
	public static final String TABLE = "kline_cache_data";

	public KlineCacheOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE + " (_id integer primary key autoincrement, "
				+ "stock_code text, market_id integer, kline_type integer, dwtime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE);
		onCreate(db);
	}
}
