/*
 * Abstract contract for analytics backends: page start and end, plain, labelled, map-valued and
 * attributed events, activity resume and pause, process kill, and switches for debug mode and
 * catching uncaught exceptions. Subclasses must implement the abstract calls. trackEvent,
 * updateOnlineConfig and openActivityDurationTrack have empty bodies, so a subclass that does not
 * override them records nothing for those calls.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 包装所有的Analytics事件
 */
public abstract class AnalyticsTracker {

	public abstract void onPageStart(String pageName);

	public abstract void onPageEnd(String pageName);

	public abstract void onEvent(Context context, String eventCategory);

	public abstract void onEventWithLabel(Context context, String eventCategory, String label);

	public void trackEvent(Context context, String eventCategory, String label) {
	}

	public abstract void onEventWithMapValue(Context context, String eventName, Map<String, String> param, int num);

	public abstract void onEventWithParams(Context context, String event, String label, Map<String, Object> attributes);

	public void updateOnlineConfig(Context context) {
	}

	// 页面事件采集
	public void openActivityDurationTrack(boolean openDurationTrack){
	}
	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onKillProcess(Context context);

	public abstract void setDebugMode(boolean debug_mode);

	public abstract void setCatchUncaughtExceptions(boolean catch_uncaught_exceptions);
}
