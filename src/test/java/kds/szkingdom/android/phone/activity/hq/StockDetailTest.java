package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.StockCache;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.StockDetailPainter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The stock detail as the user reaches it: 行情, its 行情 switch, 其他, 沪深A股, a row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailTest {

	public static MinuteView findMinute(View v) {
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

	public static void awaitPoints(Activity screen) {
		AppRun.await(() -> hasPoints(findMinute(screen.getWindow().getDecorView())));
	}

	/** The market's 沪深A股 list from the app's start. */
	public static Activity marketList() {
		return marketList(AppRun.start());
	}

	/** The market's 沪深A股 list from the main screen. */
	public static Activity marketList(Activity main) {
		AppRun.tap(main, "行情"); // the bottom tab
		AppRun.tap(main, "行情"); // its switch from the watch list to the market
		AppRun.tap(main, "其他");
		AppRun.await(() -> {
			AppRun.draw(main);
			android.graphics.Rect r = new android.graphics.Rect();
			return AppRun.find(main.getWindow().getDecorView(), "沪深A股").getGlobalVisibleRect(r) && r.left >= 0 && r.right <= AppRun.W;
		});
		AppRun.tap(main, "沪深A股");
		Activity list = AppRun.follow(HqShiChangLoadMoreActivity.class);
		AppRun.await(() -> AppRun.shown(list).contains("浦发银行"));
		return list;
	}

	public static Activity openDetail() {
		return openDetail("浦发银行");
	}

	public static Activity openDetail(StockCache stock) {
		return openDetail(stock.stockName);
	}

	/** The detail of the stock whose row the user taps in the market list, its minute chart loaded. */
	public static Activity openDetail(String name) {
		return openDetail(marketList(), name);
	}

	public static Activity openDetail(Activity list, String name) {
		AppRun.tap(list, name);
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		awaitPoints(detail);
		return detail;
	}

	@Test
	public void detailFromTheListShowsTheStockItsBarAndRecordsAFootprint() {
		Activity detail = openDetail();
		AppRun.await(() -> AppRun.shown(detail).contains("加自选"));
		AppRun.shot(detail, "detail");
		assertTrue(AppRun.shown(detail).contains("浦发银行(600000)"));
		assertEquals("09:30", findMinute(detail.getWindow().getDecorView()).quoteInfoAt(0).time);
		assertEquals("600000", FootprintStore.queryAll(detail)[0][0]);
		// the order book's volumes are drawn in the skin's text colour, not the white background's
		assertNotEquals(0xFFFFFFFF, StockDetailPainter.mTextColor);

		AppRun.tap(detail, "加自选");
		assertTrue(StockWarningStore.isUserStock(detail, "600000", "2"));
		AppRun.tap(detail, "删自选");
		assertTrue(!StockWarningStore.isUserStock(detail, "600000", "2"));

		AppRun.tap(detail, "更多");
		View more = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.draw(more);
		AppRun.tap(more, "分享");
		// the share popup's window (a dimming layer is shown with it)
		String shown = "";
		for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
				detail.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
			AppRun.draw(w);
			shown += AppRun.shown(w);
		}
		assertTrue(shown, shown.contains("微信|朋友圈|QQ|QQ空间|新浪微博|"));
	}

	@Test
	public void swipeShowsTheNextStockOfTheList() {
		Activity detail = openDetail();
		AppRun.drag(detail, 420, 85, 40, 85);
		AppRun.await(() -> AppRun.shown(detail).contains("招商银行(600036)"));
	}
}
