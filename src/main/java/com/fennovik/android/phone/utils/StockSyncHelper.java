package com.fennovik.android.phone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.upload.StockUploadManager;

/**
 * The watch-list sync worker started at login: every PERIOD_MS it uploads the local list when it changed since
 * the last upload. One worker runs at a time.
 */
public class StockSyncHelper {
	public static final long PERIOD_MS = 5 * 60 * 1000L;
	private static Handler sHandler;
	private static Runnable sTask;
	private final Context mContext;

	public StockSyncHelper(Context context) {
		mContext = context;
	}

	public void start() {
		stop();
		sHandler = new Handler(Looper.getMainLooper());
		sTask = new Runnable() {
			@Override
			public void run() {
				StockUploadManager.getInstance(mContext).upload(false, null);
				sHandler.postDelayed(this, PERIOD_MS);
			}
		};
		sHandler.postDelayed(sTask, PERIOD_MS);
	}

	public void syncStocks() {
		start();
	}

	public static void stop() {
		if (sHandler != null && sTask != null) sHandler.removeCallbacks(sTask);
		sTask = null;
	}
}
