/*
 * Defines the tougu_gz_table schema and the SQL strings that TouguGZSQLController runs. The
 * database file name is the table name. onCreate creates the table and sets firstCreateDB, and
 * onUpgrade only logs the versions, so a version bump leaves the table and its rows unchanged.
 */
package kds.fennovik.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.commons.log.Logger2;

public class TouguGZSQLHelper extends SQLiteOpenHelper {
	/**
	 * 创表
	 */
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS tougu_gz_table (_id INTEGER  primary key autoincrement,groupid VARCHAR,sfgz VARCHAR,gzrs VARCHAR)";
	/**
	 * 表名
	 */
	public static final String name  = "tougu_gz_table";
	/**
	 * 数据库版本
	 */
	public static final int USER_STOCK_TABLE_VERSION_NUMBER = 3;
	public static final String INSERT_DATA = "insert into tougu_gz_table (groupid,sfgz,gzrs) values(?,?,?)";
	public static final String SELECT_ALL = "select * from tougu_gz_table";
	public static final String DELETE_DATA = "delete from tougu_gz_table";
	/**
	 * This and DELETE_FROM_FROUP_ID hold the same statement.
	 */
	public static final String DELETE_FROM__ID = "delete from tougu_gz_table where groupid=?";
	public static final String DELETE_FROM_FROUP_ID= "delete from tougu_gz_table where groupid=?";
	
	public static final String UPDATE_ALL= "update tougu_gz_table set sfgz=?,gzrs=? where groupid=?";
	public static final String SELECT_GROUP ="select * from tougu_gz_table where groupid=?";
	
	/**
	 * True only on the helper instance whose onCreate ran; each controller makes a new helper, so
	 * later instances see false.
	 */
	public boolean firstCreateDB = false;
	
	public TouguGZSQLHelper(Context context, int version) {
		// The null factory gives the default cursors; name is used as the database file name.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL(CTREATE_TABLE);
		}else{
			NBSSQLiteInstrumentation.execSQL(db, CTREATE_TABLE);
		}
		firstCreateDB = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading only writes this log line; no schema change runs.
		Logger2.logDebug("UserStockSQLHelper", "onUpgrade: "+oldVersion +" --> "+newVersion);
	}

}
