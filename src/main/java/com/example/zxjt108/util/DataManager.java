/*
 * Persists string values as one UTF-8 text file per key in a hidden folder under external storage.
 * A single shared instance is created lazily by instantiate(). putData replaces the whole file for
 * a key, and getData reads it back in full. Both create the folder if it is missing, print and
 * swallow any I/O failure, and close their stream chain in a finally block.
 */
package com.example.zxjt108.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 用于数据的持久化存储<br>
 * 本地数据存储管理类<br>
 */
public class DataManager {

    /**
     * Created on the first instantiate() call and kept afterwards.
     */
    private static DataManager mDataManager;
    /**
     * Evaluated once when the class loads, from the external storage root at that moment.
     */
    public static final String mLocalDataPath = Environment.getExternalStorageDirectory() + "/.108mishu/";

    public static DataManager instantiate() {
        if (mDataManager == null) {
            mDataManager = new DataManager();
        }
        return mDataManager;
    }

    /**
     * 本地保存数据
     *
     * @param key   保存数据的标记
     * @param value 保存的数据
     */
    public void putData(String key, String value) {
        BufferedWriter writer = null;
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        try {
            File f = new File(mLocalDataPath);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The key is the file name; the FileOutputStream below truncates an existing file, so
            // each put replaces the earlier value rather than appending.
            f = new File(f, key);
            if (!f.exists()) {
                f.createNewFile();
            }

            fos = new FileOutputStream(f);
            osw = new OutputStreamWriter(fos, "UTF-8");
            writer = new BufferedWriter(osw);
            // A null value makes write throw; the exception is printed and the file is left empty,
            // since opening the stream already truncated it.
            writer.write(value);
            writer.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Streams are closed outermost first, so the buffered writer flushes into the
                // wrapped streams before they close.
                if (writer != null) {
                    writer.close();
                }
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取本地保存的数据
     *
     * @param key 要读取的数据
     * @return 读取的数据
     */
    public String getData(String key) {
        BufferedReader reader = null;
        // Stays empty when the file is missing or reading fails, so callers get "" rather than
        // null for an absent key.
        StringBuffer buffer = new StringBuffer();
        InputStreamReader isr = null;
        FileInputStream fis = null;
        try {
            File f = new File(mLocalDataPath);
            if (!f.exists()) {
                // The folder is created even on a read, so a first read on a fresh device leaves
                // an empty directory.
                f.mkdirs();
            }
            f = new File(f, key);
            if (f.exists()) {
                fis = new FileInputStream(f);
                isr = new InputStreamReader(fis, "UTF-8");
                reader = new BufferedReader(isr);
                char[] cbuf = new char[1024];
                int n;
                // Reads in chunks of 1024 chars until the end of the stream, appending only the n
                // chars actually read.
                while ((n = reader.read(cbuf)) != -1) {
                    buffer.append(cbuf, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }
}
