package com.kdslibs.utils.cache;

import java.io.File;

/** Caches remote files on local storage. */
public class CacheUtils {
	/**
	 * Downloads url into target unless the file is already there; the listener gets the tag back
	 * when the file is ready.
	 */
	public static void toCacheFiles(String tag, String url, File target, FilesDownloadTask.OnDownloadListener listener) {
		if (target.exists() && target.length() > 0) {
			if (listener != null) {
				listener.onDownloadComplete(tag);
			}
			return;
		}
		new FilesDownloadTask(tag, url, target, listener).start();
	}
}
