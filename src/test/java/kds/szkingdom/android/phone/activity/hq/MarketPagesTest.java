package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.view.CategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The market tab as a user meets it: from the app's start, the 行情 tab and the 行情 side of its switch, then the
 * pages' tabs, their lists and the screens they open, all tapped on the drawn 480x800 frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketPagesTest {

	/** From the start: the bottom 行情 tab (it opens on the user stocks), then 行情 in its 自选|行情 switch. */
	public static ZXJTUserMainActivity market() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "行情");
		AppRun.tap(main, "行情");
		return main;
	}

	static boolean onScreen(View v) {
		Rect r = new Rect();
		return v.isShown() && v.getGlobalVisibleRect(r) && r.intersect(0, 0, AppRun.W, AppRun.H);
	}

	/** The texts drawn on the frame, in the order of the views. */
	public static List<String> seen(Activity a) {
		AppRun.draw(a);
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && onScreen(v) && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	static List<View> views(View v, Class<?> type) {
		List<View> out = new ArrayList<View>();
		if (type.isInstance(v)) out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
		}
		return out;
	}

	/** Waits until the texts are drawn on the frame, in this order. */
	public static void await(Activity a, String... texts) {
		try {
			awaitSeen(a, texts);
		} catch (AssertionError e) {
			throw new AssertionError("not seen in order: " + List.of(texts) + " in " + seen(a), e);
		}
	}

	private static void awaitSeen(Activity a, String... texts) {
		AppRun.await(() -> {
			List<String> s = seen(a);
			int at = -1;
			for (String t : texts) {
				at = s.subList(at + 1, s.size()).indexOf(t) + at + 1;
				if (at < 0 || !t.equals(s.get(at))) return false;
			}
			return true;
		});
	}

	/** Asserts the text's colour stands out from what is drawn behind it (sampled at the view's top-left corner). */
	static void assertReadable(Activity a, TextView v) {
		Bitmap frame = AppRun.draw(a);
		Rect r = new Rect();
		assertTrue(v.getGlobalVisibleRect(r));
		int bg = frame.getPixel(r.left + 1, r.top + 1), fg = v.getCurrentTextColor();
		int d = Math.abs(android.graphics.Color.red(bg) - android.graphics.Color.red(fg)) + Math.abs(android.graphics.Color.green(bg)
				- android.graphics.Color.green(fg)) + Math.abs(android.graphics.Color.blue(bg) - android.graphics.Color.blue(fg));
		assertTrue("unreadable: " + v.getText(), d > 150);
	}

	/** Taps a page's tab and waits until the pages have settled on it. */
	public static void tab(ZXJTUserMainActivity main, String title) {
		AppRun.tap(main, title);
		android.support.v4.view.ViewPager pager = main.findViewById(R.id.wcv_pager);
		AppRun.await(() -> {
			AppRun.draw(main);
			return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		});
	}

	/** Taps the "more" dots drawn at the right end of the section header showing title, once they are drawn. */
	static void tapMore(Activity a, String title) {
		CategoryView[] header = new CategoryView[1];
		int[] at = new int[2];
		AppRun.await(() -> {
			AppRun.draw(a);
			header[0] = null;
			for (View v : views(a.getWindow().getDecorView(), CategoryView.class)) {
				if (title.equals(((CategoryView) v).getText().toString()) && onScreen(v)) header[0] = (CategoryView) v;
			}
			if (header[0] == null) return false;
			Bitmap b = Bitmap.createBitmap(header[0].getWidth(), header[0].getHeight(), Bitmap.Config.ARGB_8888);
			header[0].draw(new Canvas(b));
			int size = ResourceUtils.getDimen(R.dimen.category_view_right_btn_size);
			at[0] = b.getWidth() - ResourceUtils.getDimen(R.dimen.category_view_left_indicator_padding_left) - size / 2;
			at[1] = b.getHeight() / 2;
			return b.getPixel(at[0], at[1]) != b.getPixel(at[0] - size, at[1]); // the middle dot is drawn
		});
		long t = SystemClock.uptimeMillis();
		header[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		header[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		AppRun.idle();
	}

	/** A finger on the left part of the section header showing title (its fold control). */
	static void touchTitle(Activity a, String title) {
		AppRun.draw(a);
		for (View v : views(a.getWindow().getDecorView(), CategoryView.class)) {
			if (title.equals(((CategoryView) v).getText().toString()) && onScreen(v)) {
				int[] at = new int[2];
				v.getLocationInWindow(at);
				AppRun.drag(a, at[0] + 20, at[1] + v.getHeight() / 2f, at[0] + 20, at[1] + v.getHeight() / 2f);
				return;
			}
		}
		throw new AssertionError("no header " + title);
	}

	static int[] centre(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
	}

	/** Asserts the texts are drawn side by side, left to right, on one line. */
	static void sameLine(Activity a, String... texts) {
		AppRun.draw(a);
		int[] was = null;
		for (String t : texts) {
			int[] c = centre(AppRun.find(a.getWindow().getDecorView(), t));
			assertTrue(List.of(texts) + " not on one line at " + t, was == null || Math.abs(c[1] - was[1]) <= 3 && c[0] > was[0]);
			was = c;
		}
	}

	@Test
	public void everyPageShowsItsOwnContentWhicheverTabItIsReachedFrom() {
		ZXJTUserMainActivity main = market();
		await(main, "沪深", "上证指数", "热门行业"); // the tab lands on its first page
		await(main, "涨幅榜", "浦发银行", "600000");
		sameLine(main, "上证指数", "深证成指", "创业板指"); // the index strip and the list rows: one line each
		sameLine(main, "浦发银行", "600000", "10.20", "+2.00%");
		AppRun.shot(main, "market-hushen");
		String[][] walk = { { "其他", "个股期权" }, { "沪深", "热门行业" }, { "股转", "做市转让" }, { "全球", "纽约黄金" },
				{ "港股", "美团" }, { "板块", "概念板块" }, { "沪深", "涨幅榜" }, { "其他", "大盘指数" }, { "全球", "道琼斯" } };
		for (String[] step : walk) {
			assertReadable(main, AppRun.find(main.getWindow().getDecorView(), step[0]));
			tab(main, step[0]);
			await(main, step[1]);
		}
		// the global page: each category its own items
		await(main, "全球指数", "道琼斯", "纳斯达克", "外汇", "美元人民币", "商品", "纽约黄金");
		sameLine(main, "道琼斯", "44012.80", "+0.48%"); // a row: flag, name, price, change on one line
		View dji = AppRun.find(main.getWindow().getDecorView(), "道琼斯"), flag = ((View) dji.getParent()).findViewById(R.id.img_stock);
		assertTrue(onScreen(flag) && Math.abs(centre(flag)[1] - centre(dji)[1]) <= 3 && centre(flag)[0] < centre(dji)[0]);
		AppRun.shot(main, "market-global");
		// the Hong Kong page lists Hong Kong stocks (marked HK), no A-shares
		tab(main, "港股");
		await(main, "沪港通", "美团", "03690", "HK");
		sameLine(main, "美团", "03690", "HK", "126.30", "+5.25%");
		assertFalse(seen(main).contains("宁德时代"));
		// share transfer: its index, then the market-making stocks
		tab(main, "股转");
		await(main, "股转指数", "三板成指", "做市转让", "诺思兰德", "艾融软件");
		touchTitle(main, "协议转让"); // the folded section opens on its rows
		await(main, "协议转让", "长白五", "400002", "两网及退市");
		sameLine(main, "长白五", "400002", "1.21", "+0.83%");
		AppRun.shot(main, "market-share-transfer");
	}

	@Test
	public void aPageGivenOnlyAWebAddressByTheDownloadedConfigLeavesTheOtherPagesShown() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		String config = new String(app.getAssets().open("kds_configs/other_page_config.json").readAllBytes(), "UTF-8");
		java.io.File f = new java.io.File(app.getFilesDir(), "other_page_config/config.json"); // as a downloaded config is kept
		f.getParentFile().mkdirs();
		java.nio.file.Files.write(f.toPath(), config.replace("\"KDS_HangQingHome_FunctionList\": [", "\"KDS_HangQingHome_FunctionList\": [{\"functionCode\": "
				+ "\"KDS_HangQingHome_Web\", \"simpleName\": \"网页行情\", \"traditionalName\": \"網頁行情\", \"webUrl\": \"https://example.com/hq\"},").getBytes("UTF-8"));
		ZXJTUserMainActivity main = market();
		await(main, "沪深", "港股", "上证指数");
		assertFalse(seen(main).contains("网页行情"));
	}

	@Test
	public void marketBarSearchAndRefreshAreWordedAndSearchOpensTheStockSearch() {
		ZXJTUserMainActivity main = market();
		await(main, "自选", "行情", "搜索", "刷新");
		assertReadable(main, AppRun.find(main.getWindow().getDecorView(), "刷新"));
		AppRun.touch(main, "搜索");
		AppRun.follow(KDS_SearchActivity.class);
	}

	@Test
	public void userStockRowsShowTheMarkTheDataGives() {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.tap(main, "自选"); // the user-stock side of the switch
		await(main, "浦发银行", "600000", "R"); // a margin stock
		AppRun.shot(main, "market-user-stocks");
	}

	@Test
	public void indexStripOfTheUserStockPageShowsTheThreeIndices() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "行情");
		await(main, "上证指数", "3366.71", "深证成指", "10588.66", "创业板指", "2175.02");
	}

	@Test
	public void mainIndicesShowAllTwelveIndices() {
		ZXJTUserMainActivity main = market();
		tab(main, "其他");
		await(main, "大盘指数");
		AppRun.tap(main, "大盘指数");
		HQFragmentActivity indices = AppRun.follow(HQFragmentActivity.class);
		await(indices, "上证指数", "深证成指", "沪深300", "上证50", "创业板指", "中小板指", "其他指数");
		AppRun.shot(indices, "market-indices");
		// one row per code asked: the other indices follow below the fold, in the list's last rows
		android.widget.ListView list = indices.findViewById(android.R.id.list);
		StringBuilder below = new StringBuilder();
		for (int p = list.getCount() - 2; p < list.getCount(); p++) below.append(AppRun.shown(list.getAdapter().getView(p, null, list)));
		String rows = below.toString().replaceAll("\\|+", "|");
		assertTrue(rows, rows.contains("上证工业|2902.60|+12.40|+0.43%|商业类指|2399.80|-10.90|-0.45%|深证地产|1262.30|+11.70|+0.94%|"));
		assertTrue(rows, rows.contains("上证公用|2175.40|-5.50|-0.25%|上证综合|3021.70|+11.60|+0.39%|上证B股|251.60|+1.30|+0.52%|"));
	}

	@Test
	public void shareTransferListOfTheOtherPageListsItsMarket() {
		ZXJTUserMainActivity main = market();
		tab(main, "其他");
		await(main, "做市转让");
		AppRun.tap(main, "做市转让");
		Activity list = AppRun.show(AppRun.nextStarted());
		await(list, "诺思兰德", "430047", "艾融软件", "830799");
		assertFalse(seen(list).contains("宁德时代"));
	}

	@Test
	public void rankingOpensItsListThatSortsByTheTappedColumnAndARowOpensTheDetail() {
		ZXJTUserMainActivity main = market();
		tapMore(main, "涨幅榜");
		Activity list = AppRun.show(AppRun.nextStarted());
		assertEquals(ResourceUtils.getString(R.string.hq_shi_chang_activity), list.getClass().getName());
		await(list, "宁德时代", "300750", "贵州茅台");
		AppRun.shot(list, "market-list");
		// the price column: the header's sort continues its cycle, ascending
		assertReadable(list, AppRun.find(list.getWindow().getDecorView(), "最新"));
		AppRun.tap(list, "最新");
		await(list, "工商银行", "浦发银行");
		AppRun.tap(list, "工商银行");
		assertEquals(ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
				AppRun.nextStarted().getComponent().getClassName());
		assertEquals("601398", StockCache.getStockList().get(0).stockCode);
	}

	@Test
	public void theTopSectionsHeaderOpensItsSectorRankingWithRowsUnderTheTitles() {
		ZXJTUserMainActivity main = market();
		tab(main, "板块");
		tapMore(main, "行业板块"); // the pinned first header, drawn again once its rows came
		HqBanKuaiActivity rank = AppRun.follow(HqBanKuaiActivity.class);
		await(rank, "板块名称", "领涨股", "银行", "+1.07%", "平安银行", "+2.09%");
		AppRun.shot(rank, "market-industry-sectors");
		sameLine(rank, "银行", "+1.07%", "平安银行", "+2.09%");
		List<TextView> zdf = new ArrayList<TextView>();
		for (View v : views(rank.findViewById(R.id.TitleFloatRoot), TextView.class)) {
			if ("涨幅".equals(((TextView) v).getText().toString())) zdf.add((TextView) v);
		}
		String[] cells = { "银行", "+1.07%", "平安银行", "+2.09%" };
		View[] titles = { AppRun.find(rank.getWindow().getDecorView(), "板块名称"), zdf.get(0), AppRun.find(rank.getWindow().getDecorView(), "领涨股"), zdf.get(1) };
		for (int i = 0; i < cells.length; i++) {
			assertEquals(cells[i], centre(titles[i])[0], centre(AppRun.find(rank.getWindow().getDecorView(), cells[i]))[0], 12);
		}
	}

	static List<String> sectors(Activity a) {
		List<String> names = new ArrayList<String>();
		for (String t : seen(a)) {
			if (t.endsWith("概念") || t.equals("金融科技")) names.add(t);
		}
		return names;
	}

	@Test
	public void sectorRankingSortsBySectorAndByLeaderAndARowListsTheSectorsStocks() {
		ZXJTUserMainActivity main = market();
		tab(main, "板块");
		tapMore(main, "概念板块");
		HqBanKuaiActivity rank = AppRun.follow(HqBanKuaiActivity.class);
		// by the sectors' change, highest first
		await(rank, "金融科技", "储能概念", "白酒概念");
		assertEquals(List.of("金融科技", "储能概念", "白酒概念"), sectors(rank));
		AppRun.shot(rank, "market-sectors");
		List<TextView> zdf = new ArrayList<TextView>();
		for (View v : views(rank.getWindow().getDecorView(), TextView.class)) {
			if ("涨幅".equals(((TextView) v).getText().toString()) && onScreen(v)) zdf.add((TextView) v);
		}
		// the header pinned over the list (drawn last, on top) holds the two change labels
		assertReadable(rank, zdf.get(zdf.size() - 1));
		AppRun.tap(zdf.get(zdf.size() - 2)); // the sector's change, lowest first
		AppRun.await(() -> List.of("白酒概念", "储能概念", "金融科技").equals(sectors(rank)));
		AppRun.tap(zdf.get(zdf.size() - 1)); // the leading stock's change, highest first
		AppRun.await(() -> List.of("储能概念", "白酒概念", "金融科技").equals(sectors(rank)));
		// the sort marker beside the leader's change only
		View pinned = rank.findViewById(R.id.TitleFloatRoot);
		assertTrue(onScreen(pinned.findViewById(R.id.img_lz_stockIcon)));
		assertFalse(onScreen(pinned.findViewById(R.id.stockZdfIcon)));
		AppRun.tap(rank, "储能概念");
		Activity stocks = AppRun.show(AppRun.nextStarted());
		await(stocks, "宁德时代");
		assertTrue(seen(stocks).containsAll(List.of("宁德时代", "隆基绿能", "比亚迪")));
		assertFalse(seen(stocks).contains("贵州茅台"));
	}

	@Test
	public void aFoldedSectorSectionLeavesTheOthersTheirOwnBlocks() {
		ZXJTUserMainActivity main = market();
		tab(main, "板块");
		AppRun.await(() -> views(main.getWindow().getDecorView(), BaseDataView.class).size() == 8);
		touchTitle(main, "行业板块"); // folded: the sections below move up
		AppRun.draw(main);
		for (View v : views(main.getWindow().getDecorView(), CategoryView.class)) {
			if ("概念板块".equals(((CategoryView) v).getText().toString()) && onScreen(v)) {
				int[] at = new int[2];
				v.getLocationInWindow(at);
				AppRun.drag(main, 80, at[1] + v.getHeight() + 30, 80, at[1] + v.getHeight() + 30); // its first block
				break;
			}
		}
		assertEquals("金融科技", AppRun.nextStarted().getStringExtra("HQ_STOCKNAME"));
	}
}
