/*
 * Wraps a TouguSQLHelper to run the fixed SQL statements for tougu_table: inserting, deleting,
 * updating and reading rows of groupid and update_time. Callers get a database from getWdb or
 * getRdb and pass it back into the instance methods. The select methods close the cursor, that
 * database and the helper when they finish, so a controller serves one query. Result rows are
 * copied into String[n][3] arrays in column order _id, groupid, update_time.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Array;

public class TouguSQLController{

	/**
	 * Set to null by closeHelper; after that, getWdb returns null because the resulting exception
	 * is caught.
	 */
	private TouguSQLHelper helper ;
	
	public TouguSQLController(Context context){
		helper = new TouguSQLHelper(context, TouguSQLHelper.USER_STOCK_TABLE_VERSION_NUMBER) ;  
	}
	
	public void closeHelper() {
		if (helper!=null) {
			helper.close();
			helper = null;
		}
	}
	
	/**选择一个写的数据库*/
	public SQLiteDatabase getWdb(){
		SQLiteDatabase wdb = null;
		try {
			// Any failure opening the database, including on a helper already closed, is printed
			// and becomes a null return that callers must check.
			wdb = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wdb;
	}
	
	
	
	/**选择一个读的数据库*/
	public SQLiteDatabase getRdb(){
		return helper.getReadableDatabase();
	}


	
	/**向数据表中插入一条数据*/
	public void insert(SQLiteDatabase db, String groupId, String update_time) {  
		Object[] params = new Object[2];
		params[0] = groupId;
		params[1] = update_time;
		// Errors, including a null db, are printed and not rethrown, so callers never learn that
		// an insert failed.
		try {
			db.execSQL(TouguSQLHelper.INSERT_DATA, params); 
		} catch (Exception e) {
			e.printStackTrace();
		}

	} 

	/**删除数据表的所有数据*/
	public void delete(SQLiteDatabase db) {
		// Statements on a non-null db are routed through NBSSQLiteInstrumentation.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(TouguSQLHelper.DELETE_DATA);  
		}else {
			NBSSQLiteInstrumentation.execSQL(db, TouguSQLHelper.DELETE_DATA);
		}
    }
	
	public void deleteById(SQLiteDatabase db, int id) {
		Object[] params = new Object[1];
		params[0] = id;
		// Unlike insert, a failure here propagates to the caller.
		db.execSQL(TouguSQLHelper.DELETE_FROM__ID, params); 
	}
	
	
	/**查找数据表的所有数据*/
	public String[][] selectAll(SQLiteDatabase db) {
		String[][] res = null;
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(TouguSQLHelper.SELECT_ALL, null);
		}else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, TouguSQLHelper.SELECT_ALL, null);
		}
		
		try {
			// With no rows, res stays null rather than an empty array, so callers must handle
			// null.
			if(cursor.getCount()>0){
				// One row per cursor record and three columns each, matching the _id, groupid and
				// update_time columns that select * returns in table order.
				res = (String[][])Array.newInstance(String.class,cursor.getCount(), 3);
				int len = cursor.getCount();
				int i = 0; 
				while (cursor.moveToNext()){
					res[i][0] = cursor.getString(0); 
					res[i][1] = cursor.getString(1);
					res[i][2] = cursor.getString(2) ;
					
					i++;
				}
			}
		} finally {
			// The cursor is closed before the database and the helper is released last, so
			// afterwards this controller can no longer open a database.
			cursor.close(); 
			db.close();
			closeHelper();
		}
		return res;
	}
	
	/**查找数据表的所有数据，按倒序返回*/
	public String[][] selectAllInvert(SQLiteDatabase db) {
		String[][] res = null;
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(TouguSQLHelper.SELECT_ALL, null);
		}else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, TouguSQLHelper.SELECT_ALL, null);
		}
		
		db.beginTransaction();
		try {
			if(cursor.getCount()>0){
				res = (String[][])Array.newInstance(String.class,cursor.getCount(), 3);
				int len = cursor.getCount();
				int i = 0; 
				while (cursor.moveToNext()){
					// Rows are filled from the end: with len 3, the first record (i 0) lands in
					// res[2] and the last in res[0], which reverses the query order.
					res[len - i - 1][0] = cursor.getString(0); 
					res[len - i - 1][1] = cursor.getString(1);
					res[len - i - 1][2] = cursor.getString(2) ;
					
					i++;
				}
			}
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
			cursor.close();
			db.close();
			closeHelper();
		}
		return res;
	}
	/**
	 * 删除投顾
	 * @param db
	 * @param groupid
	 */
	public void deleteByGroupid(SQLiteDatabase db, String groupid){
		Object[] params = new Object[1];
		params[0] = groupid;
		db.execSQL(TouguSQLHelper.DELETE_FROM_FROUP_ID, params); 
	}
	
	/**
	 * 更新数据库中的投顾信息
	 * @param context
	 * @param groupid
	 * @param update_time
	 */
	public static void updateTouguDb(Context context, String groupid, String update_time){
		TouguSQLController controller =  new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {		
			Object[] params = new Object[2];
			params[0] = update_time;
			params[1] = groupid;
			// UPDATE_ALL binds update_time to the first placeholder and groupid to the second, so
			// params are ordered opposite to the method's arguments.
			db.execSQL(TouguSQLHelper.UPDATE_ALL, params); 
		} finally{
			db.close();
			controller.closeHelper();
		}
	}
	

	public String[][] selectByGroupID(SQLiteDatabase db,String groupid) {
		String[][] res = null;
		// groupid is bound to the where groupid=? placeholder rather than joined into the SQL
		// text.
		String[] mSelectionArgs = {groupid};
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(TouguSQLHelper.SELECT_GROUP, mSelectionArgs);
		}else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, TouguSQLHelper.SELECT_GROUP, mSelectionArgs);
		}
		
		try {
			if(cursor.getCount()>0){
				res = (String[][])Array.newInstance(String.class,cursor.getCount(), 3);
				int i = 0;
				while (cursor.moveToNext()){
					res[i][0] = cursor.getString(0); 
					res[i][1] = cursor.getString(1);
					res[i][2] = cursor.getString(2) ;
					
					i++;
				}
			}
		} finally {
			cursor.close(); 
			db.close();
			closeHelper();
		}
		return res;
	}
	
	
}
