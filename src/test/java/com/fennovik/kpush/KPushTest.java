package com.fennovik.kpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fennovik.android.phone.kdspush.PushAliasManager;
import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.server.PushAddressServer;
import com.fennovik.kpush.server.PushWebSocketServer;
import com.fennovik.kpush.service.AliasCallback;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import kds.fennovik.commons.android.tuisong.KdsPushSQLMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** kpush: address request, WebSocket hello/register/login/aliases, a push shown and acked, its click. */
@RunWith(RobolectricTestRunner.class)
public class KPushTest {
	Application app;
	PushWebSocketServer push;
	PushAddressServer address;
	final List<String> aliasResults = Collections.synchronizedList(new ArrayList<String>());
	final AliasCallback callback = new AliasCallback() {
		@Override
		public void onAliasResult(int resultCode, String aliases, Set<String> aliasSet) {
			aliasResults.add(resultCode + ":" + aliases);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppContext.setContext(app);
		// the push SDK keeps its prefs in a static; bind it to this test's application
		PreferenceHelper.mPreferences = app.getSharedPreferences("pushService", Context.MODE_PRIVATE);
		PushManager.pushContext = app;
		PushManager.pushClient = null;
		push = new PushWebSocketServer(0, PushManager.getAppKey()).startAndWait();
		address = new PushAddressServer(push);
		address.start();
	}

	@After
	public void tearDown() throws Exception {
		PreferenceHelper.putBoolean(PushConstants.PUSH_IS_NEED_PUSHED, false); // no reconnect after close
		if (PushManager.pushClient != null) {
			PushManager.pushClient.closeBlocking();
		}
		PushManager.mHandler.removeCallbacksAndMessages(null);
		address.stop();
		push.stop(1000);
	}

	/** What KdsInitActivity does with the init reply's push URL, then the service the call starts. */
	void startPush(String deviceId, String ptjyAlias) {
		PushManager.startPush(app, null, deviceId, address.url(), ptjyAlias, "", callback);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void registersConnectsReceivesShowsAndOpensAPush() throws Exception {
		startPush("dev-1", "ptjy0001");
		await(() -> aliasResults.size() == 1);

		// address asked, then registered with the id the server gave, logged in, aliases stored
		assertEquals(Collections.singletonList("dev-1"), address.askedBy);
		String regId = PreferenceHelper.getString(PushConstants.EXTRA_REGISTRATION_ID, null);
		assertEquals("dev-1", push.registrations.get(regId));
		assertEquals("0:ptjy0001", aliasResults.get(0));
		assertEquals("ptjy0001", PreferenceHelper.getString(PushConstants.PUSH_APP_ALIAS, ""));
		assertTrue(PushManager.isLogined());

		List<String> sent = push.pushToAlias("ptjy0001", "价格预警", "浦发银行 突破 10.00", "{\"stockCode\":\"600000\"}", "自选股提醒", 1700000000L);
		assertEquals(1, sent.size());
		await(() -> !"".equals(push.acks.get(sent.get(0))));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(1700000000L * 1000, shown.when);
		// the custom part of the same push is kept in the push message store
		String[][] stored = KdsPushSQLMgr.queryAllByType(app, "text");
		assertEquals(1, stored.length);
		assertEquals("浦发银行 突破 10.00", stored[0][3]);
		assertTrue(stored[0][2].contains("600000"));

		// the tap goes back through the SDK's receiver, which hands it to the running app
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (PushConstants.ACTION_NOTIFICATION_OPENED.equals(i.getAction())) {
				opened = i;
			}
		}
		assertNotNull(opened);
		assertEquals("浦发银行 突破 10.00", opened.getStringExtra("extra_alert"));
		assertTrue(opened.getStringExtra("extra_extra").contains("\"messageID\":\"S" + sent.get(0) + "\""));
	}

	@Test
	public void aStaleRegistrationIdIsReplacedByANewRegistration() throws Exception {
		PreferenceHelper.putString(PushConstants.EXTRA_REGISTRATION_ID, "R-stale");
		startPush("dev-2", "ptjy0002");
		await(() -> aliasResults.size() == 1);
		String regId = PreferenceHelper.getString(PushConstants.EXTRA_REGISTRATION_ID, null);
		assertFalse("R-stale".equals(regId));
		assertEquals("dev-2", push.registrations.get(regId));
		assertEquals(Collections.singletonList("LoginRequest"), push.received.subList(1, 2));
	}

	@Test
	public void aWrongVersionStopsReconnecting() throws Exception {
		push.versions.clear();
		push.versions.add("2.0.0");
		startPush("dev-3", "ptjy0003");
		await(() -> !PushManager.isVersionRight());
		assertEquals(Collections.singletonList("HelloRequest"), push.received);
		PushManager.pushClient.closeBlocking();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PushManager.mHandler.hasMessages(PushManager.CONNECT_AGAIN));
	}

	@Test
	public void aliasesSetWhileOfflineAreKeptForTheNextLogin() {
		PushManager.setAliases("ptjy0005", "xyjy0005", PushAliasManager.mAliasCallback);
		assertEquals("ptjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_PTJY_ALIAS, ""));
		assertEquals("xyjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_XYJY_ALIAS, ""));
		// an empty server address starts nothing and keeps nothing
		PushManager.startPush(app, null, "dev-5", "", "other", "", callback);
		assertEquals("ptjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_PTJY_ALIAS, ""));
		assertEquals(null, shadowOf(app).getNextStartedService());
	}
}
