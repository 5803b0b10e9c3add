package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.idle;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradePagesTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.time.Duration;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.wo.android.phone.SystemSettingSherlockFragment;
import kds.szkingdom.wo.android.phone.WoModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The trade session timeout: a signed-in trade page goes back to the login page after the set time without activity. */
@RunWith(RobolectricTestRunner.class)
public class TradeTimeoutTest {
	static final String LOGIN = VIEW + "ptjy/login/ptjy_login.html";
	static final String SIGNED_IN = VIEW + "ptjy/home/ptjy_index.html";
	ActivityController<ZXJTUserMainActivity> main;
	WebkitSherlockFragment home;

	@Before
	public void tradeTab() {
		AppServer.pointApp();
		ProtocolCoderInit.registerAll();
		if (OtherPageConfigsManager.getInstance() == null) {
			OtherPageConfigsManager.newInstance(RuntimeEnvironment.getApplication(), ConfigInfo.otherPages(null));
		}
		main = Robolectric.buildActivity(ZXJTUserMainActivity.class).setup();
		idle();
		TradeTabTest tab = new TradeTabTest();
		tab.main = main.get();
		tab.tap("交易");
		home = tab.shown();
	}

	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String shownUrl() {
		return shadowOf(home.getKdsWebView()).getLastLoadedUrl();
	}

	@Test
	public void aSignedInTradeHomeIsBackAtTheLoginPageAfterTheTimeout() throws Exception {
		// not signed in: the home opens the trade login page, in front of the main screen
		js(home, "onCallbackLoginState", "login");
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main.pause();
		ActivityController<JiaoYiModeActivity> login = Robolectric.buildActivity(JiaoYiModeActivity.class, open).setup();
		// signed in: the login page sends the trade home to its signed-in page and closes
		js(page(login.get()), "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		pass(500);
		login.pause().stop().destroy();
		main.resume();
		idle();
		assertEquals(SIGNED_IN, home.getUrl());
		pass(AppConfig.getJyOutTimes() - 1000);
		assertEquals(SIGNED_IN, home.getUrl());
		pass(2000);
		assertEquals(LOGIN, home.getUrl());
		assertEquals(LOGIN, shownUrl());
	}

	@Test
	public void theSettingsSliderGivesMinutesAndUserActivityStartsTheCountAgain() throws Exception {
		js(home, "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		assertEquals(SIGNED_IN, shownUrl());
		// system settings: the trade timeout slider set to 1 (minute)
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WoModeActivity.class);
		i.putExtra("KEY", SystemSettingSherlockFragment.class.getName());
		WoModeActivity set = Robolectric.buildActivity(WoModeActivity.class, i).setup().get();
		idle();
		ViewGroup rows = (ViewGroup) set.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.ll_parent);
		SeekBar slider = null;
		for (int r = 0; slider == null; r++) {
			if (rows.getChildAt(r) instanceof kds.fennovik.wo.android.widget.KdsTimeSetProgressItemView
					&& TradeTabTest.find(rows.getChildAt(r), "交易超时") != null) {
				slider = (SeekBar) rows.getChildAt(r).findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.touch_daxiao_progress);
			}
		}
		slider.setProgress(1);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(60000, AppConfig.getJyOutTimes());
		pass(50000);
		// a touch on the screen 50 s in: the minute counts from there
		long now = SystemClock.uptimeMillis();
		set.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pass(50000);
		assertEquals(SIGNED_IN, shownUrl());
		pass(11000);
		assertEquals(LOGIN, shownUrl());
	}
}
