package com.fennovik.android.phone.cache;

/**
 * Holds the server's trading date of the latest minute/K-line reply, and the date and time of the
 * first bar of the latest K-line history, for the incremental requests (0 = none held, so the
 * next request asks for the whole series).
 */
public class ServerDateCache {

	private static int serverDate;
	private static int historyServerDate;
	private static int historyServerTime;

	public static int getServerDate() {
		return serverDate;
	}

	public static void saveServerDate(int date) {
		serverDate = date;
	}

	/** 1 while a server date is held, 0 after it was cleared. */
	public static int getDateSavedFlag() {
		return serverDate != 0 ? 1 : 0;
	}

	public static int getHistoryServerDate() {
		return historyServerDate;
	}

	public static void saveHistoryServerDate(int date) {
		historyServerDate = date;
	}

	public static int getHistoryServerTime() {
		return historyServerTime;
	}

	public static void saveHistoryServerTime(int time) {
		historyServerTime = time;
	}
}
