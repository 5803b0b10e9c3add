/*
 * Static entry points for the push-message table, each building a fresh KdsPushSQLController,
 * opening a writable database, running one operation and closing the database in a finally block.
 * Exceptions are logged through Logger2 and swallowed. As a result, the query methods return null
 * both on failure and when no rows match, and the write methods give no sign of failure.
 */
package kds.fennovik.commons.android.tuisong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import java.util.List;

public class KdsPushSQLMgr {

    /**
     * Takes no action; the context and list are ignored.
     */
    public static void insertDataInvert(Context context, List<String[]> datas) {
    }
    public static void insertData(Context context,  String type,String extra,String message_value) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            // insert rethrows its errors, which are caught below and logged with their message.
            instance.insert(db, type, extra,message_value);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "insertData  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Removes every row of the table; the table itself stays.
     */
    public static void deleteAll(Context context) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            instance.delete(db);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "deleteAll  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
    }
    public static void deleteByType(Context context, String type) {
        // A null context or empty type returns before any database is opened.
        if(context==null||StringUtils.isEmpty(type))
            return;
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            instance.deleteByType(db, type);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "deleteByType  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
    }
    public static String[][] queryAll(Context context) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            // selectAll already closes the database and the helper; the close in finally then runs
            // again on the same database object.
            return instance.selectAll(db);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "queryAll  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
        return null ;
    }
    /**
     * 通过type查询
     * @param context
     * @return
     */
    public static String[][] queryAllByType(Context context,String type) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            return instance.selectByType(db,type);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "queryAllByType  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
        return null ;
    }
    /**
     * Returns the same rows as queryAll in reversed order.
     */
    public static String[][] queryAllInvert(Context context) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            db = instance.getWdb();
            return instance.selectAllInvert(db);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "queryAllInvert  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
        return null ;
    }
    /**更新**/
    public static void updateKdsPushDb(Context context,String type,String extra,String message_value) {
        KdsPushSQLController instance = new KdsPushSQLController(context);
        SQLiteDatabase db = null;
        try {
            // This database is only closed in finally. The update itself runs through the
            // controller's static method, which opens and closes its own helper and database.
            db = instance.getWdb();
            KdsPushSQLController.updateKdsPushDb(context,type,extra,message_value);
        } catch (Exception ex) {
            Logger2.d("KdsPushSQLMgr", "updateKdsPushDb  " + ex.getMessage());
        }finally {
            if (db != null)
                db.close();
        }
    }
}
