/*
 * Static entry points that each create a fresh TouguSQLController, run one operation on its
 * writable database and close that database in finally. Exceptions from the controller are logged
 * through Logger2 and swallowed, so failed writes return normally and failed reads return null. A
 * null return also means no matching rows.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.util.List;

public class TouguSQLMgr {

	public static void insertData(Context context, String groupid, String updateTime) {
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			// insert catches its own errors, so SQL failures never reach this catch.
			controller.insert(db, groupid, updateTime);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "insertData  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}

	}
	
	public static void insertDataInvert(Context context, List<String[]> list) {
	}

	public static void deleteAll(Context context) {
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			// A null db from getWdb reaches delete and ends in an exception that is logged here.
			controller.delete(db);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "deleteAll  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
		 
	}
	
	/**
	 * 删除数据库中的投顾信息
	 * @param context
	 * @param groupid
	 */
	public static void deleteByGroupid(Context context, String groupid){
		// Returns before opening any database when context is null or StringUtils.isEmpty reports
		// the group id empty.
		if (context == null || StringUtils.isEmpty(groupid)) {
			return ;
		}
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.deleteByGroupid(db, groupid);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "deleteByGroupid  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		} 
	}
	
	
	/**
	 * 查询所有
	 * 
	 * @param context
	 * @return
	 */
	public static String[][] queryAll(Context context) {
		String[][] strArray = null;
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
				// selectAll has already closed this db and the controller's helper by the time
				// finally runs.
				strArray = controller.selectAll(db);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "queryAll  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return strArray;
	}
	/**
	 * 查询所传入投顾通告的数据
	 * @param context
	 * @param groupid
	 * @return
	 */
	public static String[][] queryAllByGroupId(Context context, String groupid){
		String[][] strArray = null;
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
				// The group id is passed through unchecked, unlike in deleteByGroupid.
				strArray = controller.selectByGroupID(db, groupid);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "queryAllByGroupId  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return strArray;
	}
	/**
	 * 上下对调
	 * 
	 * @param context
	 * @return
	 */
	public static String[][] queryAllInvert(Context context) {
		String[][] strArray = null;
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
				// Rows come back in the reverse of the table's query order.
				strArray = controller.selectAllInvert(db);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "queryAllInvert  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return strArray;
	}
	
	/**
	 * 更新投顾数据库中的信息
	 * @param context
	 * @param groupid
	 * @param update_time
	 */
	public static void updateTouguDbByGroupId(Context context, String groupid, String update_time){
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase db = controller.getWdb();
		try {
				// The update runs on a separate controller and connection created inside
				// updateTouguDb, and exceptions it throws, such as from a null db, are logged
				// here.
				TouguSQLController.updateTouguDb(context, groupid, update_time);
		} catch (Exception e) {
			Logger2.error(TouguSQLMgr.class.getSimpleName(), "updateTouguDbByGroupId  "+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
}
