package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.idle;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's trade tab: ordinary trading, the switch to margin trading, and what the home page asks of it. */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
	ZXJTUserMainActivity main;

	@Before
	public void mainScreen() {
		AppServer.pointApp();
		ProtocolCoderInit.registerAll();
		if (OtherPageConfigsManager.getInstance() == null) {
			OtherPageConfigsManager.newInstance(RuntimeEnvironment.getApplication(), ConfigInfo.otherPages(null));
		}
		UserMainActivity.currentJYFragmentIndex = 0; // as at the app's start (a static: tests share it)
		main = Robolectric.buildActivity(ZXJTUserMainActivity.class).setup().get();
		idle();
	}

	public static View find(View v, String text) {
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

	/** A tap on the visible text (its first clickable view). */
	void tap(String text) {
		View v = find(main.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, v);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	WebkitSherlockFragment shown() {
		return (WebkitSherlockFragment) main.getCurrentFragmentClassName();
	}

	@Test
	public void tradeTabShowsTheTradeHomeAndSwitchesToMarginTrading() {
		tap("交易");
		WebkitSherlockFragment home = shown();
		assertTrue(home instanceof JiaoYiSherlockFragment);
		assertEquals(VIEW + "ptjy/home/ptjy_header.html", home.getUrl());
		assertEquals(0, UserMainActivity.currentJYFragmentIndex);
		loaded(home);
		assertTrue(shadowOf(home.getKdsWebView()).getLastEvaluatedJavascript().startsWith("setAppVersion('"));
		tap("融资融券");
		WebkitSherlockFragment margin = shown();
		assertTrue(margin instanceof RzrqSherlockFragment);
		assertEquals(VIEW + "rzrq/home/rzrq_header.html", margin.getUrl());
		assertEquals(1, UserMainActivity.currentJYFragmentIndex);
		tap("普通交易");
		assertTrue(shown() instanceof JiaoYiSherlockFragment);
		assertEquals(0, UserMainActivity.currentJYFragmentIndex);
	}

	@Test
	public void theTradeHomePageOpensLoginAndSubPagesThroughItsBridge() throws Exception {
		tap("交易");
		WebkitSherlockFragment home = shown();
		// the page says the user is not signed in: the trade login page opens
		js(home, "onCallbackLoginState", "login");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ptjy/login/ptjy_login.html", next.getStringExtra("url"));
		// a state the page could not tell opens nothing
		js(home, "onCallbackLoginState", "undefined");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		js(home, "switchWebView", "ptjy/xgsg/sgrl/ptjy_sgrl.html", 1, 1);
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("ptjy/xgsg/sgrl/ptjy_sgrl.html", next.getStringExtra("url"));
		// signed out: the home page loads again
		js(home, "onCallbackLoginState", "exit");
		assertEquals(VIEW + "ptjy/home/ptjy_header.html", shadowOf(home.getKdsWebView()).getLastLoadedUrl());
		js(home, "ShowRegisterView");
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", next.getComponent().getClassName());
		assertEquals("jy_home", next.getStringExtra("from"));
	}

	@Test
	public void signedInTheTradeTabShowsTheTradeHomeWithHoldingsAndOrders() throws Exception {
		tap("交易");
		WebkitSherlockFragment home = shown();
		js(home, "switchWebView", "ptjy/login/ptjy_login.html", 1, 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		JiaoYiModeActivity login = Robolectric.buildActivity(JiaoYiModeActivity.class, next).setup().get();
		// signed in: the login page sends the trade tab to the trade home
		js(TradePagesTest.page(login), "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", shadowOf(home.getKdsWebView()).getLastLoadedUrl());
		// whose links open the holdings and the orders pages
		js(home, "switchWebView", "ptjy/cc/ptjy_cc.html", 1, 1);
		assertEquals("ptjy/cc/ptjy_cc.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
		RuntimeEnvironment.getApplication().getAssets().open("kds519/view/ptjy/cc/ptjy_cc.html").close();
		RuntimeEnvironment.getApplication().getAssets().open("kds519/view/ptjy/wt/ptjy_wt.html").close();
	}

	@Test
	public void theMarginTabOpensTheMarginLoginAndShowsTheMarginHomeOnceSignedIn() throws Exception {
		tap("交易");
		tap("融资融券");
		WebkitSherlockFragment margin = shown();
		// the page says the credit account is not signed in: the margin login opens
		js(margin, "onCallbackLoginState", "login");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RzrqModeActivity.class.getName(), next.getComponent().getClassName());
		RzrqModeActivity login = Robolectric.buildActivity(RzrqModeActivity.class, next).setup().get();
		assertEquals(VIEW + "rzrq/login/ptjy_login.html", shadowOf(TradePagesTest.page(login).getKdsWebView()).getLastLoadedUrl());
		assertEquals(0, login.getBackStackEntryCount()); // the login page is not stacked
		// signed in: the login page sends the margin tab to the margin home
		js(TradePagesTest.page(login), "switchWebView", "rzrq/home/rzrq_index.html", 1, -100);
		assertEquals(VIEW + "rzrq/home/rzrq_index.html", shadowOf(margin.getKdsWebView()).getLastLoadedUrl());
		// a page from outside the trade pages is not loaded
		Intent other = new Intent("action." + main.getPackageName() + ".rzrq.homepage.resetLoadUrl");
		other.putExtra("resultUrl", "file:///data/data/x.html");
		other.putExtra("resetLoadFlag", true);
		main.sendBroadcast(other);
		idle();
		assertEquals(VIEW + "rzrq/home/rzrq_index.html", margin.getUrl());
	}
}
