package com.fennovik.android.phone.upload;

import android.content.Context;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

/**
 * The watch-list upload of the timed-upload mode: uploads when forced or when the local list changed since the
 * last upload (DATA_USER/isUserStockChange), and clears that mark after a successful upload.
 */
public class StockUploadManager {
	private static StockUploadManager sInstance;
	private final Context mContext;

	private StockUploadManager(Context context) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized StockUploadManager getInstance(Context context) {
		if (sInstance == null) sInstance = new StockUploadManager(context);
		return sInstance;
	}

	public void upload(boolean force, final StockUploader.UploadCallback cb) {
		if (!force && !SharedPrefs.get("DATA_USER", "isUserStockChange", false)) {
			if (cb != null) cb.onComplete();
			return;
		}
		new StockUploader(mContext).upload(new StockUploader.UploadCallback() {
			public void onComplete() {
				SharedPrefs.putValue("DATA_USER", "isUserStockChange", false);
				if (cb != null) cb.onComplete();
			}

			public void onError() {
				if (cb != null) cb.onError();
			}
		});
	}
}
