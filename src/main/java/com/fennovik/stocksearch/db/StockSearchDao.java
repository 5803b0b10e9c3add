/*
 * Queries a prebuilt stock lookup database, table KeyBoardElf, opened through KeyboardElfDbHelper.
 * copyDatabaseIfAbsent is meant to run before any search: when the file in the app's database
 * directory does not open, it opens the helper once and then overwrites the file with the asset of
 * the same name. searchStocks matches the key anywhere in pinyin, code or name.
 * searchStocksByPrefix matches only the start of pinyin or code, among rows whose marketId is 33.
 * Each search maps columns 0 to 5 into StockBean, caps results at 20 rows ordered by code, and
 * closes the database before returning.
 */
package com.fennovik.stocksearch.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.stocksearch.bean.StockBean;

import java.io.File;
import java.io.IOException;

public class StockSearchDao {

    private SQLiteOpenHelper sqliteOpenHelper;

    public StockSearchDao(Context context) {

        sqliteOpenHelper = new KeyboardElfDbHelper(context);

        // Opening once through SQLiteOpenHelper makes it create the database file if absent; it is
        // closed right away.
        SQLiteDatabase db = getReadableDb();

        if (db != null) {

            db.close();
        }

    }

    public SQLiteDatabase getReadableDb() {

        return sqliteOpenHelper.getReadableDatabase();

    }

    /**
     * dbAssetFile names both the asset and the database file. Returns true only when a copy was
     * made; it returns false when the file was already valid or when the copy threw an
     * IOException.
     */
    public static boolean copyDatabaseIfAbsent(Context context, String dbAssetFile,String path) {

        File dbFile = context.getDatabasePath(dbAssetFile);
        boolean result = false;
        try {
            // Example: on first launch no file exists, the open fails, and the asset is copied in.
            if (DbFileUtils.isDatabaseValid(dbFile.getAbsolutePath()) == false) {

                // 先创建并打开一次数据库，再用资源文件覆盖
                new StockSearchDao(context);

                DbFileUtils.copyAssetToFile(context, dbAssetFile, dbFile.getAbsolutePath());
                result = true;

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    public StockBean[] searchStocks(String key) {

        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();

        StockBean[] result;
        Cursor cursor = null;
        try {

            db.beginTransaction();

            String queryString = "SELECT * from KeyBoardElf where py like ? or stockCode like ? or stockName like ? order by stockCode limit 0,20";

            // The key is wrapped on both sides, so "60" becomes "%60%"; any % or _ inside the key
            // also acts as a wildcard, and a null key becomes the literal "%null%".
            String[] selectionArgs = new String[]{"%" + key + "%", "%" + key + "%", "%" + key + "%"};


            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(queryString, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, queryString, selectionArgs);
            }

            // limit 0,20 caps the array at 20 entries; no match yields an empty array.
            result = new StockBean[cursor.getCount()];

            int g = 0;
            while (cursor.moveToNext()) {

                StockBean bean = new StockBean();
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

    public StockBean[] searchStocksByPrefix(String key) {

        SQLiteDatabase db = sqliteOpenHelper.getReadableDatabase();

        StockBean[] result;
        Cursor cursor = null;

        try {
            // Only a trailing wildcard is added, so "pa" becomes "pa%" and matches values that
            // start with it.
            key = String.format("%s%%", key);


            // SQLite identifiers are case-insensitive, so keyboardelf and stockcode name the same
            // table and column as in searchStocks.
            String queryString = "SELECT * from keyboardelf where marketId=33 and (py like ? or stockcode like ?) order by stockcode limit 0,20";

            String[] selectionArgs = new String[]{key, key};


            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(queryString, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, queryString, selectionArgs);
            }


            result = new StockBean[cursor.getCount()];

            int g = 0;
            while (cursor.moveToNext()) {

                StockBean bean = new StockBean();
                bean.stockCode = cursor.getString(0);
                bean.stockName = cursor.getString(1);
                bean.py = cursor.getString(2);
                bean.marketId = cursor.getString(3);
                bean.codeType = cursor.getString(4);
                bean.stockMark = cursor.getString(5);
                result[g] = bean;
                g++;

            }


        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This method uses no transaction, so only the cursor and the database need closing
            // here.
            db.close();
        }

        return result;

    }

}
