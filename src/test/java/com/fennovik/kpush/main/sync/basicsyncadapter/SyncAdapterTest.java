package com.fennovik.kpush.main.sync.basicsyncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.Settings;

import com.fennovik.appserver.AppServer;
import com.fennovik.kpush.server.PushAddressServer;
import com.fennovik.kpush.server.PushWebSocketServer;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive through account sync: the start adds the sync account; a sync restarts the push service unless the server refused the SDK's version. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {

	@Test
	public void aPeriodicSyncRestartsPushOnlyForTheRightVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.pushContext = app; // the push SDK's context, as the app's start sets it, to read the app key
		PushWebSocketServer push = new PushWebSocketServer(0, PushManager.getAppKey()).startAndWait();
		push.versions.clear();
		push.versions.add("2.0.0"); // the push server speaks only a later SDK version
		PushAddressServer address = new PushAddressServer(push);
		address.start();
		try {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-sync"); // the device's id
			AppServer.pushLoginUrl = address.url(); // the init reply names the push address
			AppRun.start();
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(PushService.class.getName(), service.getComponent().getClassName());
			Account account = SyncAccountHelper.getAccount(app);
			assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
			assertTrue(ContentResolver.getSyncAutomatically(account, SyncAccountHelper.getAuthority(app)));

			// the system's periodic sync while the service is not running starts it again
			SyncAdapter adapter = new SyncAdapter(app, true);
			adapter.onPerformSync(account, new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
			assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

			// the system runs the service; the server refuses its hello's version
			Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
			AppRun.await(() -> !PushManager.isVersionRight());
			adapter.onPerformSync(account, new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
			assertNull(shadowOf(app).getNextStartedService());
			assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		} finally {
			if (PushManager.pushClient != null) {
				PushManager.pushClient.closeBlocking();
			}
			PushManager.mHandler.removeCallbacksAndMessages(null);
			AppServer.pushLoginUrl = null;
			PushManager.isStopSelf = false;
			address.stop();
			push.stop(1000);
		}
	}
}
