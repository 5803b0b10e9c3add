/*
 * Static operations on stock membership in groups, each opening the member database through a new
 * StockGroupMemberDao and closing it before returning. Writes and the membership check catch any
 * exception and return quietly, so a failed open, which yields a null database, ends in a silent
 * no-op or false. getNextPosition has no catch and lets exceptions through. Rows are found by
 * stock_code or group_name rather than _id, so an update touches every row sharing that value.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.util.SortUtil;

public class StockGroupMemberUtil {

	/**
	 * 增加股票到group中
	 * */
	public static void addMember(Context ctx, String stockName,String stockCode,String stockMarket,String groupName) {
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try {
			// A null db makes this throw, and the catch below turns that into a silent return.
			dao.insertMember(db, stockName, stockCode, stockMarket, groupName);
		}catch(Exception e) {
			return;
		}
		finally {
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 股票是否在group中（只比较查询到的第一条记录）
	 */
	public static boolean isStockInGroup(Context ctx,String stockCode,String groupName){
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		Cursor c = null;
		try {
			
			String[] selArgs = new String[]{stockCode};
			
			String sql = "select group_name from zixuan_group_member where stock_code=?";
			
			if (db instanceof SQLiteDatabase) {
				c = NBSSQLiteInstrumentation.rawQuery(db, sql,selArgs);
			}else {
				c = db.rawQuery(sql ,selArgs);
			}
			
			// Only the first matching row is checked: if the stock is in groups A then B in cursor
			// order, asking for B returns false.
			if (c.moveToNext()) {
				String stockGroupName = c.getString(c.getColumnIndex("group_name"));
				// A null groupName throws here, and the catch then returns false.
				if (groupName.equals(stockGroupName)) {
					return true;
				}
			}
		}catch(Exception e) {
			return false;
		}
		finally {
			if(c!=null){
				c.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return false;
	}
	
	
	/**
	 * group重命名，要同步更新已有成员的group信息
	 */
	public static void renameGroupMembers(Context ctx,String oldGroupName,String newGroupName, int group_position) {
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try {
			String sql = "update zixuan_group_member set group_name=?,group_position=? where group_name=?";
			// Every member of the old group receives the same group_position value.
			db.execSQL(sql,new Object[] { newGroupName, group_position,oldGroupName });
		}catch(Exception e) {
			return;
		}
		finally {
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 更改股票的group
	 * */
	public static void updateMemberGroup(Context ctx, String stockCode, String newGroupName) {
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try{
			// Moves every row with this stock code, whichever group it was in.
			String sql = "update zixuan_group_member set group_name=? where stock_code=?";
		db.execSQL(sql, new Object[]{newGroupName, stockCode});
		}catch(Exception e) {
			return;
		}
		finally {
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 更改股票的position，精简字段，不用取id号码，用stockCode唯一确定一行
	 */
	public static void updateMemberPosition(Context ctx, String stockCode, int newGroupPosition) {
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		try {
			String sql = "update zixuan_group_member set group_position=? where stock_code=?";
			// Sets the position on every row with this stock code, across all groups.
			db.execSQL(sql, new Object[]{newGroupPosition, stockCode});
		}catch(Exception e) {
			return;
		}
		
		finally {
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 获得某个group中下一个新股票应该分配的position
	 * */
	public static int getNextPosition(Context ctx, String groupName) {
		StockGroupMemberDao dao = new StockGroupMemberDao(ctx);
		SQLiteDatabase db = dao.getDatabase();
		Cursor c = null;
		List<Integer> positions = new ArrayList<Integer>();
		try{
		
			String[] selArgs = new String[]{groupName};
			String sql = "select group_position from zixuan_group_member where group_name=?";
			
			if (db instanceof SQLiteDatabase) {
				c = NBSSQLiteInstrumentation.rawQuery(db, sql,selArgs);
			}else {
				c = db.rawQuery(sql ,selArgs);
			}
			while (c.moveToNext()) {
				positions.add(c.getInt(c.getColumnIndex("group_position")));
			}
			// After sorting, the loop picks a gap. [2,3] gives 1, and [1,2,4] gives 3. With
			// several gaps the last one wins: [1,3,5] gives 4. No gap gives size+1: [1,2] gives 3.
			// Empty gives 1. A first entry above 1 always gives 1, so [3] gives 1.
			positions = SortUtil.insertSortArray(positions);
			// Starts at one past the count, which is the result when positions run 1..n with no
			// gap.
			int position = positions.size() + 1;
			for (int i = 0; i < positions.size() - 1; i++) {
				
				if (positions.get(0) > 1) {
					position = 1;
				} else if (positions.get(i + 1) - positions.get(i) > 1) {
					position = positions.get(i) + 1;
				}
			}
			// The loop never runs for a single entry, so this check is what turns [3] into 1.
			if (!positions.isEmpty() && positions.get(0) > 1) {
				position = 1;
			}
			return position;
		}
		finally {
			c.close();
			db.close();
		}
	}
}
