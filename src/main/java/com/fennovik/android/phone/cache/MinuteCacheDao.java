/*
 * Gives read access to a local minute cache database through one instance created when the class
 * loads. A caller gets a readable database from openReadableDatabase and passes it to
 * queryMinuteDwtime. That returns a cursor of dwtime values for one date, stock and market. The
 * caller owns both and closes them.
 */
package com.fennovik.android.phone.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.common.android.resources.AppContextHolder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MinuteCacheDao {

	/**
	 * getInstance always returns this object, whose helper is built from the AppContextHolder
	 * context available at class load.
	 */
	private static MinuteCacheDao dao = new MinuteCacheDao();
	private MinuteCacheOpenHelper helper;

	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	private Lock readLock = lock.readLock();
	private Lock writeLock = lock.writeLock();

	public MinuteCacheDao() {
		if (helper == null) {
			helper = new MinuteCacheOpenHelper(AppContextHolder.getContext(), 1);
		}
	}

	public static MinuteCacheDao getInstance() {
		return dao;
	}

	public SQLiteDatabase openReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public Cursor queryMinuteDwtime(SQLiteDatabase db, int date, String stockCode, int marketId) {
		Cursor cursor = null;
		
		// A marketId of -1 yields null, just like a closed database, so no query runs.
		if (!db.isOpen() || marketId == -1)
			return null;
		
		String sql = "select dwtime from minute_cache_data where date=? and stock_code=? and market_id=?";
		// All arguments are bound as strings, so date and marketId go in as their decimal text.
		String[] args = {date + "", stockCode, marketId + ""};
		
		cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, args);
		return cursor;
	}
	
}
