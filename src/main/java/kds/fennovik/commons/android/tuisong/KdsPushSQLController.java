/*
 * Wraps a KdsPushSQLHelper to read and write rows of the push-message table, each row holding an
 * auto-increment id, a type, an extra field and a message value. Callers open a database through
 * getWdb or getRdb and pass it to the insert, delete and select methods. The select methods close
 * the cursor, the database and the helper themselves, so a controller is spent after one select
 * and a new one must be built for further work. The write methods leave closing the database to
 * the caller.
 */
package kds.fennovik.commons.android.tuisong;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class KdsPushSQLController {
    private KdsPushSQLHelper helper;
    public KdsPushSQLController(Context context) {
        helper = new KdsPushSQLHelper(context, KdsPushSQLHelper.USER_STOCK_TABLE_VERSION_NUMBER);
    }

    /**
     * Clears the helper, so later getRdb calls on this controller fail and getWdb returns null.
     * Calling it twice does nothing more.
     */
    public void closeHelper(){
        if(helper!=null){
            helper.close();
            helper = null;
        }
    }

    /**
     * Returns null instead of throwing when the writable database cannot be opened, including
     * after closeHelper has cleared the helper.
     */
    public SQLiteDatabase getWdb() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public SQLiteDatabase getRdb() {
        return helper.getReadableDatabase();
    }

    /** db.close()由外部来调 **/
    public void insert(SQLiteDatabase db, String type, String extra, String message_value) {
        // Any failure is printed and then rethrown, leaving the caller to handle it.
        try {
            db.execSQL(KdsPushSQLHelper.INSERT_DATA, new Object[] {type, extra, message_value });
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    public void delete(SQLiteDatabase db) {
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(KdsPushSQLHelper.DELETE_DATA);
        }else {
            NBSSQLiteInstrumentation.execSQL(db, KdsPushSQLHelper.DELETE_DATA);
        }
    }
    public void deleteById(SQLiteDatabase db, int id) {
        db.execSQL(KdsPushSQLHelper.DELETE_FROM__ID, new Object[] { id });
    }
    /**
     * Returns rows in cursor order as [id, type, extra, message_value] string arrays, or null when
     * the table is empty.
     */
    public String[][] selectAll(SQLiteDatabase db) {
        String[][] ret = null ;
        Cursor cursor;
        if(!(db instanceof SQLiteDatabase)) {
            cursor= db.rawQuery(KdsPushSQLHelper.SELECT_ALL, null);
        }else {
            cursor= NBSSQLiteInstrumentation.rawQuery(db, KdsPushSQLHelper.SELECT_ALL, null);
        }
        try {
            if(cursor.getCount()>0){
                // Sized from the row count; columns 0 to 3 follow the table's declared column
                // order because the query selects every column.
                ret = new String[cursor.getCount()][4];
                int i=cursor.getCount();
                int j = 0 ;
                while (cursor.moveToNext()) {
                    ret[j][0] = cursor.getString(0);// _id
                    ret[j][1] = cursor.getString(1);// Type
                    ret[j][2] = cursor.getString(2);// Extra
                    ret[j][3] = cursor.getString(3);// message
                    j++;
                }
            }
        } finally {
            cursor.close();
            db.close();
            closeHelper();
        }
        return ret;           //返回顺序查找结构
    }
    /**
     * Fills the array from the end so the last row read lands first. With 3 rows, the first cursor
     * row (j=0) goes to index 3-0-1=2 and the third to index 0. Returns null when there are no
     * rows.
     */
    public String[][] selectAllInvert(SQLiteDatabase db) {
        String[][] ret = null ;
        Cursor cursor;
        if(!(db instanceof SQLiteDatabase)) {
            cursor= db.rawQuery(KdsPushSQLHelper.SELECT_ALL, null);
        }else {
            cursor= NBSSQLiteInstrumentation.rawQuery(db, KdsPushSQLHelper.SELECT_ALL, null);
        }
        db.beginTransaction();
        try {
            if(cursor.getCount()>0){
                ret = new String[cursor.getCount()][4];
                int i=cursor.getCount();
                int j = 0 ;
                while (cursor.moveToNext()) {
                    ret[i-j-1][0] = cursor.getString(0);// _id
                    ret[i-j-1][1]  = cursor.getString(1);// Type
                    ret[i-j-1][2] = cursor.getString(2);// Extra
                    ret[i-j-1][3] = cursor.getString(3);// message
                    j++;
                }
            }
        } finally {
            // Runs in finally, so the transaction is marked successful and ended even when reading
            // throws.
            db.setTransactionSuccessful();          //设置事务标志为成功，不设置会自动回滚不提交
            db.endTransaction();                    //处理完成
            cursor.close();
            db.close();
            closeHelper();
        }
        return ret;           //返回逆序查找结构
    }
    public void deleteByType(SQLiteDatabase db, String type) {
        db.execSQL(KdsPushSQLHelper.DELETE_FROM_TYPE, new Object[] { type });
    }
    /**
     * Opens its own controller and database, sets extra and message_value on every row whose type
     * matches, then closes both. Rows with other types stay untouched, and nothing is inserted
     * when no row matches.
     */
    public static void updateKdsPushDb(Context context,String type,String extra,String message_value){
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = instance.getWdb();
        try{
            db.execSQL(KdsPushSQLHelper.UPDATE_ALL,new Object[]{extra,message_value,type});
        }finally {
            db.close();
            instance.closeHelper();
        }
    }
    /**
     * Same row layout as selectAll, but only rows whose type equals the given value; returns null
     * when none match.
     */
    public String[][] selectByType(SQLiteDatabase db, String type) {
        String ret[][] = null;
        Cursor cursor;
        if(!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(KdsPushSQLHelper.SELECT_TYPE, new String[] { type });
        }else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, KdsPushSQLHelper.SELECT_TYPE, new String[] { type });
        }
        try {
            if(cursor.getCount()>0){
                ret = new String[cursor.getCount()][4];
                int i = 0;
                while (cursor.moveToNext()) {
                    ret[i][0] =cursor.getString(0);  // _id
                    ret[i][1] = cursor.getString(1);// Type
                    ret[i][2] = cursor.getString(2);// Extra
                    ret[i][3] = cursor.getString(3);// message
                    i++;
                }
            }
        } finally {
            cursor.close();
            db.close();
            closeHelper();
        }
        return ret ;
    }
}
