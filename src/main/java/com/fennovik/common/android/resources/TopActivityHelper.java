package com.fennovik.common.android.resources;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * The class name of the activity on top of the app's task, or "" when there is none.
 */
public class TopActivityHelper {
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return "";
		}
		ComponentName top = tasks.get(0).topActivity;
		return top == null ? "" : top.getClassName();
	}
}
