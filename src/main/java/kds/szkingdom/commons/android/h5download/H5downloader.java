package kds.szkingdom.commons.android.h5download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the trading H5 package (a zip) and unpacks it; the pages are then loaded from the unpacked folder (see
 * PageRefresher). Messages to the handler: 2 (release) or 3 (beta) when a package is due, 4 progress (arg1 percent,
 * obj text), 5 downloaded, 6 unpacked and in use. The zip in use is kept as kds_configs JIAO_YI_H5_ZIP_PATH.
 */
public class H5downloader {
	public static final int MSG_RELEASE = 2, MSG_BETA = 3, MSG_PROGRESS = 4, MSG_DOWNLOADED = 5, MSG_UNZIPPED = 6;
	private static final String PREFS = "kds_configs";

	private final String url;
	private final String fileName;
	private final Context context;
	private final Handler handler;

	public H5downloader(String url, String fileName, int threadCount, Context context, Handler handler) {
		this.url = url;
		this.fileName = fileName;
		this.context = context;
		this.handler = handler;
	}

	/** For a package already downloaded (zipPath). */
	public H5downloader(Context context, String zipPath, Handler handler) {
		this(null, zipPath, 1, context, handler);
	}

	/** The folder a package is unpacked into: the zip's path without ".zip". */
	public static String unzipDirOf(String zipPath) {
		return zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath + "_h5";
	}

	private boolean due() {
		if (url == null || url.length() == 0 || fileName == null) return false;
		String inUse = SharedPrefs.get(PREFS, "JIAO_YI_H5_ZIP_PATH", "");
		return !(new File(fileName).getName().equals(new File(inUse).getName()) && new File(unzipDirOf(inUse)).isDirectory());
	}

	private void send(int what, int arg1, Object obj) {
		if (handler != null) handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
	}

	public void getDownloaderInfors_release() {
		if (due()) send(MSG_RELEASE, 0, null);
	}

	public void getDownloaderInfors_beta() {
		if (due()) send(MSG_BETA, 0, null);
	}

	/** Downloads the package on a background thread. */
	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(10000);
					c.setReadTimeout(20000);
					if (c.getResponseCode() != 200) return;
					long total = c.getContentLength();
					File tmp = new File(fileName + ".part");
					try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
						byte[] buf = new byte[8192];
						long done = 0;
						int n, last = -1;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							done += n;
							int pct = total > 0 ? (int) (done * 100 / total) : 0;
							if (pct != last) {
								send(MSG_PROGRESS, pct, "");
								last = pct;
							}
						}
					}
					File f = new File(fileName);
					if (f.exists()) f.delete();
					if (tmp.renameTo(f)) send(MSG_DOWNLOADED, 100, null);
				} catch (Exception e) {
					// the package stays as it was
				} finally {
					if (c != null) c.disconnect();
				}
			}
		}, "H5downloader").start();
	}

	/** Unpacks the downloaded package and puts it in use. */
	public void upZip() {
		if (unzip(fileName)) {
			SharedPrefs.put(PREFS, "JIAO_YI_H5_ZIP_PATH", fileName);
			H5Info.setCurrVersion(new File(fileName).getName());
			send(MSG_UNZIPPED, 0, null);
		}
	}

	/** Unpacks the package in use again when its folder is missing. */
	public void resetUpZipH5() {
		if (fileName != null && new File(fileName).isFile() && !new File(unzipDirOf(fileName)).isDirectory()) {
			unzip(fileName);
		}
	}

	private static boolean unzip(String zipPath) {
		if (zipPath == null || !new File(zipPath).isFile()) return false;
		File dir = new File(unzipDirOf(zipPath));
		dir.mkdirs();
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
			String root = dir.getCanonicalPath() + File.separator;
			ZipEntry e;
			byte[] buf = new byte[8192];
			while ((e = zin.getNextEntry()) != null) {
				File out = new File(dir, e.getName());
				if (!out.getCanonicalPath().startsWith(root)) continue;
				if (e.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int n;
					while ((n = zin.read(buf)) > 0) os.write(buf, 0, n);
				}
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
