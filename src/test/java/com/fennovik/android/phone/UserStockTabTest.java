package com.fennovik.android.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import custom.szkingdom2014.android.phone.R;

/** The main screen's 行情 tab opens on the user stocks: index bar, the list with quotes, sorting and editing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserStockTabTest {

	/** The main screen with three user stocks added (as another app adds them), on its 行情 tab with their quotes. */
	public static ZXJTUserMainActivity listOfThree() {
		return listOfThree(AppRun.start());
	}

	public static ZXJTUserMainActivity listOfThree(ZXJTUserMainActivity main) {
		for (String[] s : new String[][]{{"600000", "2", "浦发银行"}, {"600519", "2", "贵州茅台"}, {"000001", "1", "平安银行"}}) {
			main.sendBroadcast(new Intent("kds.intent.action.ADD_USER_STOCK")
					.putExtra("AppPackageName", (CharSequence) main.getPackageName()).putExtra("StockCode", (CharSequence) s[0])
					.putExtra("StockName", (CharSequence) s[2]).putExtra("MarketId", (CharSequence) s[1]));
		}
		marketTab(main);
		AppRun.await(() -> AppRun.shown(main).contains("|10.20|") && AppRun.shown(main).contains("|11.74|"));
		return main;
	}

	/** Taps the bottom bar's 行情 tab (the home page's bar has a 行情 switch too). */
	public static void marketTab(ZXJTUserMainActivity main) {
		AppRun.draw(main);
		AppRun.tap(main.findViewById(R.id.kbbw_bottombarShortcut), "行情");
	}

	static int at(ZXJTUserMainActivity main, String text) {
		return AppRun.shown(main).indexOf("|" + text + "|");
	}

	@Test
	public void listShowsIndicesAndQuotesAndSortsByAColumn() {
		ZXJTUserMainActivity main = listOfThree();
		AppRun.await(() -> AppRun.shown(main).contains("上证指数|3366.71|"));
		AppRun.assertOnScreen(AppRun.find(main.getWindow().getDecorView(), "3366.71"));
		assertTrue(at(main, "平安银行") < at(main, "浦发银行")); // the last added on top
		AppRun.tap(main, "涨幅"); // sorted by rate, highest first: 贵州茅台 +2.17 %, 平安银行 +2.09 %, 浦发银行 +2.00 %
		AppRun.await(() -> at(main, "贵州茅台") < at(main, "平安银行") && at(main, "平安银行") < at(main, "浦发银行"));
		AppRun.shot(main, "userstock-list");
		AppRun.touch(main, "搜索"); // the title bar's 搜索 opens the stock search to add a stock
		AppRun.follow(KDS_SearchActivity.class);
	}

	@Test
	public void aRowOpensItsStockAndPagesThroughTheListOnlyAndBackCloses() {
		ZXJTUserMainActivity main = listOfThree();
		AppRun.tap(main, "浦发银行");
		android.app.Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		kds.szkingdom.android.phone.activity.hq.StockDetailTest.awaitPoints(detail);
		android.support.v4.view.ViewPager pager = detail.findViewById(R.id.hq_vp_scrool);
		assertTrue("pages: " + pager.getAdapter().getCount(), pager.getAdapter().getCount() == 3);
		AppRun.tap(detail, "返回"); // the bar's back control: its plain icon, worded
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theSortedListStaysSortedWhenAStockPageIsClosed() {
		ZXJTUserMainActivity main = listOfThree();
		AppRun.tap(main, "涨幅");
		AppRun.await(() -> at(main, "贵州茅台") < at(main, "平安银行") && at(main, "平安银行") < at(main, "浦发银行"));
		AppRun.tap(main, "浦发银行");
		android.app.Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.tap(detail, "返回");
		AppRun.end(detail);
		AppRun.resume(main); // the main screen comes to the front again, on the same list
		AppRun.await(() -> at(main, "浦发银行") >= 0);
		assertTrue(AppRun.shown(main), at(main, "贵州茅台") < at(main, "平安银行") && at(main, "平安银行") < at(main, "浦发银行"));
	}

	@Test
	public void editPinsAndDeletesAndDoneKeepsTheNewList() {
		ZXJTUserMainActivity main = listOfThree();
		AppRun.tap(main, "编辑");
		AppRun.await(() -> AppRun.find(main.getWindow().getDecorView(), "600519") != null);
		View row = AppRun.find(main.getWindow().getDecorView(), "600519");
		while (row.getId() != R.id.list_parent) row = (View) row.getParent();
		AppRun.draw(main);
		AppRun.tap(row.findViewById(R.id.icon_set_top)); // pin 贵州茅台
		AppRun.tap(main, "600000"); // select 浦发银行
		AppRun.tap(main, "删除");
		AppRun.shot(main, "userstock-edit");
		AppRun.tap(main, "完成");
		assertFalse(main.isFinishing());
		AppRun.await(() -> AppRun.shown(main).contains("编辑|") && !AppRun.shown(main).contains("浦发银行"));
		AppRun.await(() -> at(main, "贵州茅台") >= 0 && at(main, "贵州茅台") < at(main, "平安银行"));
	}
}
