/*
 * Wraps the shortcut table for callers that manage the connection themselves: getWritableDb opens
 * it, and the other methods each run one statement from ShortcutDbHelper on that connection and
 * leave closing it to the caller.
 */
package kds.fennovik.homepage.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class ShortcutDao {
    private ShortcutDbHelper helper;

    public ShortcutDao(Context context) {
        // Always asks for schema version 1; ShortcutDbHelper creates the table when the database
        // file is new.
        helper = new ShortcutDbHelper(context, 1);
    }

    public SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    public void insertShortcut(SQLiteDatabase db,
                               String fun_key,
                               String title,
                               String svg,
                               String icon_url,
                               String color,
                               String action,
                               int page_num,
                               int page_item,
                               String enable_flag) {
        // Values are bound in the column order of INSERT_DATA, with page_num and page_item going
        // in as integers between action and enable_flag.
        db.execSQL(ShortcutDbHelper.INSERT_DATA, new Object[]{fun_key, title, svg, icon_url, color, action, page_num, page_item, enable_flag});
    }

    public void delAll(SQLiteDatabase db) {
    	if(db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,ShortcutDbHelper.DELETE_DATA);
		}else {
			db.execSQL(ShortcutDbHelper.DELETE_DATA);
		}
    }

    public boolean hasRecords(SQLiteDatabase db){
        Cursor c = null ;
        if(db instanceof SQLiteDatabase) {
          c = NBSSQLiteInstrumentation.rawQuery(db,ShortcutDbHelper.SELECT_ALL, null);
		}else {
			c =  db.rawQuery(ShortcutDbHelper.SELECT_ALL, null);
		}
        try {
            // Returns true on the first row read, so this only checks that at least one row
            // exists; the finally block closes the cursor on both paths.
            while (c.moveToNext()) {
                return true;
            }
        } finally {
            c.close();
        }
        return  false;
    }

}
