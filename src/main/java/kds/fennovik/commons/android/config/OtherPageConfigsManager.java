/*
 * Counts the normal and selected icon URLs that a JSON config string lists for the tab bar, home
 * shortcuts, the "me" function sections, the init background and the operation guide. It records
 * that count as the download maximum, then passes each entry's two icon keys to
 * downloadForSvgIcon. Only after that does it return the superclass check's result. A single
 * shared instance lives in a static field that newInstance replaces.
 */
package kds.fennovik.commons.android.config;

import android.content.Context;

import com.fennovik.commons.log.Logger2;
import kds.szkingdom.commons.android.config.JsonConfigsParser;

import java.util.List;
import java.util.Map;

//非首页的资源管理配置类
public class OtherPageConfigsManager extends ConfigsManager {
    /**
     * Stays null until newInstance runs; each later newInstance call replaces the instance that
     * getInstance returns.
     */
    private static OtherPageConfigsManager mConfigsManager = null;
    private Context mContext = null;

    /**
     * Returns null if newInstance has not been called yet.
     */
    public static ConfigsManager getInstance() {
        return mConfigsManager;
    }

    public static void newInstance(Context context, ConfigInfo configInfo) {
        mConfigsManager = new OtherPageConfigsManager(context, configInfo);
    }

    public OtherPageConfigsManager(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
        this.mContext = context;
    }

    @Override
    public boolean checkMisssingIconAndDownload(ConfigsDownloader downloader, String result) {
        Logger2.info(logTag, "开始更新：检测没有的图片，并开始下载...");

        List<Map<String, String>> kdsCommonTab = JsonConfigsParser.getJsonConfigInfo(result, "KDS_Common_Tabbar",
                new String[]{"functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel"});
        List<Map<String, String>> kdsHomePageShortCut = JsonConfigsParser.getJsonConfigInfo(result, "KDS_HomePage_ShortcutMenu",
                new String[]{"functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel"});
        // Every tab and shortcut entry counts as two icons, one for iconUrlNor and one for
        // iconUrlSel; for example, 4 tabs and 3 shortcuts give 8 + 6 = 14.
        int maIconCount = kdsCommonTab.size()*2 + kdsHomePageShortCut.size()*2;
        List<Map<String, String>> List1 = JsonConfigsParser.getJsonConfigInfo(result, "KDS_Me_FunctionList", new String[]{"functionCode"});
        // Each functionCode in KDS_Me_FunctionList is itself used as a section key in the same
        // result, and every entry in that section adds two more icons.
        for(Map<String, String> map : List1) {
            String str = map.get("functionCode");
            List<Map<String, String>> list = JsonConfigsParser.getJsonConfigInfo(result, str, new String[]{"iconUrlNor", "iconUrlSel"});
            for(Map<String, String> map2 : list) {
                maIconCount +=2;
            }
        }

        List<Map<String, String>> lifeImage = JsonConfigsParser.getJsonConfigInfo(result, "KDS_Init_backgroundImage", new String[]{ "iconUrlNor", "iconUrlSel"});
        maIconCount += lifeImage.size()*2;

        List<Map<String, String>> operGuide = JsonConfigsParser.getJsonConfigInfo(result, "KDS_Oper_Guide", new String[]{"iconUrlNor", "iconUrlSel"});
        maIconCount += operGuide.size()*2;

        // 设置
        setMaxDownloadIconCount(maIconCount);
        // The total is set before any download call, and calculateMaxIconCount then runs once per
        // entry before that entry's two downloads.
        for(Map<String, String> map : kdsCommonTab) {
            // 重新计算最大值
            calculateMaxIconCount(map);
            downloadForSvgIcon(map, downloader, "iconUrlNor");
            downloadForSvgIcon(map, downloader, "iconUrlSel");
        }
        for(Map<String, String> map : kdsHomePageShortCut) {
            // 重新计算最大值
            calculateMaxIconCount(map);
            downloadForSvgIcon(map, downloader, "iconUrlNor");
            downloadForSvgIcon(map, downloader, "iconUrlSel");
        }
        for(Map<String, String> map2 : lifeImage) {
            // 重新计算最大值
            calculateMaxIconCount(map2);
            downloadForSvgIcon(map2, downloader, "iconUrlNor");
            downloadForSvgIcon(map2, downloader, "iconUrlSel");
        }
        for(Map<String, String> map3 : operGuide) {
            // 重新计算最大值
            calculateMaxIconCount(map3);
            downloadForSvgIcon(map3, downloader, "iconUrlNor");
            downloadForSvgIcon(map3, downloader, "iconUrlSel");
        }

        // Repeats the same per-functionCode lookup as the counting loop, so the entries downloaded
        // here match the entries counted above.
        for(Map<String, String> map : List1) {
            String str = map.get("functionCode");
            List<Map<String, String>> list = JsonConfigsParser.getJsonConfigInfo(result, str, new String[]{"iconUrlNor", "iconUrlSel"});
            for(Map<String, String> map2 : list) {
                // 重新计算最大值
                calculateMaxIconCount(map2);
                downloadForSvgIcon(map2, downloader, "iconUrlNor");
                downloadForSvgIcon(map2, downloader, "iconUrlSel");
            }
        }
        // The superclass check runs last, after every section above has had its icons passed to
        // the downloader.
        return super.checkMisssingIconAndDownload(downloader, result);
    }
}
