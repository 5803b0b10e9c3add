/*
 * Checks the stock detail's K-line chart in two ways: driven through the app's screens, and fed
 * hand-built bar series directly. The screen tests open a detail, go to its landscape chart or its
 * day-K tab, and act on the chart with taps, held fingers, drags and pinches. They judge the
 * result by the texts the chart paints, which drawn captures, while awaitKline polls until the
 * visible chart shows a given word. The unit tests build bars with series, pass them to updateData
 * and check the calc methods' results. setUp must run first so that a KLineView can be built
 * outside an activity.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.view.AvgLineCusTomActivity;
import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The K-line charts of the stock detail, and the indicator rules they draw with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineViewTest {

	/**
	 * Packs a value in hundredths with two decimals, so p(1000) prints as 10.00 in the asserts
	 * below.
	 */
	private static int p(int value) {
		return PriceValue.pack(value, 2, 0);
	}

	/** n day bars, one a calendar day from 2026-01-01: close 10.00 + i*0.10, high +0.20, low -0.20, volume 1000 + i. */
	static KlineFqRequest series(int n) {
		// The type 513 is 0x0201, the type that indexOfKlineType maps to tab index 0 in the index
		// test.
		KlineFqRequest r = new KlineFqRequest("kline", 7);
		r.req_wkxType = 513;
		r.resp_wMarketID = 1;
		r.resp_wKXDataCount = n;
		r.resp_nZrsp = p(1000);
		// Every per-bar array gets length n. The time and tech arrays stay all zeros because the
		// loop never sets them.
		r.resp_dwDate_s = new int[n];
		r.resp_dwTime_s = new int[n];
		r.resp_nOpen_s = new int[n];
		r.resp_nZgcj_s = new int[n];
		r.resp_nZdcj_s = new int[n];
		r.resp_nClose_s = new int[n];
		r.resp_nYClose_s = new int[n];
		r.resp_nZdf_s = new int[n];
		r.resp_nCjje_s = new int[n];
		r.resp_nCjss_s = new int[n];
		r.resp_nTech1_s = new int[n];
		r.resp_nTech2_s = new int[n];
		r.resp_nTech3_s = new int[n];
		for (int i = 0; i < n; i++) {
			// For bar 3, close is 1030 (10.30), open 10.25, high 10.50, low 10.10 and previous
			// close 10.20, so each bar rises 0.10 on the one before.
			int close = 1000 + i * 10;
			java.time.LocalDate d = java.time.LocalDate.of(2026, 1, 1).plusDays(i);
			// The date is packed as year*10000 + month*100 + day, an eight-digit number per bar.
			r.resp_dwDate_s[i] = d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
			r.resp_nOpen_s[i] = p(close - 5);
			r.resp_nZgcj_s[i] = p(close + 20);
			r.resp_nZdcj_s[i] = p(close - 20);
			r.resp_nClose_s[i] = p(close);
			r.resp_nYClose_s[i] = p(close - 10);
			r.resp_nZdf_s[i] = p(100);
			r.resp_nCjje_s[i] = p(100000 + i);
			// Volume is packed with no decimals, so bar i reads 1000 + i shares. The OBV test
			// relies on this.
			r.resp_nCjss_s[i] = PriceValue.pack(1000 + i, 0, 0);
		}
		return r;
	}

	@Before
	public void setUp() {
		// The KLineView constructors in the unit tests run outside any activity and need this
		// context.
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
	}

	/** The texts the view draws. */
	static List<String> drawn(View v) {
		final List<String> texts = new ArrayList<>();
		// Bitmap.createBitmap throws on a zero size, so an unmeasured view is drawn onto a 1x1
		// bitmap instead of failing. Only the drawText(String, float, float, Paint) overload is
		// recorded; text painted through other overloads is missed.
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** The K-line on screen under v (sized), or null. */
	static KLineView shownKline(View v) {
		// getGlobalVisibleRect returns false when the view is clipped off entirely. A chart that
		// is laid out but scrolled away therefore doesn't count. The search is depth-first, and
		// the first match wins.
		if (v instanceof KLineView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return (KLineView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				KLineView k = shownKline(((ViewGroup) v).getChildAt(i));
				if (k != null) {
					return k;
				}
			}
		}
		return null;
	}

	/** Scrolls the detail until v is whole on screen; its place in the window. */
	static int[] scrolledTo(Activity a, View v) {
		// With immediate set to true, the scrolling parents jump rather than animate, so the
		// location read after the draw is already final.
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		AppRun.draw(a);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at;
	}

	/** A tap on the detail's minute chart: the landscape chart screen it opens. */
	public static HQStockDataInfoActivityLandscape landscape(Activity detail) {
		int[] at = scrolledTo(detail, StockDetailTest.findMinute(detail.getWindow().getDecorView()));
		// A drag that starts and ends at the same point acts as a tap, 150 px right and 100 px
		// down inside the minute chart.
		AppRun.drag(detail, at[0] + 150, at[1] + 100, at[0] + 150, at[1] + 100);
		return AppRun.follow(HQStockDataInfoActivityLandscape.class);
	}

	public static KLineView awaitKline(Activity a, String text) {
		// The one-element array lets the lambda hand out the chart it found. The chart is looked
		// up again on every poll because the shown chart can change between draws.
		KLineView[] k = new KLineView[1];
		AppRun.await(() -> {
			AppRun.draw(a);
			k[0] = shownKline(a.getWindow().getDecorView());
			return k[0] != null && drawn(k[0]).toString().contains(text);
		});
		return k[0];
	}

	@Test
	public void landscapeKlineTakesTheAdjustmentShowsTheCursorDragsAndZooms() {
		Activity detail = StockDetailTest.openDetail();
		HQStockDataInfoActivityLandscape land = landscape(detail);
		int[] at = new int[2];
		AppRun.tap(land, "日K");
		KLineView k = awaitKline(land, "不复权");
		AppRun.tap(land, "前复权");
		awaitKline(land, "前复权");
		AppRun.shot(land, "landscape-kline");
		// the chart takes the window's width but for the worded tech and adjustment column
		assertTrue(k.getWidth() > AppRun.W / 2);
		AppRun.assertOnScreen(AppRun.find(land.getWindow().getDecorView(), "后复权"));
		// full screen: no action bar; the strip names the stock and its quote time, and closes the screen
		assertTrue(AppRun.shown(land), AppRun.shown(land).contains("|关闭|浦发银行|10.20|") && AppRun.shown(land).contains("|15:00|") && !AppRun.shown(land).contains("ZXJT"));
		// a finger held on the chart shows the cursor with its bar's values; lifted, it goes
		k.getLocationInWindow(at);
		// The cursor gesture starts at the centre of the chart's third rect.
		float x = at[0] + k.rects[2].centerX(), y = at[1] + k.rects[2].centerY();
		View root = land.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger stays down for 400 ms before anything is drawn, so the cursor comes from a
		// held press, not a plain tap. The later UP at t + 450 stays consistent with that hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		AppRun.draw(land);
		assertTrue(drawn(k).toString(), drawn(k).toString().contains("MAVOL5:"));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.draw(land);
		List<String> shown = drawn(k);
		assertTrue(shown.toString(), !shown.toString().contains("MAVOL5:") && shown.contains("2026/12"));
		// a drag to the right shows the earlier bars; two fingers moving apart show another number of bars
		AppRun.drag(land, x - 100, y, x + 100, y);
		List<String> dragged = drawn(k);
		// A 200 px drag to the right moves the window back in time, dropping the latest month's
		// label and showing the month before.
		assertTrue(dragged.toString(), dragged.contains("2026/11") && !dragged.contains("2026/12"));
		pinch(root, x, y, 40, 200);
		AppRun.draw(land);
		assertNotEquals(dragged, drawn(k));
		AppRun.touch(land, "关闭");
		assertTrue(land.isFinishing());
	}

	@Test
	public void afterDragsIntoTheHistoryAnotherPeriodShowsItsLatestBars() {
		Activity detail = StockDetailTest.openDetail();
		HQStockDataInfoActivityLandscape land = landscape(detail);
		int[] at = new int[2];
		AppRun.tap(land, "日K");
		KLineView day = awaitKline(land, "2026/12");
		day.getLocationInWindow(at);
		float x = at[0] + day.rects[2].centerX(), y = at[1] + day.rects[2].centerY();
		// Six 240 px drags move further back than the day bars first loaded reach.
		for (int i = 0; i < 6; i++) { // back to the first bar and on: the earlier history is asked for
			AppRun.drag(land, x - 120, y, x + 120, y);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // apart, not a double tap (which closes the screen)
		}
		assertTrue(!land.isFinishing() && !drawn(day).contains("2026/12"));
		AppRun.tap(land, "周K");
		KLineView week = awaitKline(land, "2026/12");
		AppRun.shot(land, "landscape-week");
		// Each period has its own KLineView, so the week chart has to be a different object from
		// the day chart.
		assertNotEquals(day, week);
	}

	/** Two fingers on (x +- from, y) moving apart to (x +- to, y). */
	static void pinch(View root, float x, float y, float from, float to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		for (int i = 0; i <= 12; i++) {
			// With from 40 and to 200, step 1 spreads the fingers to 40 + 160/11 ≈ 54.5 px each
			// side. Step 11 already reaches 200, so steps 11 and 12 send the same spread.
			float d = i == 0 ? from : i == 12 ? to : from + (to - from) * i / 11;
			MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
			a.x = x - d; a.y = y; b.x = x + d; b.y = y;
			a.pressure = b.pressure = a.size = b.size = 1;
			if (i == 0) root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.x, a.y, 0));
			// The second finger is pointer index 1, so its index is shifted into the action. It
			// goes down on step 0 and up on step 12, and every step in between is a MOVE.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: i == 12 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 2, pp, new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// The last finger lifts 20 ms after the second one. This ends the gesture so the next one
		// starts clean.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, x + to, y, 0));
		AppRun.idle();
	}

	@Test
	public void theUsersMovingAverageAndAdjustmentReachTheChart() {
		Activity list = StockDetailTest.marketList();
		Activity detail = StockDetailTest.openDetail(list, "浦发银行");
		AppRun.tap(detail, "日K");
		KLineView k = awaitKline(detail, "设置");
		int[] at = scrolledTo(detail, k);
		// The centre of rect 7 is the chart's 设置 hit area; tapping it opens the moving-average
		// settings screen.
		AppRun.drag(detail, at[0] + k.rects[7].centerX(), at[1] + k.rects[7].centerY(), at[0] + k.rects[7].centerX(), at[1] + k.rects[7].centerY());
		AvgLineCusTomActivity settings = AppRun.follow(AvgLineCusTomActivity.class);
		AppRun.shot(settings, "avgline");
		AppRun.tap(settings, "后复权");
		ToggleButton fourth = settings.findViewById(custom.szkingdom2014.android.phone.R.id.kds_avg_btn4);
		AppRun.tap(fourth);
		EditText days = settings.findViewById(custom.szkingdom2014.android.phone.R.id.kds_edt_avg4);
		days.requestFocus();
		days.setText("45");
		// Back on the settings screen is what stores the 后复权 choice, the fourth toggle and its 45
		// days. Only a detail opened after this reads them.
		settings.onBackPressed();
		// the next detail opened draws the fourth line, its bars adjusted as chosen
		detail.onBackPressed();
		AppRun.resume(list);
		Activity again = StockDetailTest.openDetail(list, "浦发银行");
		AppRun.tap(again, "日K");
		List<String> shown = drawn(awaitKline(again, "45: "));
		assertTrue(shown.toString(), shown.contains("后复权"));
	}

	@Test
	public void klineTypeIndexIsItsPlaceInTheTabsElseTheTypeItself() {
		assertEquals(0, KLineView.indexOfKlineType(0x0201));
		assertEquals(4, KLineView.indexOfKlineType(0x0103));
		// 0x0501 has no place in the tabs, so the type itself comes back unchanged.
		assertEquals(0x0501, KLineView.indexOfKlineType(0x0501));
	}

	@Test
	public void movingAverageUsesTheBarsThereAreAtTheStart() {
		KLineView view = new KLineView(RuntimeEnvironment.getApplication(), 0);
		int[] closes = { p(1000), p(1100), p(1200), p(1300) };
		// Index 2 with period 10 has only bars 0 to 2 behind it, so the average is (10 + 11 + 12)
		// / 3 = 11.00. Index 3 with period 2 averages 12 and 13, giving 12.50.
		assertEquals("11.00", new PriceValue(view.calcMovingAverage(closes, 2, 10)).toString());
		assertEquals("12.50", new PriceValue(view.calcMovingAverage(closes, 3, 2)).toString());
	}

	@Test
	public void obvAddsRisingVolumeSubtractsFallingKeepsFlat() {
		KLineView view = new KLineView(RuntimeEnvironment.getApplication(), 0);
		KlineFqRequest r = series(4);
		// closes 10.00, 10.10, 10.00, 10.00 with volumes 1000..1003
		r.resp_nClose_s[2] = p(1000);
		r.resp_nClose_s[3] = p(1000);
		view.updateData(r, (short) 0);
		// OBV starts at the first bar's volume, 1000. Bar 1 rises, adding 1001 for 2001. Bar 2
		// falls, subtracting 1002 for 999. Bar 3 is flat, so it stays at 999.
		assertEquals(1000, new PriceValue(view.calcObv(0)).nValue);
		assertEquals(2001, new PriceValue(view.calcObv(1)).nValue);
		assertEquals(999, new PriceValue(view.calcObv(2)).nValue);
		assertEquals(999, new PriceValue(view.calcObv(3)).nValue);
	}

	@Test
	public void volumeRatioIsRisingPlusHalfFlatOverFallingPlusHalfFlat() {
		KLineView view = new KLineView(RuntimeEnvironment.getApplication(), 0);
		KlineFqRequest r = series(4);
		// bar 1 up (600), bar 2 down (300), bar 3 flat (200)
		r.resp_nClose_s = new int[] { p(1000), p(1100), p(1000), p(1000) };
		r.resp_nCjss_s = new int[] { PriceValue.pack(100, 0, 0), PriceValue.pack(600, 0, 0),
				PriceValue.pack(300, 0, 0), PriceValue.pack(200, 0, 0) };
		// Bar 0's volume of 100 is outside the three-bar window ending at index 3, so it doesn't
		// count.
		view.updateData(r, (short) 0);
		// window of the last 3 bars: (600 + 200/2) * 100 / (300 + 200/2) = 175
		assertEquals(175.0, new PriceValue(view.calcVolumeRatio(3, 3)).getRealValue(), 0.01);
	}
}
