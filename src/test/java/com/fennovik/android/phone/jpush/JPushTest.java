package com.fennovik.android.phone.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.EncryptUtils;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.util.Collections;
import java.util.List;

import kds.szkingdom.commons.android.tougu.TgConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush glue: what the JPush SDK delivers reaches the manifest's receivers, which mark, store, show and open it. */
@RunWith(RobolectricTestRunner.class)
public class JPushTest {
	static final String WARNING = "{\"newsType\":\"1\",\"newsId\":\"w1\",\"stockName\":\"浦发银行\",\"stockCode\":\"600000\",\"marketId\":\"2\"}";
	Application app;
	String pkg;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppContextHolder.setContext(app);
		pkg = app.getPackageName();
		TgConstants.notificationBundle = null;
		JPushInterface.alias = null;
	}

	/** What the JPush SDK broadcasts when a push arrives or is tapped. */
	void jpush(String action, String message, String extras) {
		Intent intent = new Intent(action).setPackage(pkg);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_ALERT, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aWarningPushShowsTheRedPointUntilItIsOpened() {
		jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "浦发银行 突破 10.00", WARNING);
		assertEquals(Collections.singleton("w1"), AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids"));
		assertTrue(broadcast("action.notification.REDPOINT_VISIBLE"));
		assertTrue(broadcast(pkg + ".action.notification.unread_infos"));
		assertFalse(broadcast(pkg + ".action.notification.received"));

		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "浦发银行 突破 10.00", WARNING);
		assertTrue(SharedPrefs.getBoolean(AppConfig.yuJingName, "w1", false));
		assertTrue(broadcast("action.notification.REDPOINT_GONE"));
		assertFalse(broadcast(pkg + ".action.notification.opened"));
	}

	@Test
	public void anOrdinaryPushIsHandedToTheMainScreenWithItsPage() {
		String extras = "{\"webUrl\":\"http://127.0.0.1/news/1.html\",\"type\":\"2\"}";
		jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新股申购提醒", extras);
		assertEquals("2", SharedPrefs.getString("jPushName", "key_message_type", ""));
		assertTrue(broadcast(pkg + ".action.notification.received"));

		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "新股申购提醒", extras);
		assertEquals("-1", SharedPrefs.getString("jPushName", "key_message_type", ""));
		assertTrue(broadcast(pkg + ".action.notification.REDPOINT_CANCEL"));
		// ClickReceiver got the opened broadcast and left the page for the main screen
		assertEquals("http://127.0.0.1/news/1.html", TgConstants.notificationBundle.getString("key_webUrl"));
		assertEquals("2", TgConstants.notificationBundle.getString("key_type"));
		assertEquals("KDS_WebPageNoHead", TgConstants.notificationBundle.getString("src_TitleVisibility"));
	}

	@Test
	public void theAliasIsSetOnlyForALoggedInUser() {
		app.sendBroadcast(new Intent(pkg + ".action.kds.jpush.setalias"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(JPushInterface.alias);

		LoginState.setUsername("13800000000");
		app.sendBroadcast(new Intent(pkg + ".action.kds.jpush.setalias"));
		shadowOf(Looper.getMainLooper()).idle();
		String alias = EncryptUtils.getInstance().encrypt("kldehpnwjoqpl13800000000");
		assertEquals(alias, JPushInterface.alias);
		assertEquals(alias, SharedPrefs.getString(AppConfig.yuJingName, "name_ts_alias", ""));
	}

	@Test
	public void aCustomMessageIsShownWhileTheAppIsClosedAndItsTapGoesToClickReceiver() throws Exception {
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
		jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "今日策略已更新", "{\"webUrl\":\"http://127.0.0.1/tg/2.html\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("今日策略已更新", shown.get(0).tickerText);

		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;
		shown.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1/tg/2.html", TgConstants.notificationBundle.getString("key_webUrl"));
		assertEquals("-1", TgConstants.notificationBundle.getString("key_type"));
	}
}
