package com.fennovik.android.phone.userstock;

import android.content.Context;

import com.fennovik.android.phone.upload.StockUploadManager;
import com.fennovik.android.phone.upload.StockUploader;
import com.fennovik.android.phone.utils.StockSyncHelper;

/**
 * The timed watch-list upload (R.bool.kconfigs_isTimingUploadUserStock): startSync(true, ...) starts the timer that
 * uploads the local list whenever it changed since the last upload; startSync(false, ...) uploads a changed list once,
 * now (as the app is left).
 */
public class UserStockTBTimerMgr {
	private static UserStockTBTimerMgr sInstance;
	private final Context mContext;

	private UserStockTBTimerMgr(Context context) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized UserStockTBTimerMgr getInstance(Context context) {
		if (sInstance == null) sInstance = new UserStockTBTimerMgr(context);
		return sInstance;
	}

	public void startSync(boolean timed, StockUploader.UploadCallback cb) {
		if (timed) {
			new StockSyncHelper(mContext).start();
			if (cb != null) cb.onComplete();
		} else {
			StockUploadManager.getInstance(mContext).upload(false, cb);
		}
	}
}
