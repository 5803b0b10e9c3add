/*
 * Process-wide facade over the timer. getInstance lazily creates one TimerManager, and each timer
 * method forwards to TimerController.getInstance(), so the timer state lives in the controller and
 * not here. Apart from that forwarding, the manager only keeps the ActivityHost set through
 * setCurrentSubTabView.
 */
package com.fennovik.android.phone.timer;

import com.fennovik.common.android.base.ActivityHost;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class TimerManager {
    public static WebkitSherlockFragment currentJyFragment = null;
	private static TimerManager instance = null;
	protected ActivityHost currentSubTabView;

	public static TimerManager getInstance() {

		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new TimerManager();
		}
		return instance;
	}

	public void setOnTimerOutListener(TimeoutListener listener) {
		// The listener goes to the controller through initTimerRunner, and this class keeps no
		// reference to it.
		TimerController.getInstance().initTimerRunner(listener);
	}

	public void setOutTime(int outTime) {
		TimerController.getInstance().setDelayTime(outTime);
	}

	/**
	 * start takes its own timeout value, separate from setOutTime, which goes to setDelayTime.
	 */
	public void start(int outTime) {
		TimerController.getInstance().start(outTime);
	}

	/**
	 * 停止计时器
	 */
	public void stopTimer() {
		TimerController.getInstance().stop();
	}

	public void pauseTimer() {
		TimerController.getInstance().pause();
	}

	public void resumeTimer() {
		/*
		 * 唤醒现有注册对象的触发监听
		 */
		TimerController.getInstance().resume();
	}

	public void setCurrentSubTabView(ActivityHost currentSubview) {
		currentSubTabView = currentSubview;
	}
}
