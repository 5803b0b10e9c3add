/* Stand-in for the Tingyun (networkbench) APM SDK, which is not rebuilt: calls pass straight through to the platform. */
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public static int delete(SQLiteDatabase db, String table, String where, String[] args) {
        return db.delete(table, where, args);
    }
}
