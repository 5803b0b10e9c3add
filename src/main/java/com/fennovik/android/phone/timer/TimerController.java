package com.fennovik.android.phone.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The trading session timeout: after the set time without a resume (user activity) the listener's onTime is called
 * once on the main thread. Pause keeps the time left; resume goes on from it, or restarts a running timer in full.
 */
public class TimerController {
	private static TimerController instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TimeoutListener listener;
	private long delay;
	private long deadline;
	private long remaining = -1;
	private boolean running;

	private final Runnable fire = new Runnable() {
		@Override
		public void run() {
			running = false;
			remaining = -1;
			if (listener != null) listener.onTime();
		}
	};

	public static synchronized TimerController getInstance() {
		if (instance == null) instance = new TimerController();
		return instance;
	}

	public void initTimerRunner(TimeoutListener l) {
		listener = l;
	}

	public void setDelayTime(long ms) {
		delay = ms;
	}

	private void schedule(long ms) {
		handler.removeCallbacks(fire);
		deadline = SystemClock.uptimeMillis() + ms;
		running = true;
		handler.postAtTime(fire, deadline);
	}

	public void start(long ms) {
		delay = ms;
		remaining = -1;
		if (ms > 0) schedule(ms);
	}

	public void stop() {
		handler.removeCallbacks(fire);
		running = false;
		remaining = -1;
	}

	public void pause() {
		if (!running) return;
		handler.removeCallbacks(fire);
		remaining = Math.max(0, deadline - SystemClock.uptimeMillis());
		running = false;
	}

	public void resume() {
		if (remaining >= 0) {
			long r = remaining;
			remaining = -1;
			schedule(r);
		} else if (running && delay > 0) {
			schedule(delay);
		}
	}

	public boolean isRunning() {
		return running;
	}
}
