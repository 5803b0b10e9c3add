package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The minute chart of a stock detail opened from the app's start (the server's day in it: StockDetailTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinuteViewTest {

	@Test
	public void aFingerMovedOverTheLandscapeChartShowsThePointUnderIt() {
		Activity detail = StockDetailTest.openDetail();
		HQStockDataInfoActivityLandscape land = KLineViewTest.landscape(detail); // a tap on the minute chart
		int[] at = new int[2];
		StockDetailTest.awaitPoints(land);
		AppRun.draw(land);
		MinuteView m = StockDetailTest.findMinute(land.getWindow().getDecorView());
		m.getLocationInWindow(at);
		QuoteInfo point = m.quoteInfoAt(60);
		assertFalse(AppRun.shown(land).contains(point.time));

		// a finger put down left of the 60th point and moved onto it, held there
		float x = at[0] + m.pointX(60), y = at[1] + m.getHeight() / 3f;
		View root = land.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		AppRun.idle();
		AppRun.shot(land, "landscape-minute-cursor");
		assertTrue(AppRun.shown(land), AppRun.shown(land).contains(point.time) && AppRun.shown(land).contains(point.zuijinJg));
		// lifted, the strip goes
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.idle();
		AppRun.draw(land);
		assertFalse(AppRun.shown(land).contains(point.time));
	}
}
