/*
 * Opens or creates the SQLite file named by name, which holds one table of the same name with an
 * autoincrement _id and a group_name text column, and keeps the SQL statements used against it as
 * constants. The table is created the first time a writable database is opened. onUpgrade does
 * nothing, so a version change leaves the schema as it is.
 */
package kds.fennovik.android.phone.newsgroup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class NewsGroupDbHelper extends SQLiteOpenHelper {
	public static final String name = "zixun_group_name";
	
	/**
	 * Set only by onCreate, so it is true only on the helper instance that actually created the
	 * table.
	 */
	public boolean firstCreateDB = false;
	
	public NewsGroupDbHelper(Context ctx, int version) {
		super(ctx, name, null, version);
	}

	/**
	 * 创建表zixun_group_name
	 * _id              编号
	 * group_name       group名称
	 */
	public static final String CTREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS "
					+ name
					+ " (_id INTEGER  primary key autoincrement,"
					+ "group_name VARCHAR)";
					
	public static final String INSERT_DATA = 
			"insert into zixun_group_name (group_name) values(?)";
	
	public static final String SELECT_GROUP = 
			"select * from zixun_group_name where group_name=?";
	
	public static final String UPDATE_CODE =
			"update zixun_group_name set group_name=? where _id=?";
	
	public static final String DELETE_FROM__ID =
			"delete from zixun_group_name where _id=?";
	
	public static final String DELETE_FROM_GROUP_NAME = 
			"delete from zixun_group_name where group_name=?";
	
	//删除所有数据
	public static final String DELETE_DATA=
	          "delete from zixun_group_name";
		
	//查询全部数据
	public static final String SELECT_DATA=
			"select _id,group_name from zixun_group_name";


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
