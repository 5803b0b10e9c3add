package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolCoderInit;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.view.MinuteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock detail screen, opened by the class name the lists use, loads its minute chart from the server. */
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

	static void dump(View v, String ind) {
		System.out.println("DUMP" + ind + v.getClass().getName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
		}
	}

	@Test
	public void detailOfTheTappedStockShowsItsMinuteChart() throws Exception {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		StockCache stock = new StockCache();
		stock.stockCode = "600000";
		stock.stockName = "浦发银行";
		stock.marketId = 1;
		stock.stockType = 0;
		StockCache.getStockList().clear();
		StockCache.addToCacheList(stock);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				Class.forName(ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity)));
		intent.putExtra("HQ_POSITION", 0);
		intent.putExtra("StockType", "0");
		Activity detail = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

		dump(detail.getWindow().getDecorView(), "");
		try { Class.forName(ResourceUtils.getString(R.string.hq_Stock_data_info_view)).getConstructor(android.content.Context.class, Integer.class).newInstance(detail, 0); } catch (Throwable t) { t.printStackTrace(System.out); }
		long end = System.currentTimeMillis() + 15000;
		MinuteView minute = null;
		while (minute == null || !AppServer.get().asked.toString().contains("minute")) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			minute = findMinute(detail.getWindow().getDecorView());
			if (System.currentTimeMillis() >= end) { dump(detail.getWindow().getDecorView(), ""); System.out.println("MINUTE " + minute); }
			assertTrue("no minute chart in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		assertNotNull(minute);
	}
}
