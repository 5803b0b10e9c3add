package com.fennovik.android.phone.keyboardelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.newsgroup.StockGroupMemberDbHelper;

/**
 * The user's local watch-list (自选股): the stock-group members table zixuan_group_member (StockGroupMemberDbHelper, the
 * one list that AddUserStockBroadcastReceive and the group screens also write), with three columns of its own. A row is
 * {id, name, code, marketId, type, group, warning, mark}; rows are read the last added first (loadStocks: first added first). Adds take the
 * columns name, code, marketId, type, group, warning, mark, each as one value or as an array/list with one value per
 * stock (a single value applies to every stock); a stock already in the list (same code and market) is not added
 * twice.
 */
public class StockWarningStore {
	private static final String TABLE = StockGroupMemberDbHelper.name;
	private static final String[] COLS = {"stock_name", "stock_code", "stock_market", "type", "group_name", "warning", "mark"};

	static class Helper extends SQLiteOpenHelper {
		final Context app;

		Helper(Context c) {
			super(c.getApplicationContext() != null ? c.getApplicationContext() : c, StockGroupMemberDbHelper.name, null, 1);
			app = c.getApplicationContext();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StockGroupMemberDbHelper.CTREATE_TABLE);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			db.execSQL(StockGroupMemberDbHelper.CTREATE_TABLE);
			try (Cursor cur = db.rawQuery("SELECT * FROM " + TABLE + " LIMIT 0", null)) {
				for (String col : new String[]{"type", "warning", "mark"}) {
					if (cur.getColumnIndex(col) < 0) db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + col + " TEXT");
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;

	private static synchronized SQLiteDatabase db(Context c) {
		if (helper == null || helper.app != c.getApplicationContext()) helper = new Helper(c); // one helper per app instance
		return helper.getWritableDatabase();
	}

	// ---- column values

	private static int length(Object v) {
		if (v == null) return -1;
		if (v instanceof List) return ((List<?>) v).size();
		if (v.getClass().isArray()) return Array.getLength(v);
		return -1;
	}

	private static String at(Object v, int i) {
		if (v == null) return "";
		Object o = v;
		if (v instanceof List) o = i < ((List<?>) v).size() ? ((List<?>) v).get(i) : null;
		else if (v.getClass().isArray()) o = i < Array.getLength(v) ? Array.get(v, i) : null;
		return o == null ? "" : o.toString();
	}

	/** Adds stocks given column by column (name, code, marketId, type, group, warning, mark); the number added. */
	public static synchronized int addRows(Context c, Object... columns) {
		int n = 1;
		for (Object col : columns) {
			int l = length(col);
			if (l >= 0) {
				n = l;
				break;
			}
		}
		SQLiteDatabase db = db(c);
		int added = 0;
		db.beginTransaction();
		try {
			for (int i = 0; i < n; i++) {
				ContentValues v = new ContentValues();
				for (int k = 0; k < COLS.length; k++) {
					v.put(COLS[k], k < columns.length ? at(columns[k], i) : "");
				}
				String code = v.getAsString("stock_code");
				if (code.length() == 0 || contains(db, code, v.getAsString("stock_market"))) continue;
				db.insert(TABLE, null, v);
				added++;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	private static boolean contains(SQLiteDatabase db, String code, String marketId) {
		try (Cursor cur = db.query(TABLE, new String[]{"_id"}, "stock_code=? AND stock_market=?", new String[]{code, marketId},
				null, null, null)) {
			return cur.moveToFirst();
		}
	}

	// ---- adding (the names callers use)

	public static int insert(Context c, Object name, Object code, Object marketId, Object type, Object group, Object warning, Object mark) {
		return addRows(c, name, code, marketId, type, group, warning, mark);
	}

	public static int insertAll(Context c, Object names, Object codes, Object marketIds, Object types, Object groups, Object warnings, Object marks) {
		return addRows(c, names, codes, marketIds, types, groups, warnings, marks);
	}

	public static int insertStocks(Context c, Object names, Object codes, Object marketIds, Object types, Object groups, Object warnings, Object marks) {
		return addRows(c, names, codes, marketIds, types, groups, warnings, marks);
	}

	public static int addStocks(Context c, Object names, Object codes, Object marketIds, Object types, Object groups, Object warnings, Object marks) {
		return addRows(c, names, codes, marketIds, types, groups, warnings, marks);
	}

	public static int addUserStock(Context c, Object name, Object code, Object marketId, Object type, Object group, Object warning, Object mark) {
		return addRows(c, name, code, marketId, type, group, warning, mark);
	}

	public static int addStock(Context c, Object name, Object code, Object marketId, Object type, Object group, Object warning, Object mark) {
		return addRows(c, name, code, marketId, type, group, warning, mark);
	}

	public static int saveStocks(Context c, Object names, Object codes, Object marketIds, Object types, Object groups, Object warnings, Object marks) {
		return addRows(c, names, codes, marketIds, types, groups, warnings, marks);
	}

	/** The favourites of the old app version: market kinds, names, codes and four alert prices. */
	public static int saveAll(Context c, Object marketIds, Object names, Object codes, Object alertUp, Object alertDown, Object alertUpUp, Object alertDownDown) {
		return addRows(c, names, codes, marketIds, "", "自选", alertUp, "");
	}

	/** Marks the stock as having a price warning (flag "1") or not. */
	public static synchronized void saveWarningFlag(Context c, String flag, String code) {
		ContentValues v = new ContentValues();
		v.put("warning", flag);
		db(c).update(TABLE, v, "stock_code=?", new String[]{code});
	}

	/** Sets the name and type of a listed stock (from its quote). */
	public static synchronized void updateStock(Context c, String code, String marketId, String name, String type) {
		ContentValues v = new ContentValues();
		v.put("stock_name", name);
		v.put("type", type);
		db(c).update(TABLE, v, "stock_code=? AND stock_market=?", new String[]{code, marketId});
	}

	// ---- removing

	public static synchronized void deleteAll(Context c) {
		db(c).delete(TABLE, null, null);
	}

	public static synchronized void removeStock(Context c, String code, String marketId) {
		db(c).delete(TABLE, "stock_code=? AND stock_market=?", new String[]{code, marketId});
	}

	public static void removeUserStock(Context c, String code, Object marketId) {
		removeStock(c, code, String.valueOf(marketId));
	}

	// ---- reading

	/** The list as shown: the last added first (screens that rewrite the list write it in reverse). */
	public static String[][] queryUserStocks(Context c) {
		return rows(c, "_id DESC");
	}

	private static synchronized String[][] rows(Context c, String order) {
		List<String[]> rows = new ArrayList<String[]>();
		try (Cursor cur = db(c).query(TABLE, new String[]{"_id", "stock_name", "stock_code", "stock_market", "type", "group_name", "warning", "mark"},
				null, null, null, null, order)) {
			while (cur.moveToNext()) {
				String[] r = new String[8];
				for (int i = 0; i < 8; i++) r[i] = cur.getString(i) == null ? "" : cur.getString(i);
				rows.add(r);
			}
		}
		return rows.toArray(new String[0][]);
	}

	public static String[][] getAllStocks(Context c) {
		return queryUserStocks(c);
	}

	public static String[][] getStocks(Context c) {
		return queryUserStocks(c);
	}

	public static String[][] getUserStocks(Context c) {
		return queryUserStocks(c);
	}

	/** The list in the order it was stored (the first added first), as the cloud upload sends it. */
	public static String[][] loadStocks(Context c) {
		return rows(c, "_id");
	}

	public static int getCount(Context c) {
		return queryUserStocks(c).length;
	}

	public static int getUserStockCount(Context c) {
		return getCount(c);
	}

	public static synchronized boolean isUserStock(Context c, String code, String marketId) {
		return contains(db(c), code, marketId);
	}

	public static boolean containsStock(Context c, String code, String marketId) {
		return isUserStock(c, code, marketId);
	}

	/** {codes joined by ",", market ids joined by ","} in list order. */
	public static String[] getCodesAndMarketIds(Context c) {
		StringBuilder codes = new StringBuilder(), markets = new StringBuilder();
		for (String[] r : queryUserStocks(c)) {
			if (codes.length() > 0) {
				codes.append(',');
				markets.append(',');
			}
			codes.append(r[2]);
			markets.append(r[3]);
		}
		return new String[]{codes.toString(), markets.toString()};
	}

	public static String[] getUserStockCodesAndMarkets(Context c) {
		return getCodesAndMarketIds(c);
	}

	public static String[] queryCodesAndMarketIds(Context c) {
		return getCodesAndMarketIds(c);
	}

	public static String[] loadStockCodesAndMarkets(Context c) {
		return getCodesAndMarketIds(c);
	}

	/** The codes joined by ","; "" for an empty list. */
	public static String getStockCodes(Context c) {
		return getCodesAndMarketIds(c)[0];
	}

	public static String getStoredStocks(Context c) {
		return getStockCodes(c);
	}

	public static String getSelfStocks(Context c) {
		return getStockCodes(c);
	}

	/** The list as "code,marketId" items joined by ";" (for the H5 pages). */
	public static String getWarningData(Context c) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : queryUserStocks(c)) {
			if (sb.length() > 0) sb.append(';');
			sb.append(r[2]).append(',').append(r[3]);
		}
		return sb.toString();
	}
}
