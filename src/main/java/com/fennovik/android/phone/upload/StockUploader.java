/*
 * Runs one HqDataManager.startTBUpload and maps its onDone and onError to UploadCallback
 * onComplete and onError. A null callback is allowed, and the upload still runs.
 */
package com.fennovik.android.phone.upload;

import android.content.Context;

import com.fennovik.android.phone.sync.HqDataManager;

/** Uploads the local watch list once and reports the result. */
public class StockUploader {

	public interface UploadCallback {
		void onComplete();
		void onError();
	}

	private final Context mContext;

	public StockUploader(Context context) {
		mContext = context;
	}

	public void upload(final UploadCallback cb) {
		// Makes a fresh HqDataManager for each call, bound to the given context.
		new HqDataManager(mContext).startTBUpload(new HqDataManager.SyncCallback() {
			public void onError() { if (cb != null) cb.onError(); }
			public void onDone() { if (cb != null) cb.onComplete(); }
		});
	}
}
