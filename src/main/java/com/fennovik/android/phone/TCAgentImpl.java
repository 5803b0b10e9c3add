/*
 * Forwards AnalyticsTracker calls to the static TalkingData TCAgent methods. onEventWithLabel
 * starts the SDK, and the lifecycle, page and event calls then report through it. Methods with
 * empty bodies have no effect under this tracker.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;

import com.fennovik.common.android.resources.AppContextHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * TalkingData 统计实现
 */
public class TCAgentImpl extends AnalyticsTracker{

	@Override
	public void setDebugMode(boolean isDebug) {
	}

	@Override
	public void onEventWithLabel(Context context, String deviceId,
			String appKey) {
		// This starts TalkingData rather than logging an event: deviceId and appKey go straight to
		// TCAgent.init.
		TCAgent.init(context, deviceId, appKey);
	}

	@Override
	public void setCatchUncaughtExceptions(boolean isCatch) {
		TCAgent.setReportUncaughtExceptions(isCatch);
		
	}

	@Override
	public void onResume(Activity context) {
		TCAgent.onResume(context);
	}

	@Override
	public void onPause(Activity context) {
		TCAgent.onPause(context);
	}

	@Override
	public void onPageStart(String pageName) {
		// Page tracking gets no context from its caller, so it uses the app-wide context from
		// AppContextHolder.
		TCAgent.onPageStart(AppContextHolder.getContext(), pageName);
	}

	@Override
	public void onPageEnd(String pageName) {
		TCAgent.onPageEnd(AppContextHolder.getContext(), pageName);
	}

	@Override
	public void onEvent(Context context, String eventId) {
		TCAgent.onEvent(context, eventId);
	}

	@Override
	public void onEventWithParams(Context context, String eventId,
			String label, Map<String, Object> params) {
		TCAgent.onEvent(context, eventId, label, params);
	}

	@Override
	public void onEventWithMapValue(Context context, String eventId,
			Map<String, String> map, int value) {
	}

	@Override
	public void trackEvent(Context context, String pageName, String actionName) {
		// pageName becomes the TalkingData event id and actionName becomes its label.
		TCAgent.onEvent(context, pageName, actionName);
	}

	@Override
	public void onKillProcess(Context activity) {
	}

	@Override
	public void openActivityDurationTrack(boolean isDuration) {
	}

	@Override
	public void updateOnlineConfig(Context context) {
	}
}
