package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.loaded;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.appserver.AppServer;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's trade tab: the trade home, the switch to margin trading and the trade login. */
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
	public void notSignedInTheTradeHomeOpensTheLoginWhichSignsInThroughTheBridge() throws Exception {
		WebkitSherlockFragment home = shown();
		loaded(home);
		// the start's station hands the pages its trade address as https, on the site's https port
		assertEquals("https://127.0.0.1:" + AppServer.httpsPort() + "/api/trade/", TradeRun.tradeUrl());
		// the page says the user is not signed in: the trade login page opens
		js(home, "onCallbackLoginState", "login");
		JiaoYiModeActivity login = AppRun.follow(JiaoYiModeActivity.class);
		WebkitSherlockFragment loginPage = page(login);
		assertEquals(VIEW + "ptjy/login/ptjy_login.html", loginPage.getUrl());
		// signed in (its script posts to the trade address), it tells the native side the account
		js(loginPage, "setLoginAccount", "ptjy", "880001");
		assertEquals("880001", AccountLoginHelper.getLoginAccount("ptjy"));
		js(loginPage, "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", shown().getUrl());
	}
}
