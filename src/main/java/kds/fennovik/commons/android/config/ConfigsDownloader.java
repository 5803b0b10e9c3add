package kds.fennovik.commons.android.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches config files and their icons over HTTP on a background thread and hands them to the ConfigsManager;
 * the listener is told on the main thread.
 */
public class ConfigsDownloader {

	public interface OnDownloadCompleteListener {
		void onDownloadComplete();

		void onDownloadError();
	}

	private final Handler main = new Handler(Looper.getMainLooper());

	static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		try {
			if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			c.disconnect();
		}
	}

	/** Downloads one icon into the manager's icon folder under that name. */
	public void startDownloadForSvgIcon(Context context, final ConfigsManager manager, final String url, final String name,
			final OnDownloadCompleteListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					manager.saveIcon(name, fetch(url));
					ok = true;
				} catch (Exception e) {
					ok = false;
				}
				final boolean done = ok;
				if (listener != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (done) listener.onDownloadComplete();
							else listener.onDownloadError();
						}
					});
				}
			}
		}, "ConfigsDownloader").start();
	}

	/** Downloads a new config text; the manager checks its icons and keeps it. */
	public void startDownloadConfig(final ConfigsManager manager, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String text = new String(fetch(url), "UTF-8");
					manager.onConfigDownloaded(ConfigsDownloader.this, text);
				} catch (Exception e) {
					// the current config stays
				}
			}
		}, "ConfigsDownloader").start();
	}
}
