/*
 * Builds the home page shortcut menu from two sources: the shortcut entries parsed from the page
 * configuration in the constructor, and the rows saved in the shortcut table. loadShortcutItems
 * picks the source. After a configuration update or cover install, or when the table is empty,
 * loadFromConfig turns each supported entry into an ItemInfo and writes it to the table; otherwise
 * loadSavedItems reads the rows back and refills titles, icons and web intents from the matching
 * entry. Both directions match on one key: webUrl when non-empty, else functionCode. Each database
 * method opens its own connection and closes it before returning.
 */
package kds.fennovik.homepage.android.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.kdslibs.utils.Res;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.DbUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.homepage.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.homepage.android.util.ItemInfo;

public class ShortcutMenuManager {
    //配置文件中自选菜单配置信息
    private List<Map<String,String>> shortcutPanelMap ;
    /**
     * Icons are fetched with this stored context, not with the context passed to each method.
     */
    private Context mContext;
    //配置文件中是否存在"自选"按钮
    private boolean isHasZDYBtn = false;


    public ShortcutMenuManager(Context context){
        this.mContext = context;
        // Each entry is a map keyed by the nine names listed; the list is read once here and never
        // reassigned, so a configuration change needs a new manager.
        shortcutPanelMap = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_HomePage_ShortcutMenu",
                new String[]{"functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel", "marketCode",
                        "goodsCode", "webUrl", "webViewLoginFlag"});
    }


    /**
     * Produces a map with the same nine keys the constructor asks the parser for, with names and
     * icon URLs left empty, so it has the shape of a parsed entry; the fun_key is supplied
     * separately.
     */
    public Map<String, String> buildConfigMap(String functionCode, String marketCode, String goodsCode, String webUrl, String webViewLoginFlag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("functionCode", functionCode);
        map.put("simpleName", "");
        map.put("traditionalName", "");
        map.put("iconUrlNor", "");
        map.put("iconUrlSel", "");
        map.put("marketCode", marketCode);
        map.put("goodsCode", goodsCode);
        map.put("webUrl", webUrl);
        map.put("webViewLoginFlag", webViewLoginFlag);
        return map;
    }

    /**
     * Opens a fresh helper and connection for this one insert and closes it in finally even if the
     * insert throws; loadFromConfig calls this once per item.
     */
    public void saveShortcut(Context context, String fun_key, String title, String svg, String icon_url, String color, String action, int page_num, int page_item, String enable_flag) {
        ShortcutDao dao = new ShortcutDao(context);
        SQLiteDatabase db = dao.getWritableDb();
        try {
            dao.insertShortcut(db, fun_key, title, svg, icon_url, color, action, page_num, page_item, enable_flag);
        } finally {
            db.close();
        }
    }

    public void deleteAll(Context context) {
        ShortcutDao dao = new ShortcutDao(context);
        SQLiteDatabase db = dao.getWritableDb();
        try {
            dao.delAll(db);
        } finally {
            db.close();
        }
    }

    public boolean hasSavedRecords(Context context) {
        ShortcutDao dao = new ShortcutDao(context);
        SQLiteDatabase db = dao.getWritableDb();
        try {
            return dao.hasRecords(db);
        } finally {
            db.close();
        }
    }

    /**
     * 加载菜单数据
     */
    public List<ItemInfo> loadShortcutItems(Context context){
        // hasUpdateConfig defaults to true, so the first call with no stored preference takes the
        // rebuild branch; with it stored false, no cover install and rows present,
        // loadSavedItems(context, true) returns only the enabled rows.
        List<ItemInfo> list = null;
        //如更新了中台配置或覆盖安装后，需删除数据库内的自选菜单记录以读取中台最新配置
        if(SharedPrefs.getBoolean("user_data", "hasUpdateConfig", true)||AppConfig.coverInstallFlag){
            // Cleared before the rebuild so later calls read the saved rows until the flag is set
            // true again or a cover install is flagged.
            SharedPrefs.putBoolean("user_data", "hasUpdateConfig", false);
            //删除已保存的自选记录
            DbUtils.deleteDatabase(context, "shortcut_menu_table");
            list = loadFromConfig(context);
        }else {
            if (!hasSavedRecords(context)){
                list = loadFromConfig(context);
            }else{
                list = loadSavedItems(context,true);
            }
        }

        return list;
    }

    /**
     * Set to true only by loadFromConfig or loadSavedItems on seeing fun_key KDS_SM_ZDY and never
     * reset here, so it stays false until one of them runs.
     */
    public boolean isHasZDYBtn() {
        return isHasZDYBtn;
    }

    /**
     * 读取配置文件中自选菜单配置
     */
    public List<ItemInfo> loadFromConfig(Context context) {
        List<ItemInfo> list = new ArrayList<>();
        // An entry is dropped only when isUnsupported says so and the
        // homepage_isShowNotConfigFuncMenuu resource is false; with that resource true, every
        // entry is kept.
        for (Map<String,String> map : shortcutPanelMap){
            //判断该功能是否不支持，如不支持则不列入自选菜单
            if(isUnsupported(map.get("webUrl"),map.get("functionCode"))&&!Res.getBoolean(R.bool.homepage_isShowNotConfigFuncMenuu)){
                if (Logger.isDebug()) {
                    Toast.makeText(context,"[debug]:" + "该版本不支持[ " + map.get("simpleName") + " ]或中台配置错误！",Toast.LENGTH_LONG).show();
                }
                continue;
            }
            // Key choice example: functionCode "F1" with an empty webUrl gives fun_key "F1"; with
            // webUrl "W1" it gives "W1", the key later matched by loadSavedItems and
            // loadItemByKey.
            String fun_key;
            //默认fun_key用functionCode
            fun_key = map.get("functionCode");
            //如webUrl存在，则优先用于获取单独处理的功能
            if (!StringUtils.isEmpty(map.get("webUrl"))){
                fun_key = map.get("webUrl");
            }
            if("KDS_SM_ZDY".equals(fun_key)){
                isHasZDYBtn = true;
            }

            ItemInfo item = getShortCutMenuItemInfo(map, fun_key, "ShortCutMenu");
                list.add(item);
                // Each item is inserted as soon as it is built, in configuration order, with
                // enable_flag "true"; page_num and page_item are whatever ItemInfo holds, because
                // this path never sets them.
                saveShortcut(context, item.fun_key, item.title, item.svg_content, item.icon_url, item.color, item.intent, item.page_num, item.page_item, item.enable_flag);

        }
        return list;
    }

    /**
     * 根据配置信息生成快捷菜单项
     */
    @NonNull
    public ItemInfo getShortCutMenuItemInfo(Map<String,String> map, String fun_key, String sourcePageName) {
        ItemInfo mItemInfo = new ItemInfo();
        mItemInfo.enable_flag = "true";
        // The intent first comes from KActivityMgr for fun_key; the title uses traditionalName
        // only when the locale is exactly TRADITIONAL_CHINESE, and simpleName otherwise.
        mItemInfo.fun_key = fun_key;
        //设置跳转页面intent
        mItemInfo.intent = KActivityMgr.getIntentUri(mItemInfo.fun_key,sourcePageName);
        //设置按钮名称
        mItemInfo.title = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE?
                map.get("traditionalName") : map.get("simpleName");
        mItemInfo.svg_content = OtherPageConfigsManager.getInstance().getSvgDrawableContent(mContext,map.get("iconUrlNor"));
        if (!StringUtils.isEmpty(map.get("marketCode"))){
            mItemInfo.marketId = StringUtils.toInt(map.get("marketCode"));
        }
        if (!StringUtils.isEmpty(map.get("goodsCode"))){
            mItemInfo.type = StringUtils.toInt(map.get("goodsCode"));
        }
        // A non-empty webUrl replaces that intent with the URI of a bare Intent carrying extras;
        // for functionCode "F1" and webUrl "W1" the extras are functionCode "W1" (the fun_key) and
        // SrcTitleVisibility "F1".
        if(!StringUtils.isEmpty(map.get("webUrl"))){
            Intent intent = new Intent();
            intent.putExtra("webUrl",map.get("webUrl"));
            intent.putExtra("webViewLoginFlag",map.get("webViewLoginFlag"));
            intent.putExtra("SrcTitleVisibility",map.get("functionCode"));
            intent.putExtra("functionCode",mItemInfo.fun_key);
            mItemInfo.intent = intent.toURI();
        }
        return mItemInfo;
    }

    /**
     * 判断是否不支持该功能（无webUrl且本地无对应功能）
     */
    public boolean isUnsupported(String webUrl, String functionCode){
        // getBooleanExtra defaults to true, so a function counts as unsupported only when webUrl
        // is empty and the returned intent explicitly carries hasFunction false.
        return StringUtils.isEmpty(webUrl)&&!KActivityMgr.getIntent(functionCode, null,null).getBooleanExtra("hasFunction", true);
    }



    /**
     * 加载已保存的自选菜单记录
     * @param enableFlag 是否启用，true代表启用的功能；false代表未启用的功能
     */
    public List<ItemInfo> loadSavedItems(Context context, boolean enableFlag){
        ShortcutDao dao = new ShortcutDao(context);
        SQLiteDatabase db = dao.getWritableDb();
        Cursor c = null ;
        if(db instanceof SQLiteDatabase) {
			c = NBSSQLiteInstrumentation.rawQuery(db,ShortcutDbHelper.SELECT_ALL, null);
		}else {
			c =  db.rawQuery(ShortcutDbHelper.SELECT_ALL, null);
		}
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        try {
            while (c.moveToNext()) {
                // Column 9 is enable_flag; only rows whose text equals "true" (for enableFlag
                // true) or "false" (for enableFlag false) go on.
                if (!c.getString(9).equals(enableFlag?"true":"false")){
                    continue;
                }
                ItemInfo item = new ItemInfo();
                item.id = c.getInt(0);
                item.fun_key = c.getString(1);
                // The intent is rebuilt from fun_key rather than read from the stored action
                // column, and the title and icon come from the matching entry below, not from the
                // row.
                item.intent = KActivityMgr.getIntentUri(item.fun_key,null);
                item.page_num = c.getInt(7);
                item.page_item = c.getInt(8);
                item.enable_flag = c.getString(9);
                if("KDS_SM_ZDY".equals(item.fun_key)){
                    isHasZDYBtn = true;
                }
                int i = 0;
                // A row reaches the list only when some entry yields its fun_key, so rows whose
                // entries are no longer configured are dropped; if several entries yield the same
                // key, the same item is added once per match.
                for (Map<String,String> map : shortcutPanelMap){
                    String fun_key = "";
                    if (!StringUtils.isEmpty(map.get("webUrl"))){
                        fun_key = map.get("webUrl");
                    }else{
                        fun_key = map.get("functionCode");
                    }
                    if (fun_key.equals(item.fun_key)){
                        //设置按钮名称
                        item.title = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE?
                                map.get("traditionalName") : map.get("simpleName");
                        item.svg_content = OtherPageConfigsManager.getInstance().getSvgDrawableContent(mContext,map.get("iconUrlNor"));
                        if (!StringUtils.isEmpty(map.get("marketCode"))){
                            item.marketId = StringUtils.toInt(map.get("marketCode"));
                        }
                        if (!StringUtils.isEmpty(map.get("goodsCode"))){
                            item.type = StringUtils.toInt(map.get("goodsCode"));
                        }
                        if(!StringUtils.isEmpty(map.get("webUrl"))){
                            Intent intent = new Intent();
                            intent.putExtra("webUrl",map.get("webUrl"));
                            intent.putExtra("webViewLoginFlag",map.get("webViewLoginFlag"));
                            intent.putExtra("functionCode",item.fun_key);
                            intent.putExtra("SrcTitleVisibility",map.get("functionCode"));
                            item.intent = intent.toURI();
                        }
                        list.add(item);
                    }
                    i++;
                }
            }
        } finally {
            c.close();
            db.close();
        }

        return list;
    }


    /**
     * 根据fun_key读取已保存的菜单记录，配置中无对应功能时返回null
     */

    public ItemInfo loadItemByKey(Context context, String functionCode){
        ShortcutDao dao = new ShortcutDao(context);
        SQLiteDatabase db = dao.getWritableDb();
        Cursor c = null ;
        boolean hasFunctionCode = false;
        if(db instanceof SQLiteDatabase) {
			c = NBSSQLiteInstrumentation.rawQuery(db,ShortcutDbHelper.SELECT_BY_ACTION, new String[]{functionCode});
		}else {
			c =  db.rawQuery(ShortcutDbHelper.SELECT_BY_ACTION, new String[]{functionCode});
		}
        ItemInfo item = new ItemInfo();
        try {
            if (c.moveToNext()) {
                item.id = c.getInt(0);
                item.fun_key = c.getString(1);
                item.intent = KActivityMgr.getIntentUri(item.fun_key,null);
                item.page_num = c.getInt(7);
                item.page_item = c.getInt(8);
                item.enable_flag = c.getString(9);

                for (Map<String,String> map : shortcutPanelMap){
                    String fun_key = "";
                    if (!StringUtils.isEmpty(map.get("webUrl"))){
                        fun_key = map.get("webUrl");
                    }else{
                        fun_key = map.get("functionCode");
                    }
                    // Unlike loadSavedItems, only the title and icon are refreshed here; marketId,
                    // type and the web intent are not taken from the entry.
                    if (fun_key.equals(item.fun_key)){
                        //设置按钮名称
                        item.title = LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE?
                                map.get("traditionalName") : map.get("simpleName");
                        item.svg_content = OtherPageConfigsManager.getInstance().getSvgDrawableContent(mContext,map.get("iconUrlNor"));
                        hasFunctionCode = true;
                    }
                }
                if (!hasFunctionCode){
                    item = null;
                }
            }
        } finally {
            c.close();
            db.close();
        }
        return item;
    }

}
