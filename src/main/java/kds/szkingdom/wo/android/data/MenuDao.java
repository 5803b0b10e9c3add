/*
 * Opens the menu database through MenuDbHelper and runs its delete-all and lookup statements on a
 * database handle that the caller supplies and closes. queryMenuItems looks up rows by group and
 * item and returns one row's eight columns as strings, in table column order.
 */
package kds.szkingdom.wo.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 数据库Dao层统一操作数据库
 *
 */
public class MenuDao {
	private MenuDbHelper helper;
	
	public MenuDao(Context context) {
		// Creates the helper only; the database file is opened, or created, later by getDatabase.
		helper = new MenuDbHelper(context,1);
	}
	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}
	

	public void delAll(SQLiteDatabase database) {
		NBSSQLiteInstrumentation.execSQL(database, MenuDbHelper.DELETE_DATA);
	}

	
	public String[] queryMenuItems(SQLiteDatabase database, String viewGroup,String groupItem){
		
    	String[] arg = {viewGroup,groupItem};
    	Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database,MenuDbHelper.SELECT_BY_GROUPVIEW_AND_GROUPITEM,arg);
    	String[] args = null;
    	try{
	    	int i = 0;
	    	// Returns null when no row matches, so callers get a null array rather than an empty
	    	// one.
	    	if(cursor.getCount()>0){
	    		args = new String[8];
		    	// Each matching row overwrites the same array, so with several matches the last
		    	// row's values are returned.
		    	while(cursor.moveToNext()){
		    		String  _id = cursor.getString(0);//id
		    		String  icon = cursor.getString(1);//图标
		    		String  text = cursor.getString(2);//文本
		    		String action = cursor.getString(3);//点击响应内容
		    		String group = cursor.getString(4);//组别
		    		String item = cursor.getString(5);//组下的选项
		    		String color = cursor.getString(6);//颜色配置
		    		String svg = cursor.getString(7);//svg配置
		    		
		    		args[0] = (_id);//id
		    		args[1] = (icon);//图标
		    		args[2] = (text);//文本
		    		args[3] = (action);//点击响应内容
		    		args[4] = (group);//组别
		    		args[5] = (item);//组下的选项
		    		args[6] = (color);//颜色配置
		    		args[7] = (svg);//svg配置
		    		i++;
		    	}
	    	}
    	}finally{
    		// Closed in finally so the cursor is released even if reading a column throws.
    		cursor.close();
    	}
    	
    	return args;
    }
	
}
