/*
 * Static entry points that each open the group-name database through a fresh NewsGroupDao, do one
 * job and close it. Reads select group_name, plus _id when renaming, over the whole table and
 * filter out certain names while walking the cursor. The returned lists and the rename mapping
 * therefore depend on that filter and on the cursor's row order.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockSelectGroupAdapter;
import kds.fennovik.android.phone.util.GroupManager;

public class NewsGroupUtil {

	public static void addGroup(Context ctx, String gname) {
		NewsGroupDao dao = new NewsGroupDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try {
			dao.insertGroup(db, gname);
		} finally {
			// Closing in finally releases the connection even when the insert throws.
			db.close();
		}
	}
	
	public static void deleteGroup(Context ctx, String gname) {
		NewsGroupDao dao = new NewsGroupDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try {
			dao.deleteGroup(db, gname);
		} finally {
			db.close();
		}
	}
	
	public static List<String> getGroupNames(Context ctx) {
		List<String> groupNames = new ArrayList<String>();
		
		NewsGroupDao dao = new NewsGroupDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		String sql = "select group_name from " + NewsGroupDbHelper.name;
		Cursor c = null;
		if (db instanceof SQLiteDatabase) {
			c = NBSSQLiteInstrumentation.rawQuery(db, sql,null);
		}else {
			c = db.rawQuery(sql,null);
		}
		String groupName_temp = null;
		while (c.moveToNext()) {
			groupName_temp = c.getString(c.getColumnIndex("group_name"));
			// Rows for which GroupManager.isDefaultName returns true are left out of the result.
			if(!GroupManager.isDefaultName(groupName_temp))
				groupNames.add(groupName_temp);
		}
		
		c.close();
		db.close();
		
		return groupNames;
	}
	
	public static List<UserStockSelectGroupAdapter.GroupItem> getGroupItems(Context ctx, String selectGroup) {
		List<UserStockSelectGroupAdapter.GroupItem> groups = new ArrayList<UserStockSelectGroupAdapter.GroupItem>();
		
		NewsGroupDao dao = new NewsGroupDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		
		String sql = "select group_name from " + NewsGroupDbHelper.name;
		Cursor c = null;
		if (db instanceof SQLiteDatabase) {
			c = NBSSQLiteInstrumentation.rawQuery(db, sql,null);
		}else {
			c = db.rawQuery(sql,null);
		}
		
		while (c.moveToNext()) {
			UserStockSelectGroupAdapter.GroupItem groupItem = new UserStockSelectGroupAdapter.GroupItem();
			groupItem.groupName  = c.getString(c.getColumnIndex("group_name"));
			// A null selectGroup marks no item; otherwise only the row whose name equals it
			// exactly is flagged.
			if (selectGroup != null && selectGroup.equals(groupItem.groupName)) {
				groupItem.selectFlag = true;
			}else {
				groupItem.selectFlag = false;
			}
			// The row named "全部" is dropped after its flag is set, so it never appears even when
			// it is the selected group.
			if(!"全部".equals(groupItem.groupName))
				groups.add(groupItem);
		}
		
		c.close();
		db.close();
		
		return groups;
	}
	
	public static void updateGroupNames(Context ctx, List<String> newGroupNames) {
		NewsGroupDao dao = new NewsGroupDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		String sql = "select _id,group_name from " + NewsGroupDbHelper.name;
		Cursor c = null;
		if (db instanceof SQLiteDatabase) {
			c = NBSSQLiteInstrumentation.rawQuery(db, sql,null);
		}else {
			c = db.rawQuery(sql, null);
		}
		int i = 0;
		String groupName_temp = null;
		while (c.moveToNext()) {
			groupName_temp = c.getString(c.getColumnIndex("group_name"));
			// New names are matched by position among non-default rows. For rows (1,A),
			// (2,default), (3,B) and the list [X,Y], _id 1 becomes X and _id 3 becomes Y. The list
			// must hold at least as many names as there are such rows.
			if(!GroupManager.isDefaultName(groupName_temp)){
				dao.updateGroupName(db, c.getInt(c.getColumnIndex("_id")), newGroupNames.get(i));
				i++;
			}
		}
		c.close();
		db.close();
	
	}
	
	
}
