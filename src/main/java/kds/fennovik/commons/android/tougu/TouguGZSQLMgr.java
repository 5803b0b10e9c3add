/*
 * Static helpers for the group settings database. Each one builds a new TouguGZSQLController,
 * takes its writable database from getWdb, runs one controller operation on it, and closes that
 * database in a finally block. No connection is shared between calls. Any exception is logged
 * under the "TouguGZSQLMgr" tag and swallowed, so writes fail silently and queries return null.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;

import java.util.List;

/** ***************************************************************************
 * 对外提供投顾设置数据库操作的对此类
 */
public class TouguGZSQLMgr {
	
	public static void insertDataInvert(Context context, List<String[]> data) {
	}

	/**
	 * Inserts one row made of groupID, groupName and groupVolume through the controller.
	 */
	public static void insertData(Context context, String groupID, String groupName, String groupVolume) {
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			controller.insert(db, groupID, groupName, groupVolume);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "insertData  " + e.getMessage());
		} finally {
			// The database is closed only when getWdb actually returned one.
			if (db != null)
				db.close();
		}

	}

	public static void deleteAll(Context context) {
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			controller.delete(db);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "deleteAll  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	public static void deleteByGroupid(Context context, String groupID) {

		// A null context or empty groupID returns before any database is opened. The other helpers
		// have no such guard.
		if (null == context || StringUtils.isEmpty(groupID))
			return;
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			controller.deleteByGroupid(db, groupID);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "deleteByGroupid  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns whatever selectAll produces, or null if it threw.
	 */
	public static String[][] queryAll(Context context) {
		String[][] data = null;
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			data = controller.selectAll(db);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "queryAll  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return data;
	}

	/**
	 * Same pattern as queryAll, but filtered by groupId through selectByGroupID.
	 */
	public static String[][] queryAllByGroupId(Context context, String groupId) {
		String[][] data = null;
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			data = controller.selectByGroupID(db, groupId);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "queryAllByGroupId  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return data;
	}

	/**
	 * Same pattern as queryAll, but reads through selectAllInvert.
	 */
	public static String[][] queryAllInvert(Context context) {
		String[][] data = null;
		TouguGZSQLController controller = new TouguGZSQLController(context);
		SQLiteDatabase db = controller.getWdb();

		try {
			data = controller.selectAllInvert(db);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "queryAllInvert  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
		return data;
	}

	public static void updateTouguDbByGroupId(Context context, String groupID, String groupName, String groupVolume) {
		SQLiteDatabase db = new TouguGZSQLController(context).getWdb();
		try {
			// The update runs through the static updateTouguDb, which is given the context rather
			// than db. The db opened above is only closed afterward.
			TouguGZSQLController.updateTouguDb(context, groupID, groupName, groupVolume);
		} catch (Exception e) {
			Logger.error("TouguGZSQLMgr", "updateTouguDbByGroupId  " + e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}
}
