/*
 * Static helpers for a prebuilt SQLite file. One reports whether a path opens as a read-write
 * database; the other copies an app asset byte for byte to a destination path.
 */
package com.fennovik.stocksearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbFileUtils {

    /**
     * Opens the file and closes it at once; an empty path, a missing file or any exception while
     * opening all yield false.
     */
    public static boolean isDatabaseValid(String databasePath) {

        boolean success = true;
        if (!TextUtils.isEmpty(databasePath)) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                if (null == db) {
                    success = false;
                }
            } catch (Exception e) {
                success = false;
            } finally {
                if (null != db) {
                    db.close();
                }
            }
        } else {
            success = false;
        }
        return success;

    }

    public static void copyAssetToFile(Context context, String assetPath, String destPath) throws IOException {

        InputStream is = context.getAssets().open(assetPath);
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing file, so the asset fully replaces whatever
            // was at destPath.
            os = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];

            int len = -1;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } finally {
            // The nested finally closes the input stream even when closing the output throws.
            try {
                if (null != os) {
                    os.close();
                }
            } finally {
                is.close();
            }
        }

    }
}
