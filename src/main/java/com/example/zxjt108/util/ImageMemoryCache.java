/*
 * Keeps decoded bitmaps in memory by key through soft references, so the runtime may reclaim them
 * under memory pressure. A running byte total caps the cache: once it would pass 8 MB, every entry
 * is dropped and counting restarts from the new bitmap.
 */
package com.example.zxjt108.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/** 
 * 图片的内存缓存  
 */  
public class ImageMemoryCache {

	private HashMap<String, SoftReference<Bitmap>> mSoftBitmapCache;

	private static final int MAX_CACHE_SIZE = 8 * 1024 * 1024;// 允许缓存的byte大小
	private int count = 0;// 已经缓存的byte大小

	public ImageMemoryCache() {

		mSoftBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * 缓存bitmap
	 */
	public boolean putBitmap(String key, Bitmap bitmap) {

		if (bitmap == null) {
			return false;
		}

		// Size is the row stride times the height; a 1000-row bitmap with 4000-byte rows counts
		// 4,000,000, so a third such put exceeds 8,388,608, clears the cache and resets count to
		// 4,000,000.
		int curSize = bitmap.getRowBytes() * bitmap.getHeight();
		count += curSize;
		if (count > MAX_CACHE_SIZE) {
			clear();
			count = curSize;
		}

		synchronized (mSoftBitmapCache) {
			mSoftBitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
		}

		return true;

	}

	/**
	 * 查找缓存中对应的bitmap
	 */
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = null;

		if (mSoftBitmapCache.containsKey(key)) {
			synchronized (mSoftBitmapCache) {
				SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(key);
				if (bitmapReference != null) {
					// Returns null when the key is absent or the bitmap has already been
					// reclaimed.
					bitmap = bitmapReference.get();
				}
			}

		}
		return bitmap;
	}

	/**
	 * 清除缓存
	 */
	public void clear() {

		try {
			synchronized (mSoftBitmapCache) {
				mSoftBitmapCache.clear();
			}
			// The gc calls only ask for collection after the references are dropped; the runtime
			// decides whether it happens.
			System.gc();
			System.gc();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
