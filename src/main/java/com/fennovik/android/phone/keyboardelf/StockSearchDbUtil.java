package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.stocksearch.db.KeyboardElfDbHelper;
import com.fennovik.stocksearch.db.StockSearchDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard-elf database (the "KeyBoardElf" asset copied into databases/) as the older screens
 * use it. Rows are String[8]: code, name, pinyin, code type, market id, then three cells the
 * screens fill from quotes (suspended, limit up, limit down).
 */
public class StockSearchDbUtil {
    /** Market ids of the Shanghai and Shenzhen A-share markets. */
    private static final String HS_MARKETS = "('1','2')";
    private static final int MAX_ROWS = 20;

    private final KeyboardElfDbHelper helper;
    private boolean isSearchHSAgu = false;

    public StockSearchDbUtil(Context context) {
        helper = new KeyboardElfDbHelper(context);
    }

    /** Whether the database file is already in the app's databases folder. */
    public static boolean isDbExists(String dbName, String packageName) {
        return new File("/data/data/" + packageName + "/databases/" + dbName).exists();
    }

    /** Copies the asset dbName into databases/ unless a valid database is there; true after a copy. */
    public static boolean copyDb(Context context, String dbName, String packageName) {
        return StockSearchDao.copyDatabaseIfAbsent(context, dbName, packageName);
    }

    /** true: searchStocks looks only at the Shanghai and Shenzhen markets. */
    public void setIsSearchHSAgu(boolean isSearchHSAgu) {
        this.isSearchHSAgu = isSearchHSAgu;
    }

    /** Stocks whose code or pinyin starts with key, or whose name contains it; 20 at most, by code. */
    public String[][] searchStocks(String key) {
        return query(isSearchHSAgu ? " and marketId in " + HS_MARKETS : "", key);
    }

    /** As searchStocks, outside the Shanghai and Shenzhen markets. */
    public String[][] searchOtherStocks(String key) {
        return query(" and marketId not in " + HS_MARKETS, key);
    }

    /** The market ids of every stock with this code (one code can be listed in several markets). */
    public List<String> getMarketIds(String code) {
        List<String> ids = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT marketId FROM KeyBoardElf WHERE stockCode = ?", new String[]{code});
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
            db.close();
        }
        return ids;
    }

    /** The code type of the stock in the market, "" where the database does not list it. */
    public String getCodeType(String code, String marketId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT codeType FROM KeyBoardElf WHERE stockCode = ? AND marketId = ?", new String[]{code, marketId});
        try {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
            db.close();
        }
    }

    private String[][] query(String marketClause, String key) {
        if (key == null || key.length() == 0) {
            return new String[0][8];
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT stockCode, stockName, py, codeType, marketId FROM KeyBoardElf"
                + " WHERE (stockCode LIKE ? OR py LIKE ? OR stockName LIKE ?)" + marketClause
                + " ORDER BY stockCode LIMIT " + MAX_ROWS, new String[]{key + "%", key + "%", "%" + key + "%"});
        try {
            String[][] rows = new String[c.getCount()][8];
            for (int i = 0; c.moveToNext(); i++) {
                for (int j = 0; j < 5; j++) {
                    rows[i][j] = c.getString(j);
                }
                rows[i][5] = rows[i][6] = rows[i][7] = "";
            }
            return rows;
        } finally {
            c.close();
            db.close();
        }
    }
}
