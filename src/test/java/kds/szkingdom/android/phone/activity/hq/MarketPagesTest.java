package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.framework.view.BaseContentView;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The market pages of the quotes tab: each page loader is made from its class name in the
 * resources with (Activity, BaseSherlockFragment), as HangQingSherlockFragment makes them, inside
 * a market screen, and fills its lists from the loopback app server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {

	@Before
	public void pointAtServer() {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (replies arrive on the network thread). */
	static void await(java.util.function.BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			idle();
			assertTrue("no reply in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		idle();
	}

	/** The market screen that hosts index pages (HQFragmentActivity with HQDaPanFragment). */
	static HQFragmentActivity host() {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("ToFragmentName", "HQDaPanFragment");
		intent.putExtras(extras);
		HQFragmentActivity a = Robolectric.buildActivity(HQFragmentActivity.class, intent).setup().get();
		idle();
		return a;
	}

	static BaseSherlockFragment fragmentOf(HQFragmentActivity a) {
		return (BaseSherlockFragment) a.getCurrentFragment();
	}

	/** A page loader made the way HangQingSherlockFragment.createLoader makes it. */
	static BaseContentView loader(int classNameRes, Activity a, BaseSherlockFragment f) throws Exception {
		return (BaseContentView) Class.forName(ResourceUtils.getString(classNameRes))
				.getConstructor(Activity.class, BaseSherlockFragment.class).newInstance(a, f);
	}

	static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<String>();
		collect(v, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 6000);
	}

	@Test
	public void huShenPageShowsRankingsFromTheServer() throws Exception {
		HQFragmentActivity a = host();
		BaseContentView page = loader(R.string.hq_hu_shen_view_loader, a, fragmentOf(a));
		final View view = page.getContentView();
		page.onResume();
		page.refresh();
		await(() -> {
			layout(view);
			return texts(view, R.id.stockNameView).size() >= 4;
		});
		List<String> names = texts(view, R.id.stockNameView);
		// the two ranking sections the page asks for first: gainers (change % descending, 10 a
		// page) then losers (ascending), both computed by the server from its stocks
		assertEquals(18, names.size());
		assertEquals("宁德时代", names.get(0));
		assertEquals("贵州茅台", names.get(1));
		assertEquals("隆基绿能", names.get(9));
		assertEquals("五粮液", names.get(10));
		assertEquals("+5.00%", texts(view, R.id.stockZdfView).get(0));
	}

	/** Taps the "more" button drawn at the right end of a section header. */
	static boolean tapMore(kds.szkingdom.android.phone.view.CategoryView header, Activity a) {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, header.getWidth()),
				Math.max(1, header.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		header.draw(new android.graphics.Canvas(b));
		for (int y = 1; y < header.getHeight(); y += 4) {
			for (int x = header.getWidth() - 1; x > header.getWidth() * 3 / 4; x -= 4) {
				header.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
				header.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
				if (shadowOf(a).peekNextStartedActivity() != null) {
					return true;
				}
			}
		}
		return false;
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

	static View withText(View root, String text) {
		for (View t : views(root, TextView.class)) {
			if (text.equals(((TextView) t).getText().toString())) {
				return t;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void moreOfARankingOpensTheSortableListThatSortsByTappedColumnAndPages() throws Exception {
		HQFragmentActivity a = host();
		BaseContentView page = loader(R.string.hq_hu_shen_view_loader, a, fragmentOf(a));
		final View view = page.getContentView();
		page.refresh();
		await(() -> {
			layout(view);
			return texts(view, R.id.stockNameView).size() >= 18;
		});
		// the gainers header: the third section header (index strip and sectors come first)
		List<View> headers = views(view, kds.szkingdom.android.phone.view.CategoryView.class);
		kds.szkingdom.android.phone.view.CategoryView gainers = null;
		for (View h : headers) {
			if (h.getWidth() > 0 && "涨幅榜".equals(String.valueOf(((kds.szkingdom.android.phone.view.CategoryView) h).getText()))) {
				gainers = (kds.szkingdom.android.phone.view.CategoryView) h;
			}
		}
		assertNotNull(gainers);
		assertTrue(tapMore(gainers, a));
		Intent next = shadowOf(a).getNextStartedActivity();
		// the list screen named in R.string.hq_shi_chang_activity, asked for the gainers' order
		assertEquals(ResourceUtils.getString(R.string.hq_shi_chang_activity), next.getComponent().getClassName());
		assertEquals(8, next.getExtras().getInt("sectionSortType"));
		final Activity list = Robolectric.buildActivity(HqShiChangLoadMoreActivity.class, next).setup().get();
		final View root = list.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 9;
		});
		assertEquals("宁德时代", texts(root, R.id.tv_list_item_row1).get(0));
		assertEquals("300750", texts(root, R.id.tv_list_item_row2).get(0));

		// tapping the price column sorts by price; the sort continues the header's cycle: ascending
		((View) withText(root, "最新").getParent()).performClick();
		await(() -> {
			layout(root);
			List<String> rows = texts(root, R.id.tv_list_item_row1);
			return rows.size() == 9 && "工商银行".equals(rows.get(0));
		});
		assertEquals("浦发银行", texts(root, R.id.tv_list_item_row1).get(1));

		// pulling up at the end asks for the next page; past the last stock the list says so and keeps its rows
		final int asked = AppServer.get().asked.size();
		View pull = views(root, com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView.class).get(0);
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
		await(() -> AppServer.get().asked.size() > asked
				&& ResourceUtils.getString(R.string.no_more_data).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		layout(root);
		assertEquals(9, texts(root, R.id.tv_list_item_row1).size());

		// a row opens the stock detail (named in the resources) and keeps the list for paging through it
		((View) withText(root, "工商银行").getParent().getParent()).performClick();
		assertEquals("601398", com.fennovik.android.phone.utils.StockCache.getStockList().get(0).stockCode);
		assertEquals(9, com.fennovik.android.phone.utils.StockCache.getStockList().size());
	}

	/** What a grid cell (BaseDataView, drawn text) shows: title and leading stock. */
	static String cell(View v, String field) {
		try {
			java.lang.reflect.Field f = kds.szkingdom.android.phone.view.BaseDataView.class.getDeclaredField(field);
			f.setAccessible(true);
			return (String) f.get(v);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void sectorPageRanksSectorsAndATapListsTheSectorsStocks() throws Exception {
		HQFragmentActivity a = host();
		BaseContentView page = loader(R.string.hq_ban_kuai_view_loader, a, fragmentOf(a));
		final View view = page.getContentView();
		page.refresh();
		await(() -> {
			layout(view);
			return views(view, kds.szkingdom.android.phone.view.BaseDataView.class).size() >= 3;
		});
		// sectors by the average change of their stocks, highest first; leader = best member
		List<View> cells = views(view, kds.szkingdom.android.phone.view.BaseDataView.class);
		assertEquals("银行", cell(cells.get(0), "titleStr"));
		assertEquals("+1.07%", cell(cells.get(0), "centerTtitleStr"));
		assertEquals("平安银行", cell(cells.get(0), "stockNameStr"));
		assertEquals("新能源", cell(cells.get(1), "titleStr"));
		assertEquals("酿酒行业", cell(cells.get(2), "titleStr"));

		cells.get(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HqShiChangActivityNew.class.getName(), next.getComponent().getClassName());
		assertEquals("BK0475", next.getExtras().getString("HQ_BK_CODE"));
		final Activity list = Robolectric.buildActivity(HqShiChangActivityNew.class, next).setup().get();
		final View root = list.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 4;
		});
		List<String> banks = texts(root, R.id.tv_list_item_row1);
		assertTrue(banks.containsAll(java.util.Arrays.asList("浦发银行", "工商银行", "平安银行", "招商银行")));
	}

	@Test
	public void hkConnectPageShowsTheQuotaLeftAndTheConnectLists() throws Exception {
		HQFragmentActivity a = host();
		BaseContentView page = loader(R.string.hq_gang_gu_view_loader, a, fragmentOf(a));
		assertEquals("com.fennovik.android.phone.ZXJTHQGangGuTongViewLoader", page.getClass().getName());
		final View view = page.getContentView();
		page.refresh();
		await(() -> {
			layout(view);
			return texts(view, R.id.stockNameView).size() > 0 && !texts(view, R.id.txt_todayLimit).isEmpty()
					&& !"0".equals(texts(view, R.id.txt_todayLimit).get(0));
		});
		// the day's quota (520) less the amount the listed stocks traded (171.78, in 100 million)
		assertEquals("348.22", texts(view, R.id.txt_todayLimit).get(0));
	}

	static void clickUp(View v) {
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		assertNotNull(v);
		v.performClick();
	}

	@Test
	public void otherPageOpensTheMainIndicesAndAMarketListFromTheConfiguredGrid() throws Exception {
		HQFragmentActivity a = host();
		BaseContentView page = loader(R.string.hq_other_view_loader, a, fragmentOf(a));
		View view = page.getContentView();
		layout(view);
		clickUp(withText(view, "大盘指数"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HQFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("HQDaPanFragment", next.getExtras().getString("ToFragmentName"));
		HQFragmentActivity indices = Robolectric.buildActivity(HQFragmentActivity.class, next).setup().get();
		assertTrue(indices.getCurrentFragment() instanceof HQDaPanFragment);

		clickUp(withText(view, "沪深A股"));
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ResourceUtils.getString(R.string.hq_shi_chang_activity), next.getComponent().getClassName());
		final Activity list = Robolectric.buildActivity(HqShiChangLoadMoreActivity.class, next).setup().get();
		final View root = list.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 9;
		});
	}

	@Test
	public void quotesTabShowsTheConfiguredPagesWithTheHuShenPageFirst() throws Exception {
		HQFragmentActivity a = host();
		// the main screen loads its quotes tab from the class name in R.string.hangQingModeFragment
		a.switchFragmentForStack(ResourceUtils.getString(R.string.hangQingModeFragment));
		idle();
		HangQingSherlockFragment tab = (HangQingSherlockFragment) a.getCurrentFragment();
		final View view = tab.getView();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view.findViewById(R.id.wcv_pager);
		// five pages from KDS_HangQingHome_FunctionList, padded at both ends for circular paging
		assertEquals(7, pager.getAdapter().getCount());
		// without a TopIndex the pager lands on padding page 0 and moves to the real page it copies
		assertEquals(5, pager.getCurrentItem());
		// the tab bar's first tab: the Shanghai/Shenzhen page
		tab.onClickItemSwitch(1);
		idle();
		assertEquals(1, pager.getCurrentItem());
		await(() -> {
			layout(view);
			return texts(view, R.id.stockNameView).contains("宁德时代");
		});
	}
}
