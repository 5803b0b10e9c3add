/*
 * Opens or creates the SQLite file named by name, which holds one member table of the same name
 * keyed by an autoincrement _id, with stock name, code and market, group name and a group_position
 * integer. The statements used against it are kept as constants. onCreate builds the table on the
 * first writable open, and onUpgrade is empty, so a version bump does not alter the schema.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class StockGroupMemberDbHelper extends SQLiteOpenHelper {
	public static final String name = "zixuan_group_member";
	
	/**
	 * True only on the helper instance whose onCreate ran, since each DAO makes its own helper.
	 */
	public boolean firstCreateDB = false;
	
	public StockGroupMemberDbHelper(Context ctx, int version) {
		super(ctx, name, null, version);
	}

	/**
	 * 创建表zixuan_group_member
	 * _id              编号
	 * stock_name       股票名称
	 * stock_code       股票代码
	 * stock_market     股票市场
	 * group_name       group名称
	 * group_position   组合位置
	 */
	public static final String CTREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS "
					+ name
					+ " (_id INTEGER  primary key autoincrement,"
					+ "stock_name VARCHAR,"
					+ "stock_code VARCHAR,"
					+ "stock_market VARCHAR,"
					+ "group_name VARCHAR,"
					+ "group_position INTEGER)";
					
	public static final String INSERT_DATA = 
			"insert into zixuan_group_member (stock_name,stock_code,stock_market,group_name) values(?,?,?,?)";
	
	public static final String SELECT_GROUP = 
			"select * from zixuan_group_member where group_name=?";
	
	public static final String UPDATE_CODE =
			"update zixuan_group_member set group_name=? where _id=?";
	
	/**
	 * Deletes a row only when both its _id and its group name match.
	 */
	public static final String DELETE_CODE =
			"delete from zixuan_group_member where _id=? and group_name=?";
	
	//删除所有数据
	public static final String DELETE_ALL_DATA=
	          "delete from zixuan_group_member";
		
	//查询全部数据
	public static final String SELECT_DATA=
			"select _id,stock_name,stock_code,stock_market,group_name from zixuan_group_member";


	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, CTREATE_TABLE);
		} else {
			db.execSQL(CTREATE_TABLE);
		}
		firstCreateDB = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
