package com.example.zxjt108.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the account-opening screens that are open, so that the module can close them all at once.
 */
public class MyApplication {
	private static MyApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** Closes the module's screens and returns to the app that embeds it. */
	public void exitSdkActivity() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/** Closes the module's screens and ends the process (stand-alone mode). */
	public void exit() {
		exitSdkActivity();
		System.exit(0);
	}
}
