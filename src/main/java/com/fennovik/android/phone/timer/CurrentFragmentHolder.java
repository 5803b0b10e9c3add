package com.fennovik.android.phone.timer;

/**
 * The margin-trading (rzrq) page in front, and the trading timeout reached through it.
 */
public class CurrentFragmentHolder {
	public static Object currentRzrqFragment;
	private static final CurrentFragmentHolder instance = new CurrentFragmentHolder();

	public static CurrentFragmentHolder getInstance() {
		return instance;
	}

	public void resumeTimer() {
		TimerManager.getInstance().resumeTimer();
	}
}
