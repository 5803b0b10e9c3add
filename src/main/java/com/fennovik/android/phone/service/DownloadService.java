package com.fennovik.android.phone.service;

import android.app.IntentService;
import android.content.Intent;

import com.fennovik.android.phone.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK of an upgrade (KDS_UPGRADE_TYPE "release" or "beta"; its address is the start-up reply's
 * parameter upgradeUrl_release / upgradeUrl_beta) into the app's files, then broadcasts
 * com.example.communication.RECEIVER with the file's path and length; the main screen checks and installs it.
 */
public class DownloadService extends IntentService {
	public static final String ACTION_DONE = "com.example.communication.RECEIVER";

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String type = intent == null ? null : intent.getStringExtra("KDS_UPGRADE_TYPE");
		String url = AppConfig.getConfigValue("upgradeUrl_" + ("beta".equals(type) ? "beta" : "release"));
		if (url == null || url.length() == 0) return;
		File out = new File(getFilesDir(), "upgrade_" + ("beta".equals(type) ? "beta" : "release") + ".apk");
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			if (c.getResponseCode() != 200) return;
			try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
			}
			Intent done = new Intent(ACTION_DONE);
			done.setPackage(getPackageName());
			done.putExtra("path", out.getPath());
			done.putExtra("fileLength", out.length());
			sendBroadcast(done);
		} catch (Exception e) {
			out.delete();
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
