package com.fennovik.android.phone.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel of the app: the manifest meta-data STATISTICS_CHANNEL of the installed package. A
 * downloaded APK carries its channel as an entry META-INF/channel_&lt;id&gt; (the usual channel packaging); its id is
 * read from the file.
 */
public class ChannelUtils {
	public static final String META_KEY = "STATISTICS_CHANNEL";
	private static final String ENTRY_PREFIX = "META-INF/channel_";

	/** The channel this running app was packed for: its own APK's channel entry, in the scheme of a downloaded APK's. */
	public static String getChannelId(Context context) {
		return getApkChannelId(context, context.getApplicationInfo().sourceDir);
	}

	/** The channel in the manifest of the installed package; "" when none. */
	public static String getInstalledChannelId(PackageManager pm, String packageName) {
		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle md = ai.metaData;
			if (md == null) return "";
			Object v = md.get(META_KEY);
			return v == null ? "" : String.valueOf(v);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The channel of an APK file; "" when it has no channel entry or is not readable. */
	public static String getApkChannelId(Context context, String apkPath) {
		if (apkPath == null) return "";
		try (ZipFile zip = new ZipFile(apkPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(ENTRY_PREFIX)) return name.substring(ENTRY_PREFIX.length());
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/** Installed app (true) or downloaded package (false) from another channel. */
	public static String getChannelErrorMessage(boolean installed) {
		return installed ? "当前安装包渠道不正确，请从官方渠道下载安装！" : "下载的安装包渠道不正确，已删除，请从官方渠道下载！";
	}
}
