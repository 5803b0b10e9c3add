// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): speech service set-up; no service is reached.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	/** Keeps the set-up parameters ("appid=..."); the cloud engine is not contacted. */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}
}
