/*
 * Runs read queries against a local kline cache database opened through KlineCacheOpenHelper. A
 * caller opens a readable database with openReadableDatabase and passes it to queryKlineDwtime.
 * That returns a cursor of dwtime values for one stock, market and kline type. The caller must
 * close both the cursor and the database.
 */
package com.fennovik.android.phone.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.common.android.resources.AppContextHolder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class KlineCacheDao {
	
	private static KlineCacheDao dao;
	private KlineCacheOpenHelper helper;
	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	private Lock readLock = lock.readLock(); 
	private Lock writeLock = lock.writeLock();
	
	public KlineCacheDao() {
		if(helper == null) {
			helper = new KlineCacheOpenHelper(AppContextHolder.getContext(), 1);
		}
	}
	
	// Creates a new instance on every call
	public static KlineCacheDao getInstance() {
		dao = new KlineCacheDao();
		return dao;		
	}

	public SQLiteDatabase openReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public Cursor queryKlineDwtime(SQLiteDatabase db, String stockCode, int marketId, short klineType) {
		Cursor cursor = null;
		
		// Returns null instead of a cursor when the database is closed, so callers must
		// null-check.
		if (!db.isOpen())
			return null;
		
		String sql = "select dwtime from kline_cache_data where stock_code=? and market_id=? and kline_type=?";
		// Numeric arguments are bound as their decimal text, e.g. marketId 1 and klineType 257
		// become "1" and "257".
		String[] args = {stockCode, ""+marketId, ""+klineType};
		
		cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, args);
		return cursor;
	}

}
