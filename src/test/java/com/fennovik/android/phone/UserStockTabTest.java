package com.fennovik.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.Arrays;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.android.phone.activity.hq.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's user-stock tab (R.string.hqUserStockFragment): the watch list with its quotes. */
@RunWith(RobolectricTestRunner.class)
public class UserStockTabTest {
	ZXJTUserMainActivity main;

	@Before
	public void mainScreen() {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		if (OtherPageConfigsManager.getInstance() == null) {
			OtherPageConfigsManager.newInstance(RuntimeEnvironment.getApplication(), ConfigInfo.otherPages(null));
		}
		StockWarningStore.deleteAll(RuntimeEnvironment.getApplication());
		StockWarningStore.addStocks(RuntimeEnvironment.getApplication(), null, Arrays.asList("600519", "600000"),
				Arrays.asList("2", "2"), null, "自选", "0", null);
		main = Robolectric.buildActivity(ZXJTUserMainActivity.class).setup().get();
		// lists ask for quotes only while their window is visible, which Robolectric's window is not by itself
		main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	void tap(String text) {
		View v = find(main.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text + " in " + Ui.texts(main.getWindow().getDecorView()), v);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String shown() {
		return Ui.texts(main.getWindow().getDecorView());
	}

	@Test
	public void watchListIsShownWithItsQuotesAndSortsByAColumn() throws Exception {
		tap("行情"); // the market tab opens on the watch list (R.string.hqUserStockFragment)
		Ui.await(() -> shown().contains("1532.50") && shown().contains("10.20"));
		assertTrue(shown(), shown().indexOf("浦发银行") < shown().indexOf("贵州茅台")); // the last added on top
		tap("涨幅");
		Ui.await(() -> shown().indexOf("浦发银行") > shown().indexOf("贵州茅台"));
	}

	@Test
	public void editPinsAndDeletesStocksAndTheListKeepsTheOrder() throws Exception {
		StockWarningStore.addStock(main, "", "000001", "1", "", "自选", "0", "");
		tap("行情");
		Ui.await(() -> shown().contains("平安银行"));
		tap("编辑");
		// pin 600519 (the last row), then select 浦发银行 and delete the selected
		View row = find(main.getWindow().getDecorView(), "600519");
		while (row.getId() != custom.szkingdom2014.android.phone.R.id.list_parent) row = (View) row.getParent();
		row.findViewById(custom.szkingdom2014.android.phone.R.id.icon_set_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap("浦发银行");
		main.findViewById(custom.szkingdom2014.android.phone.R.id.kbbw_edit_bottombarShortcut).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).clickMenuItem(android.R.id.home);
		Ui.await(() -> StockWarningStore.getCount(main) == 2);
		String[][] rows = StockWarningStore.queryUserStocks(main);
		assertEquals("600519", rows[0][2]);
		assertEquals("000001", rows[1][2]);
	}

	@Test
	public void bindingAFundAccountShowsItAndKeepsIt() throws Exception {
		LoginState.setUsername("13800000001");
		tap("行情");
		Ui.await(() -> shown().contains("1532.50"));
		// what the fund-account binding screen broadcasts
		main.sendBroadcast(new Intent("action.hq.zxg.zjzhbind").putExtra("zjzh", "880001"));
		Ui.await(() -> shown().contains("已同步资金账号880001的自选股"));
		assertEquals("880001", LoginState.getTradeAccount());
	}

	@Test
	public void aGuestWhoTapsSyncIsSentToSignIn() throws Exception {
		LoginState.setUsername("");
		tap("行情");
		tap("点此同步账号自选股");
		assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
