package com.fennovik.android.phone.footprint;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The footprint database: table myfootprint of the stocks last viewed (code, name, trade type), one row a code,
 * in the order they were added.
 */
public class FootprintOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "myfootprint.db";

	public FootprintOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists myfootprint (stockCode text primary key, stockName text, jyType text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists myfootprint");
		onCreate(db);
	}
}
