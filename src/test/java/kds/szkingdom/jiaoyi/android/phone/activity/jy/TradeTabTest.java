package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.loaded;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.page;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.appserver.AppServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's trade tab: the trade home, the switch to margin trading, trade login, holdings and orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TradeRun.RecordingWebView.class)
public class TradeTabTest {
	ZXJTUserMainActivity main;

	@Before
	public void tradeTab() {
		main = AppRun.start();
		AppRun.tap(main, "交易");
	}

	/** The visible view showing this text (other parts' tests find the trade tab with it). */
	public static android.view.View find(android.view.View v, String text) {
		return AppRun.find(v, text);
	}

	WebkitSherlockFragment shown() {
		return (WebkitSherlockFragment) main.getCurrentFragmentClassName();
	}

	@Test
	public void tradeTabShowsTheTradeHomeAndSwitchesToMarginTrading() {
		WebkitSherlockFragment home = shown();
		assertTrue(home instanceof JiaoYiSherlockFragment);
		assertEquals(VIEW + "ptjy/home/ptjy_header.html", home.getUrl());
		assertEquals(0, UserMainActivity.currentJYFragmentIndex);
		AppRun.tap(main, "融资融券");
		assertTrue(shown() instanceof RzrqSherlockFragment);
		assertEquals(VIEW + "rzrq/home/rzrq_header.html", shown().getUrl());
		assertEquals(1, UserMainActivity.currentJYFragmentIndex);
		AppRun.tap(main, "普通交易");
		assertTrue(shown() instanceof JiaoYiSherlockFragment);
		assertEquals(0, UserMainActivity.currentJYFragmentIndex);
	}

	@Test
	public void signedInTheTradeHomeShowsTheHoldingsAndOrdersTheServerComputes() throws Exception {
		WebkitSherlockFragment home = shown();
		loaded(home);
		// the start's station hands the pages its trade address as https, on the site's https port
		assertEquals("https://127.0.0.1:" + AppServer.httpsPort() + "/api/trade/", TradeRun.tradeUrl());
		// the page says the user is not signed in: the trade login page opens
		js(home, "onCallbackLoginState", "login");
		JiaoYiModeActivity login = AppRun.follow(JiaoYiModeActivity.class);
		WebkitSherlockFragment loginPage = page(login);
		assertEquals(VIEW + "ptjy/login/ptjy_login.html", loginPage.getUrl());
		// its button posts the fund account and password; signed in, it tells the native side the account
		String token = post("login", "account", "880001", "password", "135790").get("token").getAsString();
		js(loginPage, "setLoginAccount", "ptjy", "880001");
		assertEquals("880001", AccountLoginHelper.getLoginAccount("ptjy"));
		js(loginPage, "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", shown().getUrl());
		// the order page's buy of 600000 at 10.50 (above 浦发银行's 10.20: filled) and sell of 000858 at 200 (open)
		assertEquals("已成", post("order", "token", token, "side", "buy", "code", "600000", "price", "10.50", "qty", "1000")
				.getAsJsonObject("order").get("status").getAsString());
		assertEquals("已报", post("order", "token", token, "side", "sell", "code", "000858", "price", "200", "qty", "100")
				.getAsJsonObject("order").get("status").getAsString());
		JsonArray orders = post("orders", "token", token).getAsJsonArray("orders");
		assertEquals(4, orders.size());
		assertEquals("000858", orders.get(0).getAsJsonObject().get("code").getAsString());
		// the holdings page: 3000 600000 (2000 at 9.80, 1000 at the fill price), 200 000858 with 100 held back
		JsonObject h = post("holdings", "token", token);
		// cash: 100,000 less the filled buys (2000 x 9.80, 200 x 126.00, 1000 x 10.20)
		assertEquals("45000.00", h.get("cash").getAsString());
		JsonObject spdb = h.getAsJsonArray("holdings").get(0).getAsJsonObject();
		assertEquals(3000, spdb.get("qty").getAsInt());
		assertEquals(100, h.getAsJsonArray("holdings").get(1).getAsJsonObject().get("available").getAsInt());
	}
}
