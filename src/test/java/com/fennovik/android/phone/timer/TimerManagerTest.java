package com.fennovik.android.phone.timer;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The trading session timeout: it fires once after the set time; a pause holds the time left, a stop cancels it. */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {
	private int fired;

	@Test
	public void firesAfterTimeoutAndPauseHoldsTheRest() {
		TimerManager tm = TimerManager.getInstance();
		tm.setOnTimerOutListener(new TimeoutListener() {
			@Override
			public void onTime() {
				fired++;
			}
		});
		tm.start(10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		tm.pauseTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(0, fired);
		tm.resumeTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(1, fired);

		tm.start(10000);
		tm.stopTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(1, fired);
	}
}
