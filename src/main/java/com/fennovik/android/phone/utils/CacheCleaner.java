/*
 * Empties the app's cache directory tree and deletes two named WebView databases. clearCache
 * passes the current time as the cutoff to the recursive deleteFilesOlderThan, so any entry
 * modified before the call is removed.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheCleaner {

    /**
     * 清空缓存
     */
    public static void clearCache(Context context) {
        long now = System.currentTimeMillis();
        CacheCleaner.deleteFilesOlderThan(context.getCacheDir(), now);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
    /**
     * 删除指定时间以前的目录与文件
     * @return  清理数量
     */
    public static int deleteFilesOlderThan(File dir, long olderThan){
        int clearNumber = 0;
        if(dir == null || !dir.isDirectory()) {
            return clearNumber;
        }
        try {
            File[] files = dir.listFiles();
            // Each subdirectory is emptied recursively before its own age check, because
            // File.delete only removes a directory when it is empty. A directory that still holds
            // newer files therefore stays. The return value counts only successful deletes.
            for (File file : files) {
                long lastModified = file.lastModified();
                if (file.isDirectory()) {
                    clearNumber += CacheCleaner.deleteFilesOlderThan(file, olderThan);
                }
                if(lastModified < olderThan) {
                    boolean isDelete = file.delete();
                    if (isDelete) {
                        clearNumber++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clearNumber;
    }
}
