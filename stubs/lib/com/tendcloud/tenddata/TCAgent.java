// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): keeps the calls in memory, sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TCAgent {
	private static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static String appId;
	private static String channel;

	public static void init(Context context, String appId, String channelId) {
		TCAgent.appId = appId;
		TCAgent.channel = channelId;
		log.add("init:" + appId + ":" + channelId);
	}

	/**
	 * Empty, so no handler for uncaught exceptions is installed; in TalkingData this switch turns
	 * on crash reporting.
	 */
	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
		log.add("resume:" + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		log.add("pause:" + activity.getClass().getName());
	}

	public static void onPageStart(Context context, String page) {
		log.add("pageStart:" + page);
	}

	public static void onPageEnd(Context context, String page) {
		log.add("pageEnd:" + page);
	}

	public static void onEvent(Context context, String eventId) {
		log.add("event:" + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log.add("event:" + eventId + ":" + label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
		log.add("event:" + eventId + ":" + label + ":" + params);
	}

	/** The calls recorded so far (for tests). */
	public static List<String> getLog() {
		return new ArrayList<String>(log);
	}
}
