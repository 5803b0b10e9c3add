/*
 * Saves each value's toString text as one file per key and reads it back parsed as a JSONObject.
 * The single process-wide instance owns the folder, and put and get are synchronized on it, so
 * reads and writes through this class don't interleave.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.commons.util.file.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A file cache of JSON replies (F10 pages, news details) by key, in the app's cache folder kds_cache. A key without
 * a readable JSON object gives null.
 */
public class KdsCacheManager {
	private static KdsCacheManager instance;
	private final File dir;

	private KdsCacheManager(Context context) {
		dir = new File(context.getApplicationContext() != null ? context.getApplicationContext().getCacheDir()
				: context.getCacheDir(), "kds_cache");
		// If the folder can't be made, writes fail inside put and are skipped without notice.
		if (!dir.exists()) dir.mkdirs();
	}

	public static synchronized KdsCacheManager getInstance(Context context) {
		if (instance == null) instance = new KdsCacheManager(context);
		return instance;
	}

	private File file(String key) {
		// Characters other than letters, digits, underscore, dot and hyphen become underscores, so
		// different keys such as a/b and a:b share the file a_b.json.
		return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
	}

	public synchronized void put(String key, Object value) {
		if (key == null || value == null) return;
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			out.write(value.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// not cached
		}
	}

	public void putCache(String key, Object value) {
		put(key, value);
	}

	public synchronized JSONObject get(String key) {
		if (key == null) return null;
		File f = file(key);
		if (!f.isFile()) return null;
		try {
			return new JSONObject(FileUtils.readFile(f.getPath()));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONObject getJSON(String key) {
		return get(key);
	}

	public JSONObject getJsonObject(String key) {
		return get(key);
	}

	public JSONObject getCache(String key) {
		return get(key);
	}
}
