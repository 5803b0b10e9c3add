package com.fennovik.common.android.base;

import android.app.Activity;

/**
 * An activity of the app that KActivityMgr can start other screens from. The app's base activities implement it.
 */
public interface ActivityHost {

	default Activity getHostActivity() {
		return (Activity) this;
	}
}
