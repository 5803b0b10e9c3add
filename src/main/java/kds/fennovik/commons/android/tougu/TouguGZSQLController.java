/*
 * Reads and writes rows of tougu_gz_table (groupid, sfgz, gzrs) through TouguGZSQLHelper. Callers
 * get a database from getWdb or getRdb and pass it to the instance methods. The select methods
 * close the cursor, the database and the helper when they finish, so each needs a new controller.
 * updateTouguDb is self-contained: it creates its own controller and closes everything afterwards.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class TouguGZSQLController {
	
/**
 * Set to null by closeHelper, so an instance cannot reopen the database after closing.
 */
private TouguGZSQLHelper helper;
	
	public TouguGZSQLController(Context context) {
		// Opens at USER_STOCK_TABLE_VERSION_NUMBER (3); the helper's onUpgrade leaves the data as
		// it is.
		helper = new TouguGZSQLHelper(context, TouguGZSQLHelper.USER_STOCK_TABLE_VERSION_NUMBER);
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeHelper(){
		// The null check makes repeated closeHelper calls harmless, for example after a select has
		// already closed the helper.
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
	
	/**
	 * 获取可写数据库
	 */
	public SQLiteDatabase getWdb() {
		SQLiteDatabase sdb = null;
		// Any exception while opening is printed and the method returns null, so callers must
		// check the result.
		try {
			sdb = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdb;
	}
	
	/**
	 * 获取可读数据库
	 */
	public SQLiteDatabase getRdb() {
		// Unlike getWdb, exceptions here reach the caller.
		SQLiteDatabase sdb = helper.getReadableDatabase();
		return sdb;
	}

	/**
	 * 插入一条记录到数据库中
	 * @param sdb             SQLiteDatabase类型
	 * @param groupid         组合ID
	 * @param sfgz            sfgz列的值
	 * @param gzrs            gzrs列的值
	 */
	public void insert(SQLiteDatabase sdb,String groupid,String sfgz,String gzrs){
		// Any SQL error is passed on to the caller.
		try {
			sdb.execSQL(TouguGZSQLHelper.INSERT_DATA, new Object[]{groupid,sfgz,gzrs});
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 删除tougu_gz_table表中所有数据
	 */
	public void delete(SQLiteDatabase sdb){
		if(!(sdb instanceof SQLiteDatabase)){
			sdb.execSQL("delete from tougu_gz_table");
		}else{
			NBSSQLiteInstrumentation.execSQL(sdb, "delete from tougu_gz_table");
		}
	}
	
	/**
	 * 条件删除
	 */
	public void deleteById(SQLiteDatabase sdb,int _id){
		sdb.execSQL(TouguGZSQLHelper.DELETE_FROM__ID, new Object[]{_id});
	}
	
	/**
	 * 查询表中所有数据
	 * @return String[][]
	 */
	public String[][] selectAll(SQLiteDatabase sdb){
		String[][] mStocks = null;
		Cursor cursor = null;
		if(!(sdb instanceof SQLiteDatabase)){
			cursor = sdb.rawQuery(TouguGZSQLHelper.SELECT_ALL,null);
		}else{
			cursor = NBSSQLiteInstrumentation.rawQuery(sdb, TouguGZSQLHelper.SELECT_ALL,null);
		}
		try {
			// With no rows, the result is null, not an empty array. Each row holds four strings in
			// SELECT * column order: _id, groupid, sfgz, gzrs.
			if (cursor.getCount() > 0) {
				mStocks = new String[cursor.getCount()][4];
				int count = cursor.getCount();
				int i=0;
				while(cursor.moveToNext()){
					mStocks[i][0] = cursor.getString(0);
					mStocks[i][1] = cursor.getString(1);
					mStocks[i][2] = cursor.getString(2);
					mStocks[i][3] = cursor.getString(3);
					i++;
				}
			}
		} finally{
			// The database and helper close even on success, so this controller cannot run another
			// query.
			cursor.close();
			sdb.close();
			closeHelper();
		}
		return mStocks;
	}
	/**
	 * 查询表中所有数据降序排列
	 * @return String[][]
	 */
	public  String[][] selectAllInvert(SQLiteDatabase db){
		String[][] mStocks = null;
		Cursor cursor = null;
		if(!(db instanceof SQLiteDatabase)){
			 cursor = db.rawQuery(TouguGZSQLHelper.SELECT_ALL,null);
		}else{
			 cursor = NBSSQLiteInstrumentation.rawQuery(db, TouguGZSQLHelper.SELECT_ALL,null);
		}
		db.beginTransaction();
		try{		
			if(cursor.getCount() > 0){
				mStocks = new String[cursor.getCount()][4];
				int row = cursor.getCount();
				int i = 0;
				while(cursor.moveToNext()){
					// Rows are stored in reverse cursor order; with 3 rows, the first one read
					// goes to index 2, then 1, then 0.
					mStocks[row-i-1][0]=cursor.getString(0);
					mStocks[row-i-1][1]=cursor.getString(1);
					mStocks[row-i-1][2]=cursor.getString(2);
					mStocks[row-i-1][3]=cursor.getString(3);
					i++;
				}
			}	
			}finally{
				db.setTransactionSuccessful();
				db.endTransaction();
				cursor.close();
				db.close();
				closeHelper();
		}
		return mStocks;
	}
	
	/**
	 * 条件删除
	 */
	public void deleteByGroupid(SQLiteDatabase sdb,String groupid){
		sdb.execSQL(TouguGZSQLHelper.DELETE_FROM_FROUP_ID, new Object[]{groupid});
	}
	/**
	 * 条件更新
	 */
	public static  void  updateTouguDb(Context mContext,String groupid,String shougyl_gz,String shouyl_gzts) {
		// Opens and closes its own controller and writable database, and sets sfgz and gzrs on
		// every row with the given groupid.
		TouguGZSQLController dbop = new TouguGZSQLController(mContext);
		SQLiteDatabase   sdb = dbop.getWdb();
		try {
			sdb.execSQL(TouguGZSQLHelper.UPDATE_ALL, new Object[] { shougyl_gz, shouyl_gzts, groupid });
		} finally{
			sdb.close();
			dbop.closeHelper(); 
		}
	}
	/**
	 * 条件查询
	 */
	public String[][] selectByGroupID(SQLiteDatabase sdb, String groupid) {
		String[][] mStocks = null;
		Cursor cursor = null;
		if(!(sdb instanceof SQLiteDatabase)){
			 // groupid is bound as a selection argument, not joined into the SQL text.
			 cursor = sdb.rawQuery(TouguGZSQLHelper.SELECT_GROUP,new String[]{groupid});
		}else{
			 cursor = NBSSQLiteInstrumentation.rawQuery(sdb, TouguGZSQLHelper.SELECT_GROUP,new String[]{groupid});
		}
		try{
			if(cursor.getCount() > 0){
				mStocks = new String[cursor.getCount()][4];
				int i=0;
				while(cursor.moveToNext()){
					mStocks[i][0] = cursor.getString(0);
					mStocks[i][1] = cursor.getString(1);
					mStocks[i][2] = cursor.getString(2);
					mStocks[i][3] = cursor.getString(3);
					i++;
				}
				
			}
		}finally{
			cursor.close();
			sdb.close();
			 // Like selectAll, this closes the database and helper, so the instance is finished
			 // after the call.
			 closeHelper();
		}
		return mStocks;
	}
}
