/*
 * Defines the single table behind the home page shortcut menu and the SQL strings that ShortcutDao
 * and ShortcutMenuManager run against it. The same name serves as both the database file name and
 * the table name, so deleting the database by that name removes every saved shortcut. The next
 * open then runs onCreate again, which creates the table and sets firstCreateDB.
 */
package kds.fennovik.homepage.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 快捷菜单记录表dbhelper
 */
public class ShortcutDbHelper extends SQLiteOpenHelper {
    public static final String name = "shortcut_menu_table";// 数据库名
    /**
     * Set only inside onCreate, so it is true only on a helper instance that created the table
     * itself.
     */
    public boolean firstCreateDB = false;

    /**
     * Column order here fixes the cursor indexes the readers use: 0 is _id, 1 fun_key, 7 page_num,
     * 8 page_item and 9 enable_flag. SELECT_ALL below sorts by page_num first, then page_item.
     */
    public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + name
            + " ("
            + "_id INTEGER  primary key autoincrement,"
            + "fun_key VARCHAR(50),"
            + "title VARCHAR(50),"
            + "svg VARCHAR(500),"
            + "icon_url VARCHAR(50),"
            + "color VARCHAR(50),"
            + "action VARCHAR(50),"
            + "page_num INTEGER,"
            + "page_item INTEGER,"
            + "enable_flag VARCHAR(50)" + ")";

    //存储插入记录
    public static final String INSERT_DATA = "insert into " + name + "("
            + "fun_key,"
            + "title,"
            + "svg,"
            + "icon_url,"
            + "color,"
            + "action,"
            + "page_num,"
            + "page_item,"
            + "enable_flag)"
            + "values(?,?,?,?,?,?,?,?,?)";
    //存储删除已有数据
    public static final String DELETE_DATA = "delete from " + name;

    // 查询所有
    public static final String SELECT_ALL = "select * from " + name + " order by page_num,page_item";

    // 根据主键删除指定记录
    public static final String DELETE_FROM__ID = "delete from "
            + name + " where _id=?";
    // 根据page_num和page_item删除这个记录
    public static final String DELETE_FROM_VIEWGROUP_AND_GROUPITEM = "delete from "
            + name
            + " where page_num=? and page_item=?";
    // 根据_id更新page_num，page_item
    public static final String UPDATE_VIEW_GROUP_AND_GROUP_ITEM = "update "
            + name
            + " set page_num=?, page_item=? where _id=?";

    //通过fun_key查询是否存在
    public static final String SELECT_BY_ACTION = "select * from shortcut_menu_table where fun_key = ?";

    //根据title更新enable_flag,page_item
    public static final String UPDATE_enable_flag = "update "
            + name
            + " set enable_flag=?, page_item=? where title=?";

    //根据_id更新svg内容
    public static final String UPDATE_SVG = "update "
            + name + " set svg=? where _id=?";

    public ShortcutDbHelper(Context context, int version) {
        // The version given here decides which callback runs: onCreate when no database file
        // exists yet, onUpgrade when the stored version is lower.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	if(db instanceof SQLiteDatabase) {
			// IF NOT EXISTS makes this a no-op when the table is already there.
			NBSSQLiteInstrumentation.execSQL(db,CTREATE_TABLE);
		}else {
			db.execSQL(CTREATE_TABLE);
		}
        firstCreateDB = true;
    }

    /**
     * Empty, so raising the version keeps the existing table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
