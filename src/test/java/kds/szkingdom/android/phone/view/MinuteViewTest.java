package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import custom.szkingdom2014.android.phone.R;

/** The minute chart, built by class name as the stock detail builds it, fed with a day's series. */
@RunWith(RobolectricTestRunner.class)
public class MinuteViewTest {

	private static int p(int value) {
		return PriceValue.pack(value, 2, 0);
	}

	/** n points from 09:30: price 10.00 + i*0.01, average 10.00, volume 100 + i; previous close 10.00. */
	static MinuteProtocol day(int n) {
		MinuteProtocol m = new MinuteProtocol("minute", 1);
		m.resp_pszCode = "600000";
		m.resp_pszName = "浦发银行";
		m.resp_wFSDataCount = n;
		m.resp_nZrsp = p(1000);
		m.resp_dwTime_s = new int[n];
		m.resp_nClose_s = new int[n];
		m.resp_nJj_s = new int[n];
		m.resp_nCjss_s = new int[n];
		for (int i = 0; i < n; i++) {
			int minutes = 9 * 60 + 30 + i;
			m.resp_dwTime_s[i] = minutes / 60 * 100 + minutes % 60;
			m.resp_nClose_s[i] = p(1000 + i);
			m.resp_nJj_s[i] = p(1000);
			m.resp_nCjss_s[i] = PriceValue.pack(100 + i, 0, 0);
		}
		return m;
	}

	@Before
	public void setUp() {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
	}

	private static MinuteView create() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		return (MinuteView) Class.forName(ResourceUtils.getString(R.string.hq_minuteview))
				.getConstructor(Context.class).newInstance(ctx);
	}

	private static void draw(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		v.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void dragOverTheChartReportsThePointUnderTheFinger() throws Exception {
		final List<Message> infos = new ArrayList<>();
		MinuteView view = create();
		view.setOrientation(1);
		view.setInfoHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				infos.add(Message.obtain(msg));
			}
		});
		view.setData(day(121), 0);
		draw(view, 1200, 600);

		// drag to the point of 10:30 (index 60), then lift the finger
		float x = view.pointX(60);
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0x00, infos.get(0).what);
		QuoteInfo info = (QuoteInfo) infos.get(0).getData().getSerializable("fenshiInfo");
		assertNotNull(info);
		assertEquals("10:30", info.time);
		assertEquals("10.60", info.zuijinJg);
		assertEquals("6.00%", info.zhangDiefu);
		assertEquals(0x01, infos.get(infos.size() - 1).what);
	}

	@Test
	public void dayFromTheServerFillsTheChartAndTheOrderBook() throws Exception {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		final MinuteProtocol[] reply = new MinuteProtocol[1];
		// as the detail panel asks: listener, code, stock type, market, from the first minute
		AlarmRequestSender.sendMinuteRequest(new ProtocolCallback() {
			@Override
			protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
				reply[0] = (MinuteProtocol) protocol;
			}
		}, "600000", 0, 2, 0, false);
		long end = System.currentTimeMillis() + 10000;
		while (reply[0] == null) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("no minute reply in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		MinuteView view = create();
		view.setData(reply[0], 0);
		draw(view, 1200, 600);
		assertEquals(MinuteView.POINTS_A, view.nPrice_s.length);
		assertEquals("15:00", view.quoteInfoAt(MinuteView.POINTS_A - 1).time);
		assertEquals(new PriceValue(reply[0].resp_nZjcj).toString(), view.kfBjg_s[0].toString());
		assertEquals(5, view.kfSjg_s.length);
	}
}
