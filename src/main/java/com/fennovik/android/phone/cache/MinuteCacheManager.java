/*
 * Returns the latest cached minute time for a stock on the current server date through a shared
 * singleton. queryLastMinuteDwtime passes ServerDateCache.getServerDate() to MinuteCacheDao, reads
 * the last row's dwtime, then closes the cursor and database.
 */
package com.fennovik.android.phone.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.android.phone.config.HqConfig;
import com.fennovik.commons.util.StringUtils;

public class MinuteCacheManager {
	
	private static MinuteCacheManager instance = new MinuteCacheManager();
	public static MinuteCacheManager getInstance() {
		return instance;
	}
	
	public synchronized int queryLastMinuteDwtime(String stockCode, int marketId) {
		int time = 0;
		
		// Returns 0 without touching the database when caching is off, marketId is -1 or stockCode
		// is empty.
		if(HqConfig.hasHQCache && marketId != -1 && !StringUtils.isEmpty(stockCode)) {
			MinuteCacheDao dao = MinuteCacheDao.getInstance();
			SQLiteDatabase db = dao.openReadableDatabase();
			Cursor cursor = dao.queryMinuteDwtime(db, ServerDateCache.getServerDate(), stockCode, marketId);		
			try {
				// Any read failure is swallowed, leaving time at 0.
				if(cursor != null && cursor.getCount() != 0) {
					cursor.moveToLast();
					time = cursor.getInt(0);
				}
			} catch (Exception e) {
			} finally {
				if(cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		
		return time;
	}

}
