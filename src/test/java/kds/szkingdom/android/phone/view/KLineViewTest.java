package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The K-line chart fed with a day-K series, and the indicator rules it draws with. */
@RunWith(RobolectricTestRunner.class)
public class KLineViewTest {

	private static int p(int value) {
		return PriceValue.pack(value, 2, 0);
	}

	/** n day bars, one a calendar day from 2026-01-01: close 10.00 + i*0.10, high +0.20, low -0.20, volume 1000 + i. */
	static KlineFqRequest series(int n) {
		KlineFqRequest r = new KlineFqRequest("kline", 7);
		r.req_wkxType = 513;
		r.resp_wMarketID = 1;
		r.resp_wKXDataCount = n;
		r.resp_nZrsp = p(1000);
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
			int close = 1000 + i * 10;
			java.time.LocalDate d = java.time.LocalDate.of(2026, 1, 1).plusDays(i);
			r.resp_dwDate_s[i] = d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
			r.resp_nOpen_s[i] = p(close - 5);
			r.resp_nZgcj_s[i] = p(close + 20);
			r.resp_nZdcj_s[i] = p(close - 20);
			r.resp_nClose_s[i] = p(close);
			r.resp_nYClose_s[i] = p(close - 10);
			r.resp_nZdf_s[i] = p(100);
			r.resp_nCjje_s[i] = p(100000 + i);
			r.resp_nCjss_s[i] = PriceValue.pack(1000 + i, 0, 0);
		}
		return r;
	}

	@Before
	public void setUp() {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
	}

	private static void draw(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		v.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void landscapeKlineShowsTheTouchedBar() {
		final List<Message> infos = new ArrayList<>();
		// attached to a window, as on the landscape screen: the cursor shows after a posted delay
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		KLineView view = new KLineView(host, 1);
		host.setContentView(view);
		view.setInfoHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				infos.add(Message.obtain(msg));
			}
		});
		view.showTypeKLine((short) 0x0201);
		view.updateData(series(80), (short) 0);
		draw(view, 1280, 720);

		// Holding a finger on the newest (rightmost) bar shows the cross and its values.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1250, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		draw(view, 1280, 720);
		shadowOf(Looper.getMainLooper()).idle();

		KLineInfo info = null;
		for (Message m : infos) {
			if (m.what == 0) {
				info = m.getData().getParcelable("kLineInfo");
			}
		}
		assertNotNull(info);
		assertEquals("2026-03-21", info.date);
		assertEquals("18.10", info.zuigaoJg);
		assertEquals("17.70", info.zuidiJg);
		assertEquals("17.90", info.shoupanJg);
	}

	@Test
	public void weeklyKlineFromTheServerEndsAtTodaysQuote() throws Exception {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		final KlineFqRequest[] reply = new KlineFqRequest[1];
		// as the chart screens ask: code, market, period (week), no time/date yet, 不复权 (2)
		AlarmRequestSender.sendKlineRequest("600000", (short) 2, 0x0301, 0, 0, 2, new ProtocolCallback() {
			@Override
			protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
				reply[0] = (KlineFqRequest) protocol;
			}
		}, 7, false);
		long end = System.currentTimeMillis() + 10000;
		while (reply[0] == null) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("no K-line in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		final List<Message> infos = new ArrayList<>();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		KLineView view = new KLineView(host, 1);
		host.setContentView(view);
		view.setInfoHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				infos.add(Message.obtain(msg));
			}
		});
		view.showTypeKLine((short) 0x0301);
		view.updateData(reply[0], (short) 0);
		draw(view, 1280, 720);
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1250, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		draw(view, 1280, 720);
		shadowOf(Looper.getMainLooper()).idle();
		KLineInfo info = null;
		for (Message m : infos) {
			if (m.what == 0) {
				info = m.getData().getParcelable("kLineInfo");
			}
		}
		assertNotNull(info);
		// the newest weekly bar is this week's, closing at today's last price; a week earlier is 12-08
		assertEquals("2026-12-15", info.date);
		assertEquals(new PriceValue(reply[0].resp_nZjcj).toString(), info.shoupanJg);
		assertEquals(20261208, reply[0].resp_dwDate_s[reply[0].resp_dwDate_s.length - 2]);
	}

	@Test
	public void klineTypeIndexIsItsPlaceInTheTabsElseTheTypeItself() {
		assertEquals(0, KLineView.indexOfKlineType(0x0201));
		assertEquals(4, KLineView.indexOfKlineType(0x0103));
		assertEquals(0x0501, KLineView.indexOfKlineType(0x0501));
	}

	@Test
	public void movingAverageUsesTheBarsThereAreAtTheStart() {
		KLineView view = new KLineView(RuntimeEnvironment.getApplication(), 0);
		int[] closes = { p(1000), p(1100), p(1200), p(1300) };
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
		view.updateData(r, (short) 0);
		// window of the last 3 bars: (600 + 200/2) * 100 / (300 + 200/2) = 175
		assertEquals(175.0, new PriceValue(view.calcVolumeRatio(3, 3)).getRealValue(), 0.01);
	}
}
