package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** My footprints (我的 tab, signed in): the stock whose page was opened, listed with its quote under the right titles, then cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FootprintTest {

	@Test
	public void viewedStockIsListedWithItsQuoteAndTheListIsCleared() {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.tap(main, "浦发银行");
		ZXJTHQStockDataInfoFragmentActivity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(detail).contains("10.20|"));
		AppRun.end(detail);
		AppRun.resume(main);
		AppRun.login(main, "13800000001"); // the 我的 tab shows footprints to a signed-in user
		AppRun.tap(main, "我的足迹");
		KdsMyfootprintActivity screen = AppRun.follow(KdsMyfootprintActivity.class);
		// 浦发银行 (the stand-in's data): last 10.20, volume 2346万, open 10.05, high 10.30, low 9.95, previous close 10.00,
		// amount 23800万, P/E 5.61, turnover 0.08%, under 成交量 今开 最高 最低 昨收 成交额 市盈率 换手率
		AppRun.await(() -> AppRun.shown(screen).contains("浦发银行|"));
		String shown = AppRun.shown(screen);
		assertTrue(shown, shown.contains("成交量|今开|最高|最低|昨收|成交额|市盈率|换手率|") && shown.contains("|10.20|+2.00%|+0.20|2346万|10.05|10.30|9.95|10.00|23800万|5.61|0.08%|"));
		AppRun.shot(screen, "footprint");
		for (int i = 0; i < 4; i++) AppRun.drag(screen, 440, 115, 40, 115); // the row swiped left to its last columns
		AppRun.shot(screen, "footprint-right");
		for (String value : new String[] {"5.61", "0.08%"}) AppRun.assertOnScreen(AppRun.find(screen.getWindow().getDecorView(), value));

		AppRun.tap(screen, "清空");
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppRun.draw(confirm);
		AppRun.tap(confirm, "确定");
		AppRun.await(() -> !AppRun.shown(screen).contains("浦发银行|"));
	}

	@Test
	public void pullingTheClearedListEndsItsRefresh() {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.tap(main, "浦发银行");
		AppRun.end(AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class));
		AppRun.resume(main);
		AppRun.login(main, "13800000001");
		AppRun.tap(main, "我的足迹");
		KdsMyfootprintActivity screen = AppRun.follow(KdsMyfootprintActivity.class);
		AppRun.await(() -> AppRun.shown(screen).contains("浦发银行|"));
		AppRun.tap(screen, "清空");
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppRun.draw(confirm);
		AppRun.tap(confirm, "确定");
		ShadowToast.reset();
		AppRun.drag(screen, 240, 250, 240, 650); // pulled down: the list reloads, still empty
		assertTrue(ShadowToast.showedToast("没有足迹"));
		PullToRefreshBase<?> list = screen.findViewById(R.id.pinned_pull_refresh_list);
		assertTrue("the pull spinner stays", !list.isRefreshing());
	}
}
