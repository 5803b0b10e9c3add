package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import custom.szkingdom2014.android.phone.R;
import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.MarketPagesTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stock options, from the app's start: the "个股期权" entry of the market tab's "other" page opens GgQqActivity; its
 * T-quote tab lists the option underlyings with their expiry dates, a row opens the T-quote board
 * (one table per expiry), and a contract opens the stock detail. All figures come from the loopback
 * app server's option data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockOptionsTest {

	@Before
	public void pointAtServer() {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			idle();
			assertTrue("no reply in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		idle();
	}

	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 6000);
	}

	static List<View> views(View v, Class<?> type) {
		List<View> out = new ArrayList<View>();
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		for (View t : views(root, TextView.class)) {
			if (t.getId() == id && t.isShown()) {
				out.add(((TextView) t).getText().toString());
			}
		}
		return out;
	}

	static View withText(View root, String text) {
		for (View t : views(root, TextView.class)) {
			if (text.equals(((TextView) t).getText().toString())) {
				return t;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The options screen as a user opens it: from the app's start, 行情, its 其他 page and 个股期权. */
	static Activity openOptionsFromOtherPage() throws Exception {
		ZXJTUserMainActivity main = MarketPagesTest.market();
		MarketPagesTest.tab(main, "其他");
		AppRun.tap(main, "个股期权");
		return AppRun.follow(GgQqActivity.class);
	}

	@Test
	public void optionsPageListsUnderlyingsWithTheirExpiries() throws Exception {
		final Activity a = openOptionsFromOtherPage();
		final View root = a.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 3;
		});
		assertEquals(List.of("浦发银行", "工商银行", "平安银行"), texts(root, R.id.tv_list_item_row1));
		assertEquals(List.of("600000", "601398", "000001"), texts(root, R.id.tv_list_item_row2));
	}

	/** Taps a row of the T-quote list and opens the board its intent names. */
	static KdsGgqqDetailsActivity openBoard(Activity options, String underlying) throws Exception {
		final View root = options.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 3;
		});
		AppRun.tap(options, underlying);
		final KdsGgqqDetailsActivity board = AppRun.follow(KdsGgqqDetailsActivity.class);
		final View boardRoot = board.getWindow().getDecorView();
		// one table per expiry date, filled one reply after the other; the last one holds its chain
		await(() -> {
			layout(boardRoot);
			List<View> s = sections(board);
			return allTexts(s.get(s.size() - 1)).size() > 20;
		});
		return board;
	}

	/** The board's children under details_content: header, table, header, table ... */
	static List<View> sections(Activity board) {
		ViewGroup content = board.findViewById(R.id.details_content);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			out.add(content.getChildAt(i));
		}
		return out;
	}

	static List<String> allTexts(View v) {
		List<String> out = new ArrayList<String>();
		for (View t : views(v, TextView.class)) {
			out.add(((TextView) t).getText().toString());
		}
		return out;
	}

	/** A tap on a section header (the whole header is its hit area once drawn). */
	static void tap(View header) {
		header.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, header.getWidth()),
				Math.max(1, header.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
		float x = header.getWidth() / 2f, y = header.getHeight() / 2f;
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void boardShowsOneChainPerExpiryAndHeadersSwitchThem() throws Exception {
		KdsGgqqDetailsActivity board = openBoard(openOptionsFromOtherPage(), "浦发银行");
		List<View> s = sections(board);
		// the data set lists 600000's expiries out of order; the board sorts them, days left from the trade date
		assertEquals(6, s.size());
		assertEquals("2026年12月23日(8天)", ((TextView) s.get(0)).getText().toString());
		assertEquals("2027年01月27日(43天)", ((TextView) s.get(2)).getText().toString());
		assertEquals("2027年03月24日(99天)", ((TextView) s.get(4)).getText().toString());
		// strikes around the previous close 10.00 in 5% steps; the 10.00 call: 0.20 in the money plus time value
		List<String> first = allTexts(s.get(1));
		assertTrue(first.containsAll(List.of("9.0000", "9.5000", "10.0000", "10.5000", "11.0000")));
		assertTrue(first.containsAll(List.of("0.3030", "+194.17%")));
		// the later expiry's time value is larger
		assertTrue(allTexts(s.get(3)).contains("0.4390"));
		assertEquals(View.VISIBLE, s.get(1).getVisibility());
		assertEquals(View.GONE, s.get(3).getVisibility());
		tap(s.get(2));
		assertEquals(View.VISIBLE, s.get(3).getVisibility());
		tap(s.get(0));
		assertEquals(View.GONE, s.get(1).getVisibility());
	}

	@Test
	public void anOpenedLaterExpiryStaysOpenWhenTheBoardRefreshes() throws Exception {
		KdsGgqqDetailsActivity board = openBoard(openOptionsFromOtherPage(), "浦发银行");
		List<View> s = sections(board);
		tap(s.get(2));
		int asked = AppServer.get().asked.size();
		board.refresh();
		await(() -> AppServer.get().asked.size() >= asked + 3); // one reply per expiry
		Thread.sleep(200);
		idle();
		assertEquals(View.VISIBLE, s.get(1).getVisibility());
		assertEquals(View.VISIBLE, s.get(3).getVisibility());
		assertEquals(View.GONE, s.get(5).getVisibility());
	}

	@Test
	public void boardOfAnUnderlyingWithFewerExpiriesThanListedUnderlyingsShowsItsOwnExpiries() throws Exception {
		KdsGgqqDetailsActivity board = openBoard(openOptionsFromOtherPage(), "工商银行"); // 2 expiries, 3 underlyings
		AppRun.shot(board, "options-board-2-expiries");
		List<View> s = sections(board);
		assertEquals(4, s.size());
		assertEquals("2026年12月23日(8天)", ((TextView) s.get(0)).getText().toString());
		assertEquals("2027年01月27日(43天)", ((TextView) s.get(2)).getText().toString());
	}

	@Test
	public void contractOfTheBoardOpensTheStockDetail() throws Exception {
		KdsGgqqDetailsActivity board = openBoard(openOptionsFromOtherPage(), "浦发银行");
		AppRun.shot(board, "options-board");
		AppRun.tap(withText(sections(board).get(1), "0.3040")); // the 10.00 call's ask, on screen
		Intent next = AppRun.nextStarted();
		assertEquals(ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
				next.getComponent().getClassName());
		Bundle b = com.fennovik.android.phone.SharedBundleHolder.bundle;
		// the 10.00 call of the first expiry, in the option market
		assertEquals("10000104", b.getString("HQ_STOCKCODE"));
		assertEquals(9, b.getShort("HQ_MARKETID"));
		assertEquals(2, b.getInt("HQ_POSITION"));
	}

	@Test
	public void plainListSortsContractsByTheTappedColumnAndOpensTheDetail() throws Exception {
		Activity a = openOptionsFromOtherPage();
		AppRun.tap(a, "普通报价"); // the action bar's tabs: T型报价 | 普通报价
		final View root = a.getWindow().getDecorView();
		// every contract of the option market, by change % descending (the list's default order)
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).contains("平安银行购12月11500");
		});
		List<String> names = texts(root, R.id.tv_list_item_row1);
		assertEquals(List.of("平安银行购12月11500", "浦发银行购12月10000"), names.subList(0, 2));
		AppRun.shot(a, "options-plain-list");
		AppRun.tap(a, "涨幅");
		await(() -> {
			layout(root);
			return "平安银行沽12月12080".equals(texts(root, R.id.tv_list_item_row1).get(0));
		});
		AppRun.tap(a, "平安银行沽12月12080");
		Intent next = AppRun.nextStarted();
		assertEquals(ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
				next.getComponent().getClassName());
		assertEquals(0, next.getExtras().getInt("HQ_POSITION"));
		com.fennovik.android.phone.utils.StockCache c = com.fennovik.android.phone.utils.StockCache.getStockList().get(0);
		assertEquals("10002007", c.stockCode);
		assertEquals(9, c.marketId);
	}

	@Test
	public void listKeepsItsRowsWhenTheServerFails() throws Exception {
		Activity a = openOptionsFromOtherPage();
		final View root = a.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 3;
		});
		AppServer.get().failStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
		int asked = AppServer.get().asked.size();
		((GgQqTSherlockFragmentNew) ((com.fennovik.activity.basephone.BaseSherlockFragmentActivity) a).getCurrentFragment()).refresh();
		await(() -> AppServer.get().asked.size() > asked);
		Thread.sleep(200);
		idle();
		layout(root);
		assertEquals(List.of("浦发银行", "工商银行", "平安银行"), texts(root, R.id.tv_list_item_row1));
	}
}
