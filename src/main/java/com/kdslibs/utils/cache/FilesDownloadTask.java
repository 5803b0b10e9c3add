/*
 * Runs one HTTP download on its own thread, once start() is called, and streams the response into
 * the target file in 8 KB chunks. The listener is called on that thread: with a percentage after
 * each chunk when the server sent a length, then once with the tag on success or on error.
 */
package com.kdslibs.utils.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one URL into a file on a background thread and reports to a listener. */
public class FilesDownloadTask extends Thread {

	public interface OnDownloadListener {
		void onDownloadComplete(String tag);

		void onDownloading(int progress);

		void onDownloadError(String tag);
	}

	private final String tag;
	private final String url;
	private final File target;
	private final OnDownloadListener listener;

	public FilesDownloadTask(String tag, String url, File target, OnDownloadListener listener) {
		this.tag = tag;
		this.url = url;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds, so a stalled server ends in
			// onDownloadError.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// This is -1 when the server gives no length, and then no progress is reported.
			int total = conn.getContentLength();
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				int n;
				long done = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (listener != null && total > 0) {
						// done is a long so done * 100 cannot overflow on large files. For
						// example, 4096 of 16384 bytes gives 25.
						listener.onDownloading((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (listener != null) {
				listener.onDownloadComplete(tag);
			}
		} catch (Exception e) {
			// The partial file is deleted; otherwise CacheUtils, which only checks that the file
			// exists and is not empty, would treat it as cached.
			target.delete();
			if (listener != null) {
				listener.onDownloadError(tag);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
