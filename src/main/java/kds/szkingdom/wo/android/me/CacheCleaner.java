/*
 * Clears the app cache through the shared utility and sizes a directory by summing the lengths of
 * all the files under it.
 */
package kds.szkingdom.wo.android.me;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/** Settings' cache row: clears the app cache and reports a directory's size as text (B, KB, MB, GB). */
public class CacheCleaner {
	private final Context mContext;

	public CacheCleaner(Context context) {
		mContext = context;
	}

	public void clearAppCache() {
		com.fennovik.android.phone.utils.CacheCleaner.clearCache(mContext);
	}

	public static long getDirSize(File dir) {
		// A null or missing path counts as 0, and a plain file counts as its own length.
		if (dir == null || !dir.exists()) return 0;
		if (dir.isFile()) return dir.length();
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable directory, which then counts as 0.
		if (files != null) {
			for (File f : files) size += getDirSize(f);
		}
		return size;
	}

	public static String getFormattedDirSize(File dir) {
		return formatSize(getDirSize(dir));
	}

	/**
	 * Example: 1536 gives 1.50KB; sizes below 1024 show whole bytes with no decimals, e.g. 512B.
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) return size + "B";
		if (size < 1024L * 1024) return df.format(size / 1024.0) + "KB";
		if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
