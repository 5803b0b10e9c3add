package com.fennovik.android.phone.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a picture from a URL on a background thread; the callback gets it (null when it could not be loaded) on the
 * main thread. Pictures loaded once are kept in a soft cache.
 */
public class AsyncImageLoader {

	public interface ImageLoadCallback {
		void onImageLoaded(Drawable drawable, String imageUrl);
	}

	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** The cached picture, else null; the callback receives the loaded one later. */
	public Drawable loadDrawable(final String url, final ImageLoadCallback callback) {
		synchronized (cache) {
			SoftReference<Drawable> ref = cache.get(url);
			if (ref != null && ref.get() != null) {
				final Drawable d = ref.get();
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(d, url);
					}
				});
				return d;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable d = fetch(url);
				if (d != null) {
					synchronized (cache) {
						cache.put(url, new SoftReference<Drawable>(d));
					}
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(d, url);
					}
				});
			}
		}, "AsyncImageLoader").start();
		return null;
	}

	public Drawable loadImage(String url, ImageLoadCallback callback) {
		return loadDrawable(url, callback);
	}

	static Drawable fetch(String url) {
		if (url == null || url.length() == 0) return null;
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != 200) return null;
			try (InputStream in = c.getInputStream()) {
				return Drawable.createFromStream(in, "img");
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
