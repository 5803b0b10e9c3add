package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.time.Duration;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.view.MinuteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock detail screen, opened by the class name the lists use, shows the stock's minute chart from the server. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

	static MinuteView findMinute(View v) {
		if (v instanceof MinuteView) {
			return (MinuteView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				MinuteView m = findMinute(((ViewGroup) v).getChildAt(i));
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	static boolean hasPoints(MinuteView minute) {
		try {
			return minute != null && minute.quoteInfoAt(0) != null;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static void awaitPoints(Activity screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!hasPoints(findMinute(screen.getWindow().getDecorView()))) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			assertTrue("no minute chart in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void tappingTheMinuteChartOpensTheLandscapeCharts() throws Exception {
		Activity detail = openDetail();
		awaitPoints(detail);
		MinuteView minute = findMinute(detail.getWindow().getDecorView());
		long t = android.os.SystemClock.uptimeMillis();
		minute.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
		minute.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
		Intent landscape = shadowOf(detail).getNextStartedActivity();
		assertEquals(HQStockDataInfoActivityLandscape.class.getName(), landscape.getComponent().getClassName());
		assertEquals("600000", landscape.getStringExtra("HQ_STOCKCODE"));
		assertEquals("minuteView", landscape.getStringExtra("DISPVIEW"));
		HQStockDataInfoActivityLandscape charts = Robolectric.buildActivity(HQStockDataInfoActivityLandscape.class, landscape)
				.setup().get();
		// the landscape screen builds its minute chart from R.string.hq_minuteview
		assertTrue(findMinute(charts.getWindow().getDecorView()) instanceof MinuteView);
		// shown as a real window is once on screen, its refresh asks the server for the minute series
		charts.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		awaitPoints(charts);
		assertEquals("09:30", findMinute(charts.getWindow().getDecorView()).quoteInfoAt(0).time);
	}

	public static Activity openDetail() throws Exception {
		StockCache stock = new StockCache();
		stock.stockCode = "600000";
		stock.stockName = "浦发银行";
		stock.marketId = 2;
		stock.stockType = 1;
		return openDetail(stock);
	}

	/** The detail of that stock, as a tap on its list row opens it. */
	public static Activity openDetail(StockCache stock) throws Exception {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		// as a list row tap leaves it: the list's stocks and the tapped position
		StockCache.getStockList().clear();
		StockCache.addToCacheList(stock);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				Class.forName(ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity)));
		intent.putExtra("HQ_POSITION", 0);
		Activity detail = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

		// the pager reports its page once touched (this support library does not on its first layout)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.hq_vp_scrool);
		pager.beginFakeDrag();
		pager.fakeDragBy(-1);
		pager.endFakeDrag();
		return detail;
	}

	@Test
	public void detailOfTheTappedStockShowsItsMinuteChart() throws Exception {
		Activity detail = openDetail();
		long end = System.currentTimeMillis() + 15000;
		MinuteView minute = null;
		while (!hasPoints(minute)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			minute = findMinute(detail.getWindow().getDecorView());
			assertTrue("no minute chart in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		assertTrue(AppServer.get().asked.toString().contains("/api/quote/minute"));
		assertEquals("09:30", minute.quoteInfoAt(0).time);
	}
}
