package com.fennovik.android.phone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock list the user opened a stock from (name, code, market, type of each row), so the stock detail screen
 * can page to the previous and next stock. Lists of quote rows are taken with the column numbers of name, code, market
 * and type; the list is replaced each time.
 */
public class StockCache {
	private static final List<StockCache> list = new ArrayList<StockCache>();
	private static final StockCache instance = new StockCache();

	public String stockName;
	public String stockCode;
	public short marketId;
	public short stockType;

	public static StockCache getInstance() {
		return instance;
	}

	public static List<StockCache> getStockList() {
		return list;
	}

	public static void addToCacheList(StockCache s) {
		if (s != null) list.add(s);
	}

	private static short num(Object o) {
		if (o == null) return 0;
		try {
			return (short) Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Replaces the list by the rows; cols = {name, code, market, type} column numbers. */
	public static void saveRows(Object[][] rows, int[] cols) {
		list.clear();
		if (rows == null || cols == null || cols.length < 4) return;
		for (Object[] r : rows) {
			if (r == null || r.length <= Math.max(Math.max(cols[0], cols[1]), Math.max(cols[2], cols[3]))) continue;
			if (r[cols[1]] == null || r[cols[1]].toString().length() == 0) continue; // a list's trailing blank row is no stock
			StockCache s = new StockCache();
			s.stockName = r[cols[0]] == null ? "" : r[cols[0]].toString();
			s.stockCode = r[cols[1]] == null ? "" : r[cols[1]].toString();
			s.marketId = num(r[cols[2]]);
			s.stockType = num(r[cols[3]]);
			list.add(s);
		}
	}

	// other names callers use for the same replacement
	public static void save(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void saveStockList(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void put(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheStocks(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheData(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheStockList(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void updateStockCache(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void store(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void setSortColumns(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void setStockDatas(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheStockInfo(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void setFields(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void setStocks(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void setStockList(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheStockData(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	/** One page of rows (pageInfo = {begin index, page size}): the list holds that page. */
	public static void save(Object[][] rows, int[] cols, int[] pageInfo) {
		saveRows(rows, cols);
	}

	public static void cacheAllStocks(Object[][] rows, int[] cols) {
		saveRows(rows, cols);
	}

	public static void cacheStocks(Object[][] rows, int[] cols, int[] pageInfo) {
		saveRows(rows, cols);
	}

	public static void saveStockPage(Object[][] rows, int[] cols, int[] pageInfo) {
		saveRows(rows, cols);
	}

	public static void saveStockListPage(Object[][] rows, int[] cols, int[] pageInfo) {
		saveRows(rows, cols);
	}

	public static void cacheStocksPage(Object[][] rows, int[] cols, int[] pageInfo) {
		saveRows(rows, cols);
	}

	public static void clear() {
		list.clear();
	}

	public static void reset() {
		list.clear();
	}

	public static void prepareCacheList() {
		list.clear();
	}

	public static void clearCacheList() {
		list.clear();
	}

	public static void init() {
		list.clear();
	}

}
