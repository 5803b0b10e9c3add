/*
 * Holds the schema and SQL statements for the menu table and creates that table when the database
 * is first opened. The same name serves as both the database file name and the table name. Column
 * order in the create statement sets the indices that select * queries return, which MenuDao reads
 * as positions 0 to 7.
 */
package kds.szkingdom.wo.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 菜单要显示的信息栏数据管理
 *
 */
public class MenuDbHelper extends SQLiteOpenHelper {
	
	public static final String name = "wo_menu_table";
	/**
	 * viewGroup and groupItem are INTEGER columns while the queries bind text arguments; SQLite
	 * applies numeric affinity to such a comparison, so numeric text like "3" still matches the
	 * stored 3.
	 */
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS wo_menu_table (_id INTEGER  primary key autoincrement,"
			+ "icon VARCHAR(50),text VARCHAR(50),action VARCHAR(50),viewGroup INTEGER,groupItem INTEGER,color VARCHAR(500),svg VARCHAR(500))";
	public static final String INSERT_DATA = "insert into wo_menu_table(_id,icon,text,action,viewGroup,groupItem,color,svg)values(?,?,?,?,?,?,?,?)";
	public static final String DELETE_DATA = "delete from wo_menu_table";
	public static final String UPDATE_VIEW_GROUP_AND_GROUP_ITEM = "update wo_menu_table set viewGroup=?, groupItem=? where _id=?";
	public static final String UPDATE_SVG = "update wo_menu_table set svg=? where _id=?";
	public static final String DELETE_FROM__ID = "delete from wo_menu_table where _id=?";
	public static final String DELETE_FROM_VIEWGROUP_AND_GROUPITEM = "delete from wo_menu_table where viewGroup=? and groupItem=?";
	public static final String SELECT_BY_GROUPVIEW_AND_GROUPITEM = "select * from wo_menu_table where viewGroup=? and groupItem=?";
	public static final String SELECT_ALL = "select * from wo_menu_table";
	public static final String SELECT_BY_GROUPVIEW = "select * from wo_menu_table where viewGroup=?";
	/**
	 * Set true only when onCreate runs, which happens when the database does not exist yet; each
	 * new helper instance starts with false.
	 */
	public boolean firstCreateDB = false;
	public MenuDbHelper(Context context, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db, CTREATE_TABLE);
		firstCreateDB = true;
	}
	
	/**
	 * Empty, so raising the version leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
