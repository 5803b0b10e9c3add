/*
 * Callback with a single onTime method, passed to the timer through
 * TimerManager.setOnTimerOutListener.
 */
package com.fennovik.android.phone.timer;

public interface TimeoutListener {
	public void onTime();
}
