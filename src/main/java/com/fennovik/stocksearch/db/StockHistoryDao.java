/*
 * Reads and writes the search history table through HistoryDbHelper. Every public method is
 * synchronized on the DAO instance, opens the database itself and closes it in finally, so no
 * connection is kept between calls. insertHistory appends a row stamped with the current time,
 * getHistory returns up to ten rows newest first, isInHistory tests for a code and market pair,
 * and clearHistory deletes every row. The insert and clear methods print and swallow exceptions;
 * the two query methods let them propagate to the caller.
 */
package com.fennovik.stocksearch.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.stocksearch.bean.StockBean;

public class StockHistoryDao {

    private HistoryDbHelper helper;
    /**
     * Passed to the helper as the schema version; raising it triggers the empty onUpgrade.
     */
    private int version = 1;

    public StockHistoryDao(Context context) {

        helper = new HistoryDbHelper(context, version);


    }

    /**
     * 获取可写数据库，helper 未创建时抛出异常
     */
    private SQLiteDatabase getWritableDb() {

        SQLiteDatabase db = null;
        if (helper != null) {

            db = helper.getWritableDatabase();

        } else {

            throw new NullPointerException("缓存控制器没有创建实例，请在StockNewsInit.java文件中进行初始化创建！");

        }
        return db;
    }


    public synchronized void insertHistory(StockBean stockInfo) {

        SQLiteDatabase db = null;

        try {
            // No duplicate check is made, so inserting the same stock twice stores two rows;
            // isInHistory can be used first to avoid this.
            String sql = "insert into " + helper.name + " (stockCode,stockName,py,marketId,codeType,stockMark,uptime) values(?,?,?,?,?,?,?)";

            db = getWritableDb();


            db.beginTransaction();


            // uptime is milliseconds as a decimal string; it sorts as text correctly only while
            // all values have the same digit count, such as 13-digit millisecond values.
            db.execSQL(sql, new Object[]{stockInfo.stockCode, stockInfo.stockName, stockInfo.py, stockInfo.marketId, stockInfo.codeType, stockInfo.stockMark, System.currentTimeMillis() + ""});
            db.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();


        } finally {

            // endTransaction without setTransactionSuccessful rolls back, so a failed insert
            // leaves no partial row.
            if (db != null) {

                db.endTransaction();
                db.close();
            }

        }


    }

    public synchronized void clearHistory() {

        SQLiteDatabase db = null;

        try {

            db = getWritableDb();
            String[] whereArgs = new String[]{};
            // db's static type is SQLiteDatabase, so any non-null db takes the instrumented
            // branch; the where clause "1" matches every row.
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(helper.name, "1", whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, helper.name, "1", whereArgs);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (db != null) {

                db.close();
            }

        }


    }

    public synchronized StockBean[] getHistory() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        StockBean[] result;
        try {

            db = helper.getReadableDatabase();
            db.beginTransaction();

            // Text ordering on uptime plus limit 0,10 returns at most the ten latest rows, newest
            // first.
            String queryString = "SELECT * from " + helper.name + " order by uptime desc limit 0,10";

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(queryString, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, queryString, null);
            }

            // An empty table gives a zero-length array, never null.
            result = new StockBean[cursor.getCount()];

            int g = 0;
            while (cursor.moveToNext()) {


                StockBean bean = new StockBean();
                // Columns are read by index in onCreate's column order through SELECT *; uptime at
                // index 6 is not copied.
                bean.stockCode = cursor.getString(0);
                bean.stockName = cursor.getString(1);
                bean.py = cursor.getString(2);
                bean.marketId = cursor.getString(3);
                bean.codeType = cursor.getString(4);
                bean.stockMark = cursor.getString(5);
                result[g] = bean;
                g++;

            }
            db.setTransactionSuccessful();


        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();

            }

        }

        return result;

    }

    public synchronized boolean isInHistory(String stockCode, String marketId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean result;
        try {

            db = helper.getReadableDatabase();
            db.beginTransaction();

            String queryString = "SELECT * from " + helper.name + " where stockCode=? and marketId=?";

            String[] selectionArgs = new String[]{stockCode, marketId};

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(queryString, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, queryString, selectionArgs);
            }

            // Only the row count is used, so duplicate rows still give true.
            result = cursor.getCount() > 0;
            db.setTransactionSuccessful();


        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();

            }

        }

        return result;

    }

}
