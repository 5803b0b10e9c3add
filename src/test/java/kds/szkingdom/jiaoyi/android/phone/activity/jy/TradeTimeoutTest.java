package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig;

import java.time.Duration;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The trade session timeout: a signed-in trade home goes back to the login page after the set time without activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTimeoutTest {
	static final String LOGIN = VIEW + "ptjy/login/ptjy_login.html";
	static final String SIGNED_IN = VIEW + "ptjy/home/ptjy_index.html";
	ZXJTUserMainActivity main;
	WebkitSherlockFragment home;

	@Before
	public void tradeTab() {
		UserMainActivity.currentJYFragmentIndex = 0; // a static: as a new process has it
		main = AppRun.start();
		AppRun.tap(main, "交易");
		home = (WebkitSherlockFragment) main.getCurrentFragmentClassName();
	}

	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String shownUrl() {
		return shadowOf(home.getKdsWebView()).getLastLoadedUrl();
	}

	/** Not signed in: the home opens the trade login page; signed in, it sends the home to its signed-in page and closes. */
	void signIn() throws Exception {
		js(home, "onCallbackLoginState", "login");
		Activity login = AppRun.follow(JiaoYiModeActivity.class);
		js(page(login), "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		AppRun.end(login);
		AppRun.resume(main);
		assertEquals(SIGNED_IN, home.getUrl());
	}

	@Test
	public void aSignedInTradeHomeIsBackAtTheLoginPageAfterTheTimeout() throws Exception {
		signIn();
		pass(AppConfig.getJyOutTimes() - 1000);
		assertEquals(SIGNED_IN, home.getUrl());
		pass(2000);
		assertEquals(LOGIN, home.getUrl());
		assertEquals(LOGIN, shownUrl());
	}

	@Test
	public void theSettingsSliderGivesMinutesAndUserActivityStartsTheCountAgain() throws Exception {
		signIn();
		// me -> system settings: a tap on the trade timeout slider at 1 (minute)
		AppRun.tap(main, "我的");
		AppRun.tap(main, "系统设置"); // shown in the main screen
		AppRun.draw(main);
		View row = AppRun.find(main.getWindow().getDecorView(), "交易超时");
		while (!(row instanceof kds.fennovik.wo.android.widget.KdsTimeSetProgressItemView)) row = (View) row.getParent();
		SeekBar slider = row.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.touch_daxiao_progress);
		AppRun.assertOnScreen(slider);
		float x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight())
				* (1f - slider.getMin()) / (slider.getMax() - slider.getMin());
		float y = slider.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(60000, AppConfig.getJyOutTimes());
		pass(50000);
		// a touch on the screen 50 s in: the minute counts from there
		now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		pass(50000);
		assertEquals(SIGNED_IN, home.getUrl()); // the home shown again on resume has since been asked its login state
		pass(11000);
		assertEquals(LOGIN, shownUrl());
	}
}
