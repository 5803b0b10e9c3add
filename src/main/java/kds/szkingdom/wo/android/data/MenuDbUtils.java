/*
 * Static shortcuts that open the menu database, run one MenuDao operation, and close the database
 * in finally, even if the operation throws.
 */
package kds.szkingdom.wo.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MenuDbUtils {
	/**
	 * Returns the matching row's eight column values, or null when nothing matches.
	 */
	public static String[] queryMenuItems(Context context,String viewGroup,String groupItem){
    	MenuDao dao = new MenuDao(context);
    	SQLiteDatabase database = dao.getDatabase();
    	try{
    		return dao.queryMenuItems(database,viewGroup,groupItem);
    	}finally{
    		database.close();
    	}
    }
	
	public static void deleteAll(Context context){
		MenuDao dao = new MenuDao(context);
    	SQLiteDatabase database = dao.getDatabase();
    	try{
    		dao.delAll(database);
    	}finally{
    		database.close();
    	}
	}
}
