/*
 * Wraps the stock-member database: the constructor builds a version-1 helper, getDatabase opens it
 * writable or yields null on failure, and the insert and clear methods run constants from
 * StockGroupMemberDbHelper on a database the caller owns.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class StockGroupMemberDao {

	private StockGroupMemberDbHelper helper;
	
	public StockGroupMemberDao(Context ctx) {
		helper = new StockGroupMemberDbHelper(ctx, 1);
	}
	
	/**
	 * 返回SQLiteDatabase用来操作数据库
	 */
	public SQLiteDatabase getDatabase() {
		// Any failure to open the database is logged and null is returned. Callers must check
		// for null before use.
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			Log.e("StockGroupMemberDao", "getWritableDatabase failed", e);
		}
		return db;
	}
	
	/**
	 * Leaves group_position unset; it is filled later by the position or rename updates.
	 */
	public void insertMember(SQLiteDatabase db,String stock_name,String stock_code,String stock_market,String group_name){
		db.execSQL(StockGroupMemberDbHelper.INSERT_DATA,new Object[]{stock_name,stock_code,stock_market,group_name});
	}
	
	/**
	 * Removes all members of every group.
	 */
	public void delAll(SQLiteDatabase db){
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, StockGroupMemberDbHelper.DELETE_ALL_DATA);
		} else {
			db.execSQL(StockGroupMemberDbHelper.DELETE_ALL_DATA);
		}
	}
}
