package kds.fennovik.commons.android.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;

/**
 * A JSON page config (tab bar, menus, lists of the server's "configs") and its icons. The config in use is the
 * downloaded one (files/&lt;name&gt;/config.json) or else the asset shipped with the app; icons likewise
 * (files/&lt;name&gt;/icons/, else the asset icon folder). A newer online version is downloaded, its missing icons
 * fetched, and it replaces the current config once every icon has arrived.
 */
public class ConfigsManager {
	protected final String logTag = getClass().getSimpleName();
	protected final Context context;
	protected final ConfigInfo configInfo;
	private String config;
	private String pendingConfig;
	private int maxDownloadIconCount;
	private int downloadedIconCount;

	public ConfigsManager(Context context, ConfigInfo configInfo) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.configInfo = configInfo;
	}

	private File dir() {
		File d = new File(context.getFilesDir(), configInfo.name);
		if (!d.exists()) d.mkdirs();
		return d;
	}

	private File iconFile(String name) {
		return new File(new File(dir(), "icons"), name);
	}

	/** The config text in use; null when there is none. */
	public synchronized String getConfig() {
		if (config == null) {
			File f = new File(dir(), "config.json");
			config = f.isFile() ? FileUtils.readFile(f.getPath()) : null;
			if (config == null && configInfo.assetConfigPath != null) {
				config = FileUtils.readFile(context, configInfo.assetConfigPath);
			}
		}
		return config;
	}

	/** The config's "version" value; "" when it has none. */
	public String getCurrentConfigVersion() {
		String v = JsonConfigsParser.getSimpleJson(getConfig(), "version");
		return v == null ? "" : v;
	}

	/** Downloads the online version when it differs from the current one. True when a download was started. */
	public boolean checkConfigUpdate(String currentVersion, String onlineVersion) {
		if (onlineVersion == null || onlineVersion.length() == 0 || onlineVersion.equals(currentVersion)
				|| configInfo.updateUrl == null || configInfo.updateUrl.length() == 0) {
			return false;
		}
		new ConfigsDownloader().startDownloadConfig(this, configInfo.updateUrl);
		return true;
	}

	void onConfigDownloaded(ConfigsDownloader downloader, String result) {
		pendingConfig = result;
		downloadedIconCount = 0;
		if (checkMisssingIconAndDownload(downloader, result)) {
			commitPending();
		}
	}

	private synchronized void commitPending() {
		if (pendingConfig == null) return;
		try (FileOutputStream out = new FileOutputStream(new File(dir(), "config.json"))) {
			out.write(pendingConfig.getBytes("UTF-8"));
			config = pendingConfig;
		} catch (Exception e) {
			Logger2.error(logTag, "config not saved: " + e);
		}
		pendingConfig = null;
	}

	/** True when no icon of the config is still being downloaded. */
	public boolean checkMisssingIconAndDownload(ConfigsDownloader downloader, String result) {
		return downloadedIconCount >= maxDownloadIconCount;
	}

	public void setMaxDownloadIconCount(int count) {
		maxDownloadIconCount = count;
	}

	/** An entry whose icons are there already needs no download: the expected count drops by them. */
	public void calculateMaxIconCount(Map<String, String> map) {
		for (String key : new String[]{"iconUrlNor", "iconUrlSel"}) {
			String name = map.get(key);
			if (name == null || name.length() == 0 || hasIcon(name)) maxDownloadIconCount--;
		}
	}

	private boolean hasIcon(String name) {
		if (iconFile(name).isFile()) return true;
		return readAssetIcon(name) != null;
	}

	/** Starts the download of the icon under key of the entry when it is missing. */
	public void downloadForSvgIcon(Map<String, String> map, ConfigsDownloader downloader, String key) {
		String name = map.get(key);
		if (name == null || name.length() == 0 || hasIcon(name)) return;
		String url = map.get("downloadUrl");
		downloader.startDownloadForSvgIcon(context, this, (url == null ? "" : url) + name, name,
				new ConfigsDownloader.OnDownloadCompleteListener() {
					@Override
					public void onDownloadComplete() {
						downloadedIconCount++;
						if (downloadedIconCount >= maxDownloadIconCount) commitPending();
					}

					@Override
					public void onDownloadError() {
						Logger2.error(logTag, "icon download failed: " + name);
					}
				});
	}

	synchronized void saveIcon(String name, byte[] data) throws java.io.IOException {
		File f = iconFile(name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
	}

	private byte[] readAssetIcon(String name) {
		if (configInfo.assetIconDir == null) return null;
		try (InputStream in = context.getAssets().open(configInfo.assetIconDir + "/" + name)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	private byte[] iconBytes(String name) {
		if (name == null || name.length() == 0) return null;
		File f = iconFile(name);
		if (f.isFile()) {
			try (InputStream in = new java.io.FileInputStream(f)) {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
				return out.toByteArray();
			} catch (Exception e) {
				return null;
			}
		}
		return readAssetIcon(name);
	}

	/** The SVG text of an icon; null when it is not there (yet). */
	public String getSvgDrawableContent(Context ctx, String name) {
		byte[] b = iconBytes(name);
		if (b == null) return null;
		try {
			return new String(b, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	public SVGParserRenderer getSVGParserRenderer(Context ctx, String name) {
		return getSVGParserRenderer(ctx, name, null);
	}

	/** The icon drawn in fillColor (null: its own colours); null when the icon is not there. */
	public SVGParserRenderer getSVGParserRenderer(Context ctx, String name, String fillColor) {
		String svg = getSvgDrawableContent(ctx, name);
		if (svg == null) return null;
		SVGParserRenderer r = new SVGParserRenderer(ctx, svg);
		r.setFillColor(fillColor);
		return r;
	}

	public Bitmap getBitmap(Context ctx, String name) {
		byte[] b = iconBytes(name);
		return b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
