/*
 * Finds the most recent cached kline time for a stock through a shared singleton.
 * queryLastKlineDwtime gets a readable database from a new KlineCacheDao, queries dwtime, takes
 * the last row's value and then closes the cursor and database. toKlineType separately sorts raw
 * type codes into a date group or a minute group.
 */
package com.fennovik.android.phone.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.android.phone.config.HqConfig;

public class KlineCacheManager {
	
	private static KlineCacheManager instance = new KlineCacheManager();
	public static KlineCacheManager getInstance() {
		return instance;
	}
	
	public static final int KLINE_TYPE_DATE = 0;		//日K，周K，月K，年K
	public static final int KLINE_TYPE_MINUTE = 1;		//1分钟K线，K分钟K线，60分钟K线，日内分钟K线
	
	public int toKlineType(short type) {
		int klineType;
		
		// Codes 257, 259, 262 and 268 map to KLINE_TYPE_MINUTE, and every other value maps to
		// KLINE_TYPE_DATE.
		switch (type) {
		case 257:
		case 259:
		case 262:
		case 268:
			klineType = KLINE_TYPE_MINUTE;
			break;
		default:
			klineType = KLINE_TYPE_DATE;
			break;
		}
		
		return klineType;
	}
	
	/**
	 * Returns 0 when caching is off, no row matches or reading throws, because the exception is
	 * swallowed.
	 */
	public synchronized int queryLastKlineDwtime(String stockCode, int marketId, short klineType) {
		int time = 0;
		
		if(HqConfig.hasHQCache) {
			KlineCacheDao dao = KlineCacheDao.getInstance();
			
			SQLiteDatabase db = dao.openReadableDatabase();
			Cursor cursor = dao.queryKlineDwtime(db, stockCode, marketId, klineType);		
			try {
				if (cursor != null && cursor.getCount() != 0) {
					// The query has no ORDER BY, so this is the last row in whatever order SQLite
					// returns.
					cursor.moveToLast();
					time = cursor.getInt(0);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// Runs even when the cursor is null or reading failed, so the database is closed
				// on every path.
				db.close();
			}
		}
		
		return time;
	}

}
