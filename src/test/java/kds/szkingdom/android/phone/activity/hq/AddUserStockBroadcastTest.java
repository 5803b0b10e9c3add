/*
 * Checks the broadcast that adds a user stock from outside the app. Two broadcasts are sent, one
 * naming another package and one naming this app. Only the stock named for this app appears in the
 * user-stock list. Its row then opens a detail showing stock-only parts: the 内盘 field and the 买入
 * button.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Another app adds a stock through the "kds.intent.action.ADD_USER_STOCK" broadcast; the user-stock page shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddUserStockBroadcastTest {

	/**
	 * Each extra is cast to CharSequence, so putExtra's CharSequence overload is used; MarketId is
	 * always "1".
	 */
	static Intent add(String pkg, String code, String name) {
		return new Intent("kds.intent.action.ADD_USER_STOCK").putExtra("AppPackageName", (CharSequence) pkg)
				.putExtra("StockCode", (CharSequence) code).putExtra("StockName", (CharSequence) name)
				.putExtra("MarketId", (CharSequence) "1");
	}

	@Test
	public void broadcastForThisAppShowsTheStockInTheListAndOneForAnotherAppIsIgnored() {
		ZXJTUserMainActivity main = AppRun.start();
		main.sendBroadcast(add("some.other.app", "000002", "万科A"));
		main.sendBroadcast(add(main.getPackageName(), "000001", "平安银行"));
		// Idling delivers both broadcasts before the list is opened.
		AppRun.idle();
		UserStockTabTest.marketTab(main);
		AppRun.await(() -> AppRun.shown(main).contains("平安银行|"));
		AppRun.assertOnScreen(AppRun.find(main.getWindow().getDecorView(), "平安银行"));
		assertFalse(AppRun.shown(main).contains("万科A"));
		// opened while the row waits for its quote, the detail shows the stock as a stock: its header and trade bar
		AppRun.tap(main, "平安银行");
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		StockDetailTest.awaitPoints(detail);
		AppRun.shot(detail, "detail-added");
		// The shown text is the failure message; 内盘 must appear and 上涨 must not.
		assertTrue(AppRun.shown(detail), AppRun.shown(detail).contains("|内盘|") && !AppRun.shown(detail).contains("|上涨|"));
		AppRun.assertOnScreen(AppRun.find(detail.getWindow().getDecorView(), "买入"));
	}
}
