/*
 * Opens the on-device SQLite file holding the user's news channels and creates its one channel
 * table on first open. getInstance keeps a single helper per application context.
 */
package com.fennovik.stocknews.channel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the user's news channels (table channel). */
public class ChannelDbHelper extends SQLiteOpenHelper {
	public static final String TABLE = "channel";
	private static ChannelDbHelper instance;

	private ChannelDbHelper(Context context) {
		super(context, "kds_news_channel.db", null, 1);
	}

	private static Context instanceContext;

	/** The helper of the application's database (one per application). */
	public static synchronized ChannelDbHelper getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the helper, and ChannelManager compares helpers
		// by identity, so it then builds a new manager as well.
		if (instance == null || instanceContext != app) {
			instance = new ChannelDbHelper(app);
			instanceContext = app;
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, funName TEXT, funType TEXT,"
				+ " orderId INTEGER, selected INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
