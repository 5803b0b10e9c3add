/*
 * Opens the SQLite database named kds_push_table at version 3 and creates the single push-message
 * table in it on first creation. The controller runs the SQL constants declared here.
 */
package kds.fennovik.commons.android.tuisong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.commons.log.Logger2;

public class KdsPushSQLHelper extends SQLiteOpenHelper{
    /**
     * Version passed to SQLiteOpenHelper; raising it triggers onUpgrade, which only logs, so the
     * table's columns stay as created.
     */
    public static final int USER_STOCK_TABLE_VERSION_NUMBER = 3;
    public static final String name="kds_push_table";
    /***通知列表*****/
    public static final String CTREATE_TABLE=
            "CREATE TABLE IF NOT EXISTS kds_push_table " +
                    "(_id INTEGER  primary key autoincrement," +
                    "type VARCHAR," +
                    "extra VARCHAR," +
                    "message_value VARCHAR)";
    public static final String INSERT_DATA="insert into kds_push_table (type,extra,message_value) values(?,?,?)";
    public static final String SELECT_TYPE="select * from kds_push_table where type=?";
    public static final String UPDATE_ALL="update kds_push_table set extra=?,message_value=? where type=?";
    public static final String SELECT_ALL="select * from kds_push_table";
    public static final String DELETE_FROM__ID="delete from kds_push_table where _id=?";
    public static final String DELETE_FROM_TYPE="delete from kds_push_table where type=?";
    public static final String DELETE_DATA="delete from kds_push_table";
    //是否第一次创建数据库
    public boolean firstCreateDB = false ;

    public KdsPushSQLHelper(Context context, int version) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in the statement keeps this from failing when the table is already there.
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(CTREATE_TABLE);
        }else {
            NBSSQLiteInstrumentation.execSQL(db, CTREATE_TABLE);
        }
        this.firstCreateDB = true ;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.log("KdsPushSQLHelper", "onUpgrade: " + oldVersion + " --> " + newVersion);
    }
}
