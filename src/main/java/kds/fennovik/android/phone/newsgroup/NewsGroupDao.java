/*
 * Thin wrapper over the group-name database: the constructor builds a version-1 helper,
 * getDatabase opens it writable, and each other method runs one statement from NewsGroupDbHelper
 * on a database that the caller passes in and must close.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class NewsGroupDao {

	private NewsGroupDbHelper helper;
	
	public NewsGroupDao(Context ctx) {
		helper = new NewsGroupDbHelper(ctx, 1);
	}
	
	/**
	 * 返回SQLiteDatabase用来操作数据库
	 */
	public SQLiteDatabase getDatabase() {
		SQLiteDatabase db = helper.getWritableDatabase();
		return db;
	}
	
	public void insertGroup(SQLiteDatabase db, String gname) {
		db.execSQL(NewsGroupDbHelper.INSERT_DATA, new Object[]{gname});
	}
	
	/**
	 * Clears every row, while the table itself stays.
	 */
	public void delAll(SQLiteDatabase db) {
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, NewsGroupDbHelper.DELETE_DATA);
		} else {
			db.execSQL(NewsGroupDbHelper.DELETE_DATA);
		}
	}
	
	public void deleteGroup(SQLiteDatabase db, String gname){
		db.execSQL(NewsGroupDbHelper.DELETE_FROM_GROUP_NAME, new Object[]{gname});
	}
	
	//根据id更改group数据
	public void updateGroupName(SQLiteDatabase db,int id, String gname){
		// Binds gname before id to match the placeholder order in UPDATE_CODE.
		db.execSQL(NewsGroupDbHelper.UPDATE_CODE, new Object[]{gname, id});
	}
	
}
