/*
 * Defines the SQLite open helper and the SQL text for tougu_table, whose columns are an
 * autoincrement _id, groupid and update_time, for use by TouguSQLController. The framework calls
 * onCreate on first open to build the table, and onUpgrade when the stored version is lower than
 * the one passed in.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.commons.log.Logger2;

public class TouguSQLHelper extends SQLiteOpenHelper {
	
	/**
	 * Used both as the database file name and as the table name in every statement below.
	 */
	public static final String name = "tougu_table"; // 数据库名称
	public static final int USER_STOCK_TABLE_VERSION_NUMBER = 3; // 在代码中指定数据库的版本
	
	//创建数据表
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ name +" (_id " +
	"INTEGER  primary key autoincrement," +
	 "groupid VARCHAR," +
	 "update_time VARCHAR)";
	
	public static final String DELETE_DATA = "delete from " + name;
	public static final String DELETE_FROM_FROUP_ID = "delete from " + name + " where groupid=?";
	public static final String DELETE_FROM__ID = "delete from " + name + " where _id=?";
	public static final String INSERT_DATA = "insert into "+ name +" (groupid,update_time) values(?,?)";
	public static final String SELECT_ALL = "select * from " + name;
	public static final String SELECT_GROUP = "select * from " + name + " where groupid=?";
	public static final String UPDATE_ALL = "update "+name+" set update_time=? where groupid=?";
	
	/**
	 * Set true only when onCreate runs on this instance, that is, when the database was newly
	 * created.
	 */
	public boolean firstCreateDB = false;

	public TouguSQLHelper(Context context, int version){
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, CTREATE_TABLE);
			
		}else {
			db.execSQL(CTREATE_TABLE);
		}
		firstCreateDB = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades only log the versions and leave the schema as it is.
		Logger2.info("UserStockSQLHelper", "onUpgrade: " + oldVersion + " --> " + newVersion);
	}


	
}
