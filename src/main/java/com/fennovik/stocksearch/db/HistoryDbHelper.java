/*
 * SQLiteOpenHelper for the search history database, whose file and single table are both named
 * stockPreviewHistory. onCreate builds the table with seven text columns, where uptime holds the
 * insert time as text.
 */
package com.fennovik.stocksearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class HistoryDbHelper extends SQLiteOpenHelper {

    public final String name="stockPreviewHistory";

    public HistoryDbHelper(Context context, int version) {
        super(context, "stockPreviewHistory", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE IF NOT EXISTS " + name + " (stockCode VARCHAR ,stockName VARCHAR,py VARCHAR,marketId VARCHAR,codeType VARCHAR,stockMark VARCHAR,uptime VARCHAR)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * Empty, so raising the version leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
