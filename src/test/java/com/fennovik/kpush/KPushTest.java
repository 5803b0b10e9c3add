/*
 * Drives the push SDK against a local PushWebSocketServer and a PushAddressServer that hands out
 * its address. setUp binds the SDK's static context, preferences and client to this test's
 * application and starts both servers. tearDown clears the reconnect flag before closing the
 * client, drops pending handler messages and stops the servers. Robolectric only records started
 * services, so the tests run PushService themselves after either the app's full start
 * (startWithPush) or a direct PushManager.startPush call (startPush). pushPage then sends a page
 * to the device's alias and waits for the ack and the notification.
 */
package com.fennovik.kpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.kdspush.PushAliasManager;
import com.fennovik.appserver.AppServer;
import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.server.PushAddressServer;
import com.fennovik.kpush.server.PushWebSocketServer;
import com.fennovik.kpush.service.AliasCallback;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import java.util.ArrayList;
import java.time.Duration;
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

/** kpush: the start registers the device, a push is shown and acked, its tap opens its page; registration rules. */
@RunWith(RobolectricTestRunner.class)
public class KPushTest {
	/**
	 * The page URL carried as webUrl in the pushed payload; a tapped notification must load
	 * exactly this URL.
	 */
	static final String PAGE = "http://127.0.0.1/news/ipo.html";
	Application app;
	PushWebSocketServer push;
	PushAddressServer address;
	/**
	 * Each alias result is stored as "code:aliases".
	 * aStaleRegistrationIdIsReplacedByANewRegistration waits for the first one to arrive.
	 */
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
		// Cleared so that a client left from an earlier test is neither reused nor closed here;
		// tearDown's null check relies on it.
		PushManager.pushClient = null;
		// Port 0 lets the system choose a free port. The server is built with the app key
		// PushManager reads from the application.
		push = new PushWebSocketServer(0, PushManager.getAppKey()).startAndWait();
		// Given the socket server so that the address it hands out names that server.
		address = new PushAddressServer(push);
		address.start();
	}

	@After
	public void tearDown() throws Exception {
		// This must come before closeBlocking, otherwise closing the client could schedule a
		// reconnect that outlives the test.
		PreferenceHelper.putBoolean(PushConstants.PUSH_IS_NEED_PUSHED, false); // no reconnect after close
		if (PushManager.pushClient != null) {
			PushManager.pushClient.closeBlocking();
		}
		// Passing null removes every pending callback and message, including any CONNECT_AGAIN
		// still queued.
		PushManager.mHandler.removeCallbacksAndMessages(null);
		// Cleared so that a later test's init reply carries no push address unless that test sets
		// one.
		AppServer.pushLoginUrl = null;
		address.stop();
		push.stop(1000);
	}

	/** What KdsInitActivity does with the init reply's push URL, then the service the call starts. */
	void startPush(String deviceId, String ptjyAlias) {
		// Calls startPush with the address server's URL, then takes the service intent it recorded
		// and runs PushService's create and startCommand, as the system would.
		PushManager.startPush(app, null, deviceId, address.url(), ptjyAlias, "", callback);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
	}

	/**
	 * Polls up to 500 times with 20 ms pauses, about 10 s, idling the main looper each time. A
	 * final idle runs work posted by the last pass before the condition is asserted.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** The app's start with the push address in its init reply; the system runs the push service it starts. */
	ZXJTUserMainActivity startWithPush() throws Exception {
		// The device id becomes the registered id; address.askedBy must later list exactly
		// "dev-1".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1"); // the device's id
		AppServer.pushLoginUrl = address.url();
		ZXJTUserMainActivity main = AppRun.start();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		// Returns only after login, because pushPage needs the saved registration id and the
		// server's record of it.
		await(() -> PushManager.isLogined());
		assertEquals(Collections.singletonList("dev-1"), address.askedBy);
		return main;
	}

	/** The push operator sends a page to this device; the notification the app shows for it. */
	Notification pushPage(String url) throws Exception {
		// The registration id the SDK saved; the server's registrations map must tie it to
		// "dev-1".
		String regId = PreferenceHelper.getString(PushConstants.EXTRA_REGISTRATION_ID, null);
		assertEquals("dev-1", push.registrations.get(regId));
		push.aliases.put(regId, Collections.singletonList("dev-1")); // the operator's audience: this device
		// The payload's type "2" and webUrl make the tap open a page. The time of 1700000000 s
		// must appear as the notification's when in milliseconds: 1700000000 × 1000 =
		// 1700000000000.
		List<String> sent = push.pushToAlias("dev-1", "新股申购", "今日有新股申购", "{\"webUrl\":\"" + url + "\",\"type\":\"2\"}", "", 1700000000L);
		// Waits until the ack recorded for the first sent message id is no longer the empty
		// string, meaning the device acknowledged it.
		await(() -> !"".equals(push.acks.get(sent.get(0))));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(1700000000L * 1000, shown.when);
		return shown;
	}

	@Test
	public void aTappedPushOpensItsPageWhileTheAppRuns() throws Exception {
		ZXJTUserMainActivity main = startWithPush();
		pushPage(PAGE).contentIntent.send();
		// the running main screen comes forward and opens the page once
		assertSame(main, AppRun.follow(ZXJTUserMainActivity.class));
		TouguShowH5Activity page = AppRun.follow(TouguShowH5Activity.class);
		assertEquals(PAGE, shadowOf(page.getKdsWebView()).getLastLoadedUrl());
		// Idling 1 s covers the page's 0.5 s delay. The null that follows shows that no second
		// page or screen was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page opens 0.5 s after the main screen resumes
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aTappedPushStartsTheAppAtItsPageWhenNoScreenIsOpen() throws Exception {
		ZXJTUserMainActivity main = startWithPush();
		// the user closed the app's screens; only the home screen's task runs, the push service goes on
		AppRun.end(main);
		// After the app's screens end, only the launcher's task is reported as running. The tap
		// must therefore relaunch the app through ZXJTKdsInitActivity instead of bringing a screen
		// forward.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.baseActivity = home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));

		pushPage(PAGE).contentIntent.send();
		Intent launch = AppRun.nextStarted();
		assertEquals(ZXJTKdsInitActivity.class.getName(), launch.getComponent().getClassName());
		ZXJTUserMainActivity again = AppRun.start(launch);
		assertSame(again, AppRun.follow(ZXJTUserMainActivity.class));
		TouguShowH5Activity page = AppRun.follow(TouguShowH5Activity.class);
		assertEquals(PAGE, shadowOf(page.getKdsWebView()).getLastLoadedUrl());
	}

	@Test
	public void aStaleRegistrationIdIsReplacedByANewRegistration() throws Exception {
		// A stale id is saved before the start. Afterwards the saved id must differ from it and
		// map to dev-2, and the server's second received message must be a LoginRequest.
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
		// The server accepts only "2.0.0", so it refuses the hello: HelloRequest is the only
		// message received. After the close, no CONNECT_AGAIN message may be pending.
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
		// With no client connected, the aliases are kept in preferences. A start with an empty
		// address then leaves them unchanged and starts no service.
		PushManager.setAliases("ptjy0005", "xyjy0005", PushAliasManager.mAliasCallback);
		assertEquals("ptjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_PTJY_ALIAS, ""));
		assertEquals("xyjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_XYJY_ALIAS, ""));
		// an empty server address starts nothing and keeps nothing
		PushManager.startPush(app, null, "dev-5", "", "other", "", callback);
		assertEquals("ptjy0005", PreferenceHelper.getString(PushConstants.EXTRA_SET_PTJY_ALIAS, ""));
		assertEquals(null, shadowOf(app).getNextStartedService());
	}
}
