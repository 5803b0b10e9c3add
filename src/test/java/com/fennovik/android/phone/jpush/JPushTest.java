/*
 * Imitates the JPush SDK's broadcasts inside Robolectric, so the app's manifest receivers handle
 * received and tapped pushes. The tests then check the stored preferences, the app's own
 * broadcasts, the posted notifications and the activities started. Each jpush call idles the main
 * looper, so the receivers' work is done before the assertions. Tapped notifications are expected
 * to open their page or stock once, both while the main screen runs and after it has closed.
 */
package com.fennovik.android.phone.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush glue: what the JPush SDK delivers to the running app reaches the manifest's receivers, which mark, show and open it. */
@RunWith(RobolectricTestRunner.class)
public class JPushTest {
	/**
	 * Extras for a stock-warning push with id w1. Its receipt and its tap are tracked under the
	 * warning preferences.
	 */
	static final String WARNING = "{\"newsType\":\"1\",\"newsId\":\"w1\",\"stockName\":\"浦发银行\",\"stockCode\":\"600000\",\"marketId\":\"2\"}";
	static final String PAGE = "http://127.0.0.1/news/1.html";
	Application app;
	String pkg;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pkg = app.getPackageName();
		// JPushInterface.alias is static, so it is cleared here to keep one test's alias out of
		// the next.
		JPushInterface.alias = null;
	}

	/** What the JPush SDK broadcasts when a push arrives or is tapped. */
	void jpush(String action, String message, String extras) {
		// The package is set so only this app's receivers get the intent. The same text goes in as
		// both message and alert, because received notifications and custom messages read
		// different keys.
		Intent intent = new Intent(action).setPackage(pkg);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_ALERT, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(intent);
		AppRun.idle();
	}

	/**
	 * Scans every broadcast the application has sent so far in this test, not only the latest one.
	 */
	boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aTappedMessageOpensItsPageOnce() {
		ZXJTUserMainActivity main = AppRun.start();
		String extras = "{\"webUrl\":\"" + PAGE + "\",\"type\":\"2\"}";
		jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新股申购提醒", extras);
		// Receiving stores the push's type "2" in the jPushName preferences. Opening it resets the
		// value to "-1".
		assertEquals("2", SharedPrefs.getString("jPushName", "key_message_type", ""));

		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "新股申购提醒", extras);
		assertEquals("-1", SharedPrefs.getString("jPushName", "key_message_type", ""));
		// the running main screen comes forward (singleTask) and opens the page, once
		assertSame(main, AppRun.follow(ZXJTUserMainActivity.class));
		TouguShowH5Activity page = AppRun.follow(TouguShowH5Activity.class);
		assertEquals(PAGE, shadowOf(page.getKdsWebView()).getLastLoadedUrl());
		assertEquals("KDS_WebPageNoHead", page.getIntent().getStringExtra("src_TitleVisibility"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page opens 0.5 s after the main screen resumes
		// After one idled second, no further activity has started, which shows the page opened
		// only once.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aWarningShowsTheRedPointAndItsTapOpensTheStock() {
		AppRun.start();
		jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "浦发银行 突破 10.00", WARNING);
		// The warning's id lands in the counted-ids set and the red point is shown. The generic
		// package-received broadcast is not sent for a warning.
		assertEquals(Collections.singleton("w1"), AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids"));
		assertTrue(broadcast("action.notification.REDPOINT_VISIBLE"));
		assertFalse(broadcast(pkg + ".action.notification.received"));

		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "浦发银行 突破 10.00", WARNING);
		// Tapping marks w1 as read (true) and hides the red point. It then opens the stock detail
		// at the first stock in StockCache.
		assertTrue(SharedPrefs.getBoolean(AppConfig.yuJingName, "w1", false));
		assertTrue(broadcast("action.notification.REDPOINT_GONE"));
		AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class); // at the cache's first stock: this one
		assertEquals("600000", StockCache.getStockList().get(0).stockCode);
	}

	@Test
	public void aGuestGetsNoAlias() {
		AppRun.start(); // the main screen asks for the alias on resume
		// Without a signed-in user, the alias requested on resume stays unset.
		assertNull(JPushInterface.alias);
	}

	@Test
	public void aMessageTappedWhileTheAppIsClosedStartsItAtItsPage() throws Exception {
		AppRun.end(AppRun.start());
		jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "今日策略已更新", "{\"webUrl\":\"http://127.0.0.1/tg/2.html\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// A custom message with the app closed posts exactly one notification, whose ticker is the
		// message text.
		assertEquals(1, shown.size());
		assertEquals("今日策略已更新", shown.get(0).tickerText);

		shown.get(0).contentIntent.send();
		AppRun.idle();
		Intent launch = AppRun.nextStarted();
		// The notification's intent starts the init activity. Starting it goes on to the page
		// named in the push's webUrl.
		assertEquals(ZXJTKdsInitActivity.class.getName(), launch.getComponent().getClassName());
		AppRun.start(launch);
		TouguShowH5Activity page = AppRun.follow(TouguShowH5Activity.class);
		assertEquals("http://127.0.0.1/tg/2.html", shadowOf(page.getKdsWebView()).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page opens 0.5 s after the main screen resumes
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
