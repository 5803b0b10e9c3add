package com.fennovik.stocksearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the keyboard-elf database "KeyBoardElf" (copied from the asset of the same name by
 * StockSearchDao.copyDatabaseIfAbsent). A database created here before the copy gets the same
 * table, empty, so searches on it find nothing instead of failing.
 */
public class KeyboardElfDbHelper extends SQLiteOpenHelper {
    public static final String NAME = "KeyBoardElf";
    public static final int VERSION = 1;

    public KeyboardElfDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NAME + " (stockCode VARCHAR, stockName VARCHAR, py VARCHAR,"
                + " marketId VARCHAR, codeType VARCHAR, stockMark VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
