/*
 * Writes rows straight into the K-line and minute cache databases through their open helpers, then
 * checks what the managers' queries return. K-line rows are matched by code, market and type;
 * minute rows are matched also by the cached server date. The tests also cover the case where
 * HqConfig.hasHQCache is switched off, and check how period codes map to minute or date K-lines.
 */
package com.fennovik.android.phone.cache;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.android.phone.config.HqConfig;
import com.fennovik.common.android.resources.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The minute and K-line caches: rows stored in their databases are read back by the managers. */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreReadTest {

	/**
	 * Each test starts with the application context set and the config loaded. Server date 0
	 * ensures no earlier test's date affects minute lookups.
	 */
	@Before
	public void setUp() {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
		HqConfig.loadConfig();
		ServerDateCache.saveServerDate(0);
	}

	/**
	 * Each call opens the database at version 1, inserts one row and closes it, so the managers
	 * later read from the same files.
	 */
	private static void storeKline(String code, int market, int type, int dwtime) {
		SQLiteDatabase db = new KlineCacheOpenHelper(RuntimeEnvironment.getApplication(), 1).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("stock_code", code);
		v.put("market_id", market);
		v.put("kline_type", type);
		v.put("dwtime", dwtime);
		db.insert("kline_cache_data", null, v);
		db.close();
	}

	private static void storeMinute(int date, String code, int market, int dwtime) {
		SQLiteDatabase db = new MinuteCacheOpenHelper(RuntimeEnvironment.getApplication(), 1).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("date", date);
		v.put("stock_code", code);
		v.put("market_id", market);
		v.put("dwtime", dwtime);
		db.insert("minute_cache_data", null, v);
		db.close();
	}

	@Test
	public void storedBarsAreReadBackLastFirst() {
		storeKline("600000", 1, 513, 20261210);
		storeKline("600000", 1, 513, 20261211);
		storeKline("600000", 1, 259, 1455);

		KlineCacheManager kline = KlineCacheManager.getInstance();
		// Of the two rows with type 513, the larger dwtime (20261211) is returned. The 259 row is
		// kept apart by its type, and a code with no rows yields 0.
		assertEquals(20261211, kline.queryLastKlineDwtime("600000", 1, (short) 513));
		assertEquals(1455, kline.queryLastKlineDwtime("600000", 1, (short) 259));
		assertEquals(0, kline.queryLastKlineDwtime("000001", 2, (short) 513));
	}

	/** One test for the minute cache: its DAO is a process-wide singleton bound to the first context. */
	@Test
	public void minuteRowsCountOnlyForTheServerDateAndAKnownMarket() {
		storeMinute(20261210, "600000", 1, 1459);
		storeMinute(20261210, "600000", 1, 1500);
		// With the server date set one day past the rows' date, no row counts and the result is 0.
		// With the matching date, the latest dwtime of 1500 is returned. Market -1 or an empty
		// code also gives 0.
		MinuteCacheManager minute = MinuteCacheManager.getInstance();
		ServerDateCache.saveServerDate(20261211);
		assertEquals(0, minute.queryLastMinuteDwtime("600000", 1));
		ServerDateCache.saveServerDate(20261210);
		assertEquals(1500, minute.queryLastMinuteDwtime("600000", 1));
		assertEquals(0, minute.queryLastMinuteDwtime("600000", -1));
		assertEquals(0, minute.queryLastMinuteDwtime("", 1));
	}

	@Test
	public void cacheSwitchedOffReadsNothing() {
		storeKline("600000", 1, 513, 20261211);
		// With the switch off, the query returns 0 even though a matching row exists.
		HqConfig.hasHQCache = false;
		assertEquals(0, KlineCacheManager.getInstance().queryLastKlineDwtime("600000", 1, (short) 513));
	}

	@Test
	public void onlyMinutePeriodsAreMinuteKlines() {
		KlineCacheManager m = KlineCacheManager.getInstance();
		// Types 257, 259, 262 and 268 count as minute K-lines. Types 513, 769 and 1025, and also
		// 0, fall to the date type.
		for (short t : new short[] { 257, 259, 262, 268 }) {
			assertEquals(KlineCacheManager.KLINE_TYPE_MINUTE, m.toKlineType(t));
		}
		for (short t : new short[] { 513, 769, 1025, 0 }) {
			assertEquals(KlineCacheManager.KLINE_TYPE_DATE, m.toKlineType(t));
		}
	}
}
