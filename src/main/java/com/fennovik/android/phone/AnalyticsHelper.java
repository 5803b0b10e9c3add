/*
 * Static front for the app's analytics. init either starts TCAgent with the key and channel and
 * installs a TCAgentImpl tracker, or clears the tracker when the key is null or empty. Every other
 * method forwards only while a tracker is set, so calls made before init, or after init with no
 * key, do nothing. trackEvent, trackMode, recordEvent and recordPage all send a plain event, and
 * the value overload builds on the labelled, parameterised one.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics: pages and events go to the tracker (TalkingData through TCAgentImpl) once init has run.
 */
public class AnalyticsHelper {
	/**
	 * Null before init and after init with an empty key; the null check in each forwarding method
	 * relies on this.
	 */
	private static AnalyticsTracker tracker;

	/** Starts the tracker with the app key and channel; an empty key leaves analytics off. */
	public static void init(Context context, String appKey, String channel) {
		if (appKey == null || appKey.length() == 0) {
			// Clearing it here lets a second init with an empty key turn analytics off again.
			tracker = null;
			return;
		}
		TCAgent.init(context, appKey, channel);
		tracker = new TCAgentImpl();
	}

	public static boolean isEnabled() {
		return tracker != null;
	}

	public static void openActivityDurationTrack(boolean track) {
		if (tracker != null) tracker.openActivityDurationTrack(track);
	}

	public static void updateOnlineConfig(Context context) {
		if (tracker != null) tracker.updateOnlineConfig(context);
	}

	public static void onResume(Activity activity) {
		if (tracker != null) tracker.onResume(activity);
	}

	public static void onPause(Activity activity) {
		if (tracker != null) tracker.onPause(activity);
	}

	public static void onPageStart(String page) {
		if (tracker != null) tracker.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		if (tracker != null) tracker.onPageEnd(page);
	}

	public static void onEvent(Context context, String eventId) {
		if (tracker != null) tracker.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		if (tracker != null) tracker.onEventWithLabel(context, eventId, label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
		if (tracker != null) tracker.onEventWithParams(context, eventId, label, new HashMap<String, Object>(params));
	}

	/** An event with its attributes and a numeric value (e.g. a duration or setting). */
	public static void onEvent(Context context, String eventId, Map<String, String> params, int value) {
		Map<String, Object> all = new java.util.HashMap<String, Object>(params);
		// The number travels as a string beside the given attributes, for example value 5 adds
		// "__ct__" = "5"; the event id is reused as the label.
		all.put("__ct__", String.valueOf(value));
		onEvent(context, eventId, eventId, all);
	}

	public static void trackEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void trackMode(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void recordEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void recordPage(Context context, String eventId) {
		onEvent(context, eventId);
	}
}
