package com.jalvirex.adf.component;

import android.content.Context;
import android.view.View;

import com.jalvirex.adf.core.CoreApplication;

/**
 * A component that binds its events to a view and runs tasks on the application's scheduler.
 */
public interface TaskBinder {
	void setTaskScheduler(CoreApplication.TaskScheduler scheduler);

	void register(int id, View view);

	void setContext(Context context);
}
