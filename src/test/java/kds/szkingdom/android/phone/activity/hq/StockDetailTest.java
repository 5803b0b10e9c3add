/*
 * Robolectric tests that walk the app by taps to a stock's detail screen and check what it shows,
 * what it stores and how it reacts to server failures. Reaching a detail always funnels through
 * openDetail(list, name), which marketList feeds from the app's start. openDetail then waits on
 * findMinute and hasPoints until the minute chart holds a point, so every test starts from a
 * loaded chart. The static helpers are public so other tests can reuse them. Tests that change the
 * shared AppServer (its failStatus, a stock's suspended field) put the value back in a finally
 * block, because the server outlives a single test.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.stocksearch.keyboard.KeyCodes;
import com.fennovik.stocksearch.keyboard.KeyView;

import java.net.HttpURLConnection;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.view.KLineViewTest;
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

	/**
	 * Depth-first, pre-order search of the view tree. It returns the first MinuteView met, or null
	 * when the tree holds none.
	 */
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

	/**
	 * Any RuntimeException thrown by quoteInfoAt counts as "no points yet". That lets the polling
	 * in awaitPoints keep waiting instead of failing the test.
	 */
	static boolean hasPoints(MinuteView minute) {
		try {
			return minute != null && minute.quoteInfoAt(0) != null;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static void awaitPoints(Activity screen) {
		// The decor view is searched anew on each poll, so a chart that is added to the screen
		// after the call is still found.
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
		// The entry is drawn and measured on each poll, and the tap waits until the entry lies
		// wholly inside the window's width (0 to AppRun.W). A tap aimed at an entry still outside
		// it would not reach it.
		AppRun.await(() -> {
			AppRun.draw(main);
			android.graphics.Rect r = new android.graphics.Rect();
			return AppRun.find(main.getWindow().getDecorView(), "沪深A股").getGlobalVisibleRect(r) && r.left >= 0 && r.right <= AppRun.W;
		});
		AppRun.tap(main, "沪深A股");
		// Waiting for 浦发银行 makes sure the list's first page of quotes has arrived before any row
		// is tapped.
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

	/**
	 * The only overload that taps. The others only pick the list or the name, and all of them
	 * return once the minute chart has a point.
	 */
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
		assertTrue(AppRun.shown(detail).contains("浦发银行(600000)|R|已收盘 12-15 15:00|"));
		// the quote's shares in circulation; its trade sides and value in the row the header's toggle unfolds
		assertTrue(AppRun.shown(detail), AppRun.shown(detail).contains("内盘|670万|外盘|1675万|总市值|2991亿|") && AppRun.shown(detail).contains("流通|293亿|"));
		android.widget.ImageView arrow = detail.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.expand_collapse);
		// The arrow's drawable colour is read before the tap, so that a change after the tap can
		// be asserted.
		int closed = ((android.graphics.drawable.GradientDrawable) arrow.getDrawable()).getColor().getDefaultColor();
		AppRun.tap(arrow);
		// the indicator tells the open header from the closed one
		assertNotEquals(closed, ((android.graphics.drawable.GradientDrawable) arrow.getDrawable()).getColor().getDefaultColor());
		// Waits until the 2991亿 view is fully visible, meaning its visible rect is as tall as the
		// view. A view still clipped by the unfolding header fails this check.
		AppRun.await(() -> {
			AppRun.draw(detail);
			android.graphics.Rect r = new android.graphics.Rect();
			View v = AppRun.find(detail.getWindow().getDecorView(), "2991亿");
			return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
		});
		AppRun.shot(detail, "detail-header");
		assertEquals("09:30", findMinute(detail.getWindow().getDecorView()).quoteInfoAt(0).time);
		// Row 0, column 0 of the footprint store is expected to be the code of the stock just
		// opened.
		assertEquals("600000", FootprintStore.queryAll(detail)[0][0]);
		// the order book's volumes are drawn in the skin's text colour, not the white background's
		assertNotEquals(android.graphics.Color.WHITE, StockDetailPainter.mTextColor);

		// Add, remove, then add again through the action bar's own 自选, each time checked against
		// the store for code 600000 in market 2.
		AppRun.tap(detail, "加自选");
		assertTrue(StockWarningStore.isUserStock(detail, "600000", "2"));
		AppRun.tap(detail, "删自选");
		assertTrue(!StockWarningStore.isUserStock(detail, "600000", "2"));
		AppRun.touch(detail, "自选"); // the action bar's
		assertTrue(StockWarningStore.isUserStock(detail, "600000", "2"));

		AppRun.tap(detail, "更多");
		View more = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.draw(more);
		AppRun.tap(more, "分享");
		// the share popup's window (a dimming layer is shown with it)
		String shown = "";
		// The share panel sits in a window of its own, so every window the window manager holds is
		// drawn and its text appended.
		for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
				detail.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
			AppRun.draw(w);
			shown += AppRun.shown(w);
		}
		assertTrue(shown, shown.contains("微信|朋友圈|QQ|QQ空间|新浪微博|"));
	}

	@Test
	public void theFirstDetailsGuideShowsItsSecondPictureBeforeItCloses() {
		openDetail();
		android.widget.PopupWindow[] guide = new android.widget.PopupWindow[1];
		AppRun.await(() -> (guide[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& guide[0].isShowing());
		View window = guide[0].getContentView().getRootView();
		// A full down and up touch moves the guide to its second picture while the popup stays
		// open. The later down event alone is enough to close it.
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue("one touch, one picture on", guide[0].isShowing());
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertTrue(!guide[0].isShowing());
	}

	static int minuteAsks() {
		// The server's log of requested paths is copied into a list before counting, so the count
		// runs on a snapshot.
		return java.util.Collections.frequency(new java.util.ArrayList<String>(com.fennovik.appserver.AppServer.get().asked), "/api/quote/minute");
	}

	@Test
	public void aFailedRefreshKeepsTheCachedChartAndIsNotRetriedAtOnce() throws InterruptedException {
		Activity detail = openDetail();
		// Every request now gets HTTP 500. The finally block restores 0 even when an assertion
		// fails.
		com.fennovik.appserver.AppServer.get().failStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
		try {
			int before = minuteAsks();
			((HQStockDataInfoFragmentActivity) detail).refresh();
			// Runs the main looper for about one second, sleeping 5 ms between rounds, so any
			// retry has time to show up in the request count.
			for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) {
				AppRun.idle();
			}
			// the refresh's minute request, and at most one more (the screen's own refresh)
			assertTrue(minuteAsks() - before <= 2);
			assertTrue(hasPoints(findMinute(detail.getWindow().getDecorView())));
		} finally {
			com.fennovik.appserver.AppServer.get().failStatus = 0;
		}
	}

	@Test
	public void aSuspendedStockThatTradesAgainShowsItsChangeOnRefresh() throws Exception {
		Activity detail = openDetail("比亚迪");
		AppRun.await(() -> AppRun.shown(detail).contains("停牌|"));
		// Uses reflection on AppServer's private find(code, market) to reach 比亚迪 (002594, market
		// 1). It then flips that stock's suspended field, and the finally block sets it back.
		java.lang.reflect.Method find = com.fennovik.appserver.AppServer.class.getDeclaredMethod("find", String.class, int.class);
		find.setAccessible(true);
		Object stock = find.invoke(com.fennovik.appserver.AppServer.get(), "002594", 1);
		java.lang.reflect.Field suspended = stock.getClass().getDeclaredField("suspended");
		suspended.setAccessible(true);
		suspended.setBoolean(stock, false); // the server's quotes: trading again
		try {
			((HQStockDataInfoFragmentActivity) detail).refresh();
			AppRun.await(() -> !AppRun.shown(detail).contains("停牌|") && AppRun.shown(detail).contains("0.00%|"));
		} finally {
			suspended.setBoolean(stock, true);
		}
	}

	/** The key with this code on the search screen's keyboard, tapped where it is drawn. */
	public static void press(Activity a, int code) {
		// Drawing first gives the keys their laid-out positions, since the tap point is taken from
		// them.
		AppRun.draw(a);
		View key = keyOf(a.getWindow().getDecorView(), code);
		int[] at = new int[2];
		key.getLocationInWindow(at);
		// A drag whose start and end are the same centre point acts as a tap on the key.
		AppRun.drag(a, at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f, at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f);
	}

	static View keyOf(View v, int code) {
		// Only keys currently shown match, so a hidden keyboard page holding the same code is
		// skipped. Returns null when no shown key matches.
		if (v instanceof KeyView && ((KeyView) v).codes == code && v.isShown()) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View k = keyOf(((ViewGroup) v).getChildAt(i), code);
			if (k != null) return k;
		}
		return null;
	}

	@Test
	public void theHomePagesSearchOpensTheStockFound() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, main.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_home_search_hint));
		KDS_SearchActivity search = AppRun.follow(KDS_SearchActivity.class);
		// The 600 label key followed by 0, 3 and 6 types the code 600036.
		for (int code : new int[] { KeyCodes.KEYCODE_LABEL_600, '0', '3', '6' }) press(search, code);
		AppRun.await(() -> AppRun.shown(search).contains("招商银行|"));
		AppRun.tap(search, "招商银行");
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		awaitPoints(detail);
		assertTrue(AppRun.shown(detail).contains("招商银行(600036)"));
	}

	@Test
	public void anIndexFromTheWatchListsBarListsItsConstituents() {
		ZXJTUserMainActivity main = AppRun.start();
		UserStockTabTest.marketTab(main);
		// Waits for the index's row with its price, so the watch list's quotes have loaded before
		// the tap.
		AppRun.await(() -> AppRun.shown(main).contains("上证指数|3366.71|"));
		AppRun.tap(main, "上证指数");
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		awaitPoints(detail);
		AppRun.await(() -> AppRun.shown(detail).contains("贵州茅台|"));
		AppRun.shot(detail, "detail-index");
		// its constituents' counts: 3 up, none unchanged, 2 down
		assertTrue(AppRun.shown(detail), AppRun.shown(detail).contains("上涨|3|平盘|0|下跌|2|"));
		// its constituents, below the chart, open their own page
		AppRun.scrollAndTap(detail, "贵州茅台");
		Activity stock = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(stock).contains("贵州茅台(600519)"));
	}

	@Test
	public void aCodeTheServerDoesNotKnowShowsItsAnswerInPlaceOfTheChart() {
		ZXJTUserMainActivity main = AppRun.start();
		// Adds code 123456 in market 2 to the user stocks through the app's broadcast, with each
		// value passed as a CharSequence extra. The server does not know this code.
		main.sendBroadcast(new Intent("kds.intent.action.ADD_USER_STOCK").putExtra("AppPackageName", (CharSequence) main.getPackageName())
				.putExtra("StockCode", (CharSequence) "123456").putExtra("StockName", (CharSequence) "新股票").putExtra("MarketId", (CharSequence) "2"));
		UserStockTabTest.marketTab(main);
		AppRun.await(() -> AppRun.shown(main).contains("新股票|"));
		AppRun.tap(main, "新股票");
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(detail).contains("无此股票"));
		AppRun.shot(detail, "detail-unknown");
		AppRun.assertOnScreen(AppRun.find(detail.getWindow().getDecorView(), "HTTP 404 无此股票"));
	}

	@Test
	public void theMinuteTabInThePeriodRowOpensTheMinuteKline() {
		Activity detail = openDetail();
		AppRun.draw(detail);
		int[] minute = new int[2], timeShare = new int[2];
		// The window y of 分钟 is compared with that of 分时 to show both tabs sit in the same row.
		AppRun.find(detail.getWindow().getDecorView(), "分钟").getLocationInWindow(minute);
		AppRun.find(detail.getWindow().getDecorView(), "分时").getLocationInWindow(timeShare);
		assertEquals(timeShare[1], minute[1]); // in the tabs' row
		AppRun.tap(detail, "分钟");
		// Tapping 分钟 opens its period choices in a popup, taken here as the latest one.
		View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.draw(menu);
		AppRun.tap(menu, "5分");
		KLineViewTest.awaitKline(detail, "不复权");
		assertTrue(AppRun.shown(detail), AppRun.shown(detail).contains("流通|293亿|")); // the header from the K-line reply
		AppRun.shot(detail, "detail-5min");
		AppRun.assertOnScreen(AppRun.find(detail.getWindow().getDecorView(), "5分"));
	}

	@Test
	public void swipeShowsTheNextStockOfTheList() {
		Activity detail = openDetail();
		// A right-to-left drag at y 85, from x 420 to x 40. After 浦发银行 it should bring up the
		// list's next stock, 招商银行.
		AppRun.drag(detail, 420, 85, 40, 85);
		AppRun.await(() -> AppRun.shown(detail).contains("招商银行(600036)"));
	}
}
